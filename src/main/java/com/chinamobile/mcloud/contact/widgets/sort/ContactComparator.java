package com.chinamobile.mcloud.contact.widgets.sort;

import com.chinamobile.mcloud.contact.model.ContactEntity;

import java.util.Comparator;

/**
 * Orders contacts by first pinyin letter ('[' — the "#" group — after Z), then by sort key.
 */
public class ContactComparator implements Comparator<ContactEntity> {

    @Override
    public int compare(ContactEntity a, ContactEntity b) {
        if (a.firstPinyin != b.firstPinyin) {
            return a.firstPinyin < b.firstPinyin ? -1 : 1;
        }
        String ka = a.sortkey == null ? "" : a.sortkey;
        String kb = b.sortkey == null ? "" : b.sortkey;
        return ka.compareTo(kb);
    }
}
