// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

import java.util.HashSet;

/**
 * A contact with everything the "complete duplicate" check compares: name, mobiles, emails,
 * groups and photo.
 */
public class CapacityContact extends SimpleRawContact {
    private byte[] data;
    private final HashSet<String> email = new HashSet<>();
    private final HashSet<String> groups = new HashSet<>();

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public HashSet<String> getEmail() { return email; }
    public HashSet<String> getGroups() { return groups; }

    /** The "complete duplicate" test of the search: same name, mobiles, emails, groups and photo. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CapacityContact)) return false;
        CapacityContact c = (CapacityContact) o;
        return java.util.Objects.equals(getName(), c.getName()) && getMobile().equals(c.getMobile())
                && email.equals(c.email) && groups.equals(c.groups) && java.util.Arrays.equals(data, c.data);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(getName(), getMobile(), email, groups) * 31 + java.util.Arrays.hashCode(data);
    }
}
