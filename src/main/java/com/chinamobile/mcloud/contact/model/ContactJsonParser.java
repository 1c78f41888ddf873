/*
 * Makes a single pass over the array, building one ContactEntity per object. Every entity gets
 * friendMobile set, even to an empty list. The first exception stops parsing, and the catch
 * swallows it, so the rows built before the failure are still returned.
 */
package com.chinamobile.mcloud.contact.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the cloud contact list of the sync SDK (a JSON array of {"id","name","phones":[..]})
 * into ContactEntity rows; sort keys come from the names.
 */
public final class ContactJsonParser {

    private ContactJsonParser() {
    }

    public static List<ContactEntity> parseContactList(String json, Context context) {
        List<ContactEntity> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ContactEntity entity = new ContactEntity();
                entity.setContactId(o.optString("id"));
                JSONArray phones = o.optJSONArray("phones");
                ArrayList<String> numbers = new ArrayList<>();
                // A missing or non-array "phones" leaves the numbers list empty.
                for (int j = 0; phones != null && j < phones.length(); j++) {
                    numbers.add(phones.getString(j));
                }
                // The first number also becomes the entity's single phone number.
                if (!numbers.isEmpty()) {
                    entity.setPhoneNumber(numbers.get(0));
                }
                entity.friendMobile = numbers;
                String name = o.optString("name", "");
                // Example: {"id":"7","phones":["100","200"]} gets phone "100", friendMobile [100,
                // 200], and display name "100" since "name" is absent.
                if (name.length() == 0 && !numbers.isEmpty()) {
                    name = numbers.get(0);
                }
                entity.setDisplayName(name, context);
                list.add(entity);
            }
        } catch (Exception e) {
            // not a contact list: nothing parsed
        }
        return list;
    }
}
