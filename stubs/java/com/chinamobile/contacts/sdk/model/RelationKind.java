// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

/**
 * A contact data row; name is its value.
 */
public class RelationKind extends DataKind {
    public void setName(String name) {
        this.value = name;
    }

    public String getName() {
        return value;
    }

}
