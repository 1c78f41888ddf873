/*
 * Response extending BaseNewResponse with a content list of MessageReponseModel entries. The list
 * is kept by reference and is null until set.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class MessageReponse extends BaseNewResponse{
	List<MessageReponseModel> content;

	public List<MessageReponseModel> getContent() {
		return content;
	}

	public void setContent(List<MessageReponseModel> content) {
		this.content = content;
	}

}
