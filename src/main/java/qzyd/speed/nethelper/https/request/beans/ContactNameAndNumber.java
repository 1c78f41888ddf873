/*
 * Holds one contact's number and name, four extra spelling strings, an attached BMSHUser and
 * several public boolean flags. The private fields are reached through plain getters and setters.
 */
package qzyd.speed.nethelper.https.request.beans;

public class ContactNameAndNumber {
	private String number = null;
	private String name = null;
	/**
	 * The spelling fields start null and are filled only by their setters. Nothing here derives
	 * them from the name.
	 */
	private String fristSpell = null;
	private String fristSpellAll = null;
	private String allSpell = null;
	private String fristAllSpell = null;
	public boolean isVip;
	public boolean isLLMSUser;
	private BMSHUser bmshUser;
	public boolean ischeck;

	public BMSHUser getBmshUser() {
		return bmshUser;
	}

	public void setBmshUser(BMSHUser bmshUser) {
		this.bmshUser = bmshUser;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFristSpell() {
		return fristSpell;
	}

	public void setFristSpell(String fristSpell) {
		this.fristSpell = fristSpell;
	}

	public String getAllSpell() {
		return allSpell;
	}

	public void setAllSpell(String allSpell) {
		this.allSpell = allSpell;
	}

	public String getFristAllSpell() {
		return fristAllSpell;
	}

	public void setFristAllSpell(String fristAllSpell) {
		this.fristAllSpell = fristAllSpell;
	}

	public String getFristSpellAll() {
		return fristSpellAll;
	}

	public void setFristSpellAll(String fristSpellAll) {
		this.fristSpellAll = fristSpellAll;
	}


}
