// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

/**
 * A contact data row; identity is its value.
 */
public class IdentityKind extends DataKind {
    public void setIdentity(String identity) {
        this.value = identity;
    }

    public String getIdentity() {
        return value;
    }

    private String namespace;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

}
