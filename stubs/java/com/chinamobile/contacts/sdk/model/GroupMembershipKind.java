// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

/**
 * A contact data row; groupSource is its value.
 */
public class GroupMembershipKind extends DataKind {
    public void setGroupSource(String groupSource) {
        this.value = groupSource;
    }

    public String getGroupSource() {
        return value;
    }

    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

}
