/*
 * Returns a task link, a message list and two counts, along with BaseNewResponse's return code
 * fields.
 */
package qzyd.speed.bmsh.network.response;

import java.io.Serializable;
import java.util.List;

public class ForestUserInfo3 extends BaseNewResponse implements Serializable {

    private String taskUrl;
    /**
     * newsNum and dogBiteNum are primitives that read 0 when they are never set. Nothing ties
     * newsNum to the size of messageList, so the two can disagree.
     */
    private int newsNum;

    private List<MessageList> messageList;

    private int dogBiteNum;

    public List<MessageList> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageList> messageList) {
        this.messageList = messageList;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public int getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }

    public int getDogBiteNum() {
        return dogBiteNum;
    }

    public void setDogBiteNum(int dogBiteNum) {
        this.dogBiteNum = dogBiteNum;
    }

}
