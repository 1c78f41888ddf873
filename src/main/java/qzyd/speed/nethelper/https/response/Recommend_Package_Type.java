/*
 * Holds one recommended package group: a link given as picture, target URL and label text, a
 * second-tab name with its list of package entries, and an integer combo-box type. Plain getters
 * and setters expose each field with no checks, so any of them may be null or 0 when the server
 * leaves it out.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class Recommend_Package_Type {

	private String link_pic_url;
	private String link_url;
	private String link_word;

	private String tab2_name;
	private List<Recommend_Package_Datas> tab2_datas;

	/**
	 * Shares its name with Recommend_classify.comombox_type, and since it is an int, a missing
	 * value reads as 0.
	 */
	private int comombox_type;

	public String getLink_pic_url() {
		return link_pic_url;
	}

	public void setLink_pic_url(String link_pic_url) {
		this.link_pic_url = link_pic_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getLink_word() {
		return link_word;
	}

	public void setLink_word(String link_word) {
		this.link_word = link_word;
	}

	public String getTab2_name() {
		return tab2_name;
	}

	public void setTab2_name(String tab2_name) {
		this.tab2_name = tab2_name;
	}

	public List<Recommend_Package_Datas> getTab2_datas() {
		return tab2_datas;
	}

	public void setTab2_datas(List<Recommend_Package_Datas> tab2_datas) {
		this.tab2_datas = tab2_datas;
	}

	public int getComombox_type() {
		return comombox_type;
	}

	public void setComombox_type(int comombox_type) {
		this.comombox_type = comombox_type;
	}

}
