/*
 * Shows groups of complete-duplicate contacts as disabled list rows, one per key. Each row holds
 * one ContactLayout per contact in its group. It has no buttons or callbacks, so the rows only
 * display data.
 */
package com.chinamobile.mcloud.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.widgets.ContactLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MergeSameAdapter extends BaseAdapter {
    private static final String TAG = "MergeSameAdapter";
    private HashMap<String, ArrayList<CapacityContact>> groups;
    private Context context;

    private ArrayList<String> keys;

    public MergeSameAdapter(Context context, ArrayList<String> keys, HashMap<String, ArrayList<CapacityContact>> groups) {
        this.context = context;
        this.keys = keys;
        this.groups = groups;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        // The count comes from groups while getView reads keys by position, so keys must have at
        // least as many entries as groups.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; rows are addressed only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SameViewHolder h;
        if (convertView == null||convertView.getTag() == null) {
            h = new SameViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_contact_item_merge_same, null);
            h.layout = (LinearLayout)convertView.findViewById(R.id.merge_item_layout_contact);
            convertView.setTag(h);
        } else {
            h = (SameViewHolder) convertView.getTag();
        }

        // Removes the views left from the group this recycled row showed before.
        h.layout.removeAllViews();
        String key = keys.get(position);
        // Each key must map to a non-empty list, because size and get(0) are called on it.
        ArrayList<CapacityContact> list = groups.get(key);
        int N = list.size();

        // all contacts in a group are identical, so the first one is shown for each entry
        CapacityContact d = list.get(0);
        for (int i = 0; i < N; i++) {
            // A group of three gives three views of its first contact, with false for the first
            // view and true for the other two.
            ContactLayout layout = new ContactLayout(context, d, i > 0);
            h.layout.addView(layout);
        }
        return convertView;
    }


    private class SameViewHolder {
        public LinearLayout layout;
    }

}
