// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

/**
 * A contact data row; url is its value.
 */
public class WebsiteKind extends DataKind {
    public void setUrl(String url) {
        this.value = url;
    }

    public String getUrl() {
        return value;
    }

}
