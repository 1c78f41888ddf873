// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.sync.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact as the sync engine moves it: raw contact id, name and phone numbers.
 */
public class RawContact implements Serializable {
    private long rawContactId;
    private String name;
    private final List<String> phones = new ArrayList<>();

    public long getRawContactId() { return rawContactId; }
    public void setRawContactId(long rawContactId) { this.rawContactId = rawContactId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<String> getPhones() { return phones; }

    /** Name and numbers: two contacts with the same key are the same contact. */
    public String key() {
        List<String> sorted = new ArrayList<>(phones);
        java.util.Collections.sort(sorted);
        return (name == null ? "" : name) + "|" + sorted;
    }
}
