/*
 * Shows one row per key, in the order of keys. Each row lists the contacts of that key's group as
 * stacked ContactLayout views above a bottom button. The rows themselves are disabled. Tapping a
 * row's button passes that group's list and the row position to the MergeListener given at
 * construction.
 */
package com.chinamobile.mcloud.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.widgets.ContactLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MergePartAdapter extends BaseAdapter {
    private static final String TAG = "MergePartAdapter";
    private HashMap<String, List<SimpleRawContact>> groups;
    private int selectedPosition;
    private Context context;
    private MergeListener listener;

    private ArrayList<String> keys;

    public MergePartAdapter(Context context, ArrayList<String> keys,HashMap<String, List<SimpleRawContact>> groups,MergeListener listener) {
        this.context = context;
        this.keys = keys;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows cannot be selected, so the button set in getView is the only way to pick a group.
        return false;
    }

    @Override
    public int getCount() {
        // The count comes from keys, so a key missing from groups still produces a row, which
        // stays empty and has no click action.
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PartViewHolder h;
        // A recycled view without a holder tag is discarded and a new row is inflated.
        if (convertView == null||convertView.getTag() == null) {
            h = new PartViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_contact_item_merge_same, null);
            h.layout = (LinearLayout)convertView.findViewById(R.id.merge_item_layout_contact);
            // The bottom area that holds the merge button is made visible on every inflated row.
            convertView.findViewById(R.id.merge_item_layout_bottom).setVisibility(View.VISIBLE);
            h.button = (TextView)convertView.findViewById(R.id.merge_item_btn);
            convertView.setTag(h);
        } else {
            h = (PartViewHolder) convertView.getTag();
        }

        // Recycled rows are reset first so that no contact views or click listener from an earlier
        // group remain, even when this group is empty.
        h.layout.removeAllViews();
        h.button.setOnClickListener(null);
        String key = keys.get(position);
        final List<SimpleRawContact> list = groups.get(key);
        if(list !=null&&list.size()>0) {
            SimpleRawContact d;

            int i = 0;
            for(Iterator<SimpleRawContact> iterator = list.iterator(); iterator.hasNext();){
                d = iterator.next();
                // The last argument is false for the first contact and true for the rest, for
                // example false, true, true for three contacts.
                ContactLayout layout = new ContactLayout(context, d, i > 0);
                h.layout.addView(layout);
                i ++;
            }

            h.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the list and position captured at bind time.
                    listener.onGroupSelected(list, position);
                }
            });
        }
        return convertView;
    }


    private class PartViewHolder{
        public LinearLayout layout;
        public TextView button;
    }

}
