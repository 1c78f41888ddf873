package com.chinamobile.mcloud.contact.adapter;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;

import java.util.List;

/**
 * Callbacks from merge list rows: one receives a selected group with its position, the other a
 * contact's checked state.
 */
public interface MergeListener {
    void onGroupSelected(List<SimpleRawContact> contacts, int position);

    void onContactChecked(SimpleRawContact contact, boolean checked);
}
