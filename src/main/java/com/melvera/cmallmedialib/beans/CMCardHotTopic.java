package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/** A hot topic offered in the chat (question to send, or an event / page to open). */
public class CMCardHotTopic implements Serializable {
    public String name;
    public String question;
    public String event;
    public String type;
    public String url;
    /** quick questions of the topic */
    public java.util.List<CMQuestionBean> objList = new java.util.ArrayList<>();
}
