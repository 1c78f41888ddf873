// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

/**
 * A contact data row; note is its value.
 */
public class NoteKind extends DataKind {
    public void setNote(String note) {
        this.value = note;
    }

    public String getNote() {
        return value;
    }

}
