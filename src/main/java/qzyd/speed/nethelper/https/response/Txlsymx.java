/*
 * Groups three CommucationBean sections, stored under the keys llmx, yumx and llsyTop10 listed in
 * the comment above, together with a title string. All four fields are private behind plain
 * getters and setters, and each one is null until it is set.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class Txlsymx implements Serializable {
//	"llmx":"流量余量明细",
//	"yumx":"语音余量明细",
//	"llsyTop10":"当月上网流量Top10使用明细"
	
	private String title;
	
	private CommucationBean llmx;
	private CommucationBean yumx;
	private CommucationBean llsyTop10;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public CommucationBean getLlmx() {
		return llmx;
	}
	public void setLlmx(CommucationBean llmx) {
		this.llmx = llmx;
	}
	public CommucationBean getYumx() {
		return yumx;
	}
	public void setYumx(CommucationBean yumx) {
		this.yumx = yumx;
	}
	public CommucationBean getLlsyTop10() {
		return llsyTop10;
	}
	public void setLlsyTop10(CommucationBean llsyTop10) {
		this.llsyTop10 = llsyTop10;
	}
}
