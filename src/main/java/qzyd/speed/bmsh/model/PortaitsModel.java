/*
 * Response extending BaseNewResponse with a sysAvatarDtoList of PortraitModel entries, kept by
 * reference and null until set.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class PortaitsModel extends BaseNewResponse {
	private List<PortraitModel> sysAvatarDtoList;

	public List<PortraitModel> getSysAvatarDtoList() {
		return sysAvatarDtoList;
	}

	public void setSysAvatarDtoList(List<PortraitModel> sysAvatarDtoList) {
		this.sysAvatarDtoList = sysAvatarDtoList;
	}
}
