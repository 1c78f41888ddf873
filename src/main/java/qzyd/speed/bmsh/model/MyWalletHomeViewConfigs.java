/*
 * Response extending BaseNewResponse with a walletConfigs list of HomeViewItem entries. The list
 * is kept by reference and is null until set.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class MyWalletHomeViewConfigs extends BaseNewResponse{

	private List<HomeViewItem> walletConfigs;

	public List<HomeViewItem> getWalletConfigs() {
		return walletConfigs;
	}

	public void setWalletConfigs(List<HomeViewItem> walletConfigs) {
		this.walletConfigs = walletConfigs;
	}


}
