/*
 * A serializable pair of long values, consume_amount and bill_month, both defaulting to 0.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class ConsumeItem implements Serializable {

	public long consume_amount;
	
	public long bill_month;

}
