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
}
