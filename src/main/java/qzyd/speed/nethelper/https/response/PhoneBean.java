/*
 * Serializable pairing of a display name with an msisdn string.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class PhoneBean  implements Serializable{
    public String name;
    public String msisdn;
}
