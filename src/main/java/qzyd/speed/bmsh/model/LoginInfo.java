/*
 * Response that adds public string fields for a login session to BaseNewResponse. They are read
 * and written directly, with no accessors, and all start null.
 */
package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class LoginInfo extends BaseNewResponse
	{
		public String authtime;
		public String authtype;

		public String loginidtype;
		public String msisdntype;
		public String usessionid;
		public String msisdn;
		public String lastactivetime;
		public String bmToken;
		public String homeCity;
		public String passid;
		public String relateToAndPassport;



	}
