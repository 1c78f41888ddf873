// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

/**
 * A contact data row; startDate is its value.
 */
public class EventKind extends DataKind {
    public void setStartDate(String startDate) {
        this.value = startDate;
    }

    public String getStartDate() {
        return value;
    }

}
