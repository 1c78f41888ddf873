/*
 * Extends BaseResponse with a configuration id and its data, both private strings exposed through
 * plain getters and setters. Nothing here parses cfgData.
 */
package qzyd.speed.nethelper.https.response;

public class CommonClientCfgResponse extends BaseResponse {
	private String clientCfgId;
	private String cfgData;

	public String getCfgData() {
		return cfgData;
	}

	public void setCfgData(String cfgData) {
		this.cfgData = cfgData;
	}

	public String getClientCfgId() {
		return clientCfgId;
	}

	public void setClientCfgId(String clientCfgId) {
		this.clientCfgId = clientCfgId;
	}
}
