/*
 * Holds a list of ResultMember entries, each with an int status, a description, a call name, a
 * number and an effect type name.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Get_FamilyAddResponse extends BaseResponse implements Serializable{

	public ArrayList<ResultMember> result_members;

	public class ResultMember implements Serializable{

		public int status;

		public String desc;

		public String call_name;

		public String msisdn;

		public String inure_type_name;
	}
}
