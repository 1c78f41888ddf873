/*
 * A mutable holder for one user action on a card. It is filled through chained setters that each
 * return this, and BiEventFactory.create(BiEvent) reads it to make an ad_click record.
 */
package com.chinamobile.aisms.core.event;

/** One user action on a card (type: 2 card, 4 button, 7 ad ...) for the BI log. */
public class BiEvent {
    public int type;
    /**
     * button and priority default to -1 as a not-set mark, which BiEventFactory writes out as the
     * string "-1".
     */
    public int button = -1;
    public String portNumber;
    public String templateId;
    public String adId;
    public String source;
    public int priority = -1;

    public BiEvent setType(int type) {
        this.type = type;
        return this;
    }

    public BiEvent setButton(int button) {
        this.button = button;
        return this;
    }

    public BiEvent setPort(String port) {
        this.portNumber = port;
        return this;
    }

    public BiEvent setSource(String source) {
        this.source = source;
        return this;
    }

    public BiEvent setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public BiEvent setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public BiEvent setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }
}
