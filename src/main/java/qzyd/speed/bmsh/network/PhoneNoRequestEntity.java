/*
 * Request body adding one phoneNo string to BaseNewRequest fields.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class PhoneNoRequestEntity extends BaseNewRequest {
   public String phoneNo;
}
