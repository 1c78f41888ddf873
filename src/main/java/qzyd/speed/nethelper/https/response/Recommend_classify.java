/*
 * Pairs a combo-box display name with its integer type code.
 */
package qzyd.speed.nethelper.https.response;

public class Recommend_classify{
			public String comombox_name;
			public int comombox_type;
	}
