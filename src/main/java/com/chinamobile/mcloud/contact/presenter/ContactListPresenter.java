/*
 * Loads the contact list through ContactApi, turns it into a sectioned index and hands that index
 * to a ContactListView. buildIndex runs in the callback's map step and sorts the contacts with
 * ContactComparator. It then walks them once, opening a ContactGroupModel header whenever
 * firstPinyin changes and gathering the contacts whose letter is '#' into one trailing section.
 * The resulting ContactIndex keeps the section letters, a flat list of headers and contacts, and
 * an unsorted copy of the input.
 */
package com.chinamobile.mcloud.contact.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.AsyncCallback;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactGroupModel;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.view.ContactListView;
import com.chinamobile.mcloud.contact.widgets.sort.ContactComparator;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ContactListPresenter extends MvpBasePresenter<ContactListView>
{
    /**
     * Result of buildIndex. letters and items are filled together, so each letter matches one
     * group header in items, in the same order.
     */
    public class ContactIndex
    {

        /**
         * One entry per section, in display order, with '#' last when present.
         */
        public List<String> letters;

        public List<ContactEntity> allContacts; // contacts in their original order

        public List<ContactEntity> items; // group headers, each followed by its contacts

        public ContactIndex()
        {
            letters = new ArrayList<>();
            allContacts = new ArrayList<>();
            items = new ArrayList<>();
        }
    }

    public ContactListPresenter(Context context)
    {
        super(context);
    }

    public void loadContacts()
    {
        // map converts the raw list into a ContactIndex before onSuccess delivers it; a load error
        // calls loadError on the view.
        ContactApi.getInstance(mContext).loadContacts(new AsyncCallback<List<ContactEntity>, ContactIndex>()
        {
            @Override
            public ContactIndex map(@NonNull List<ContactEntity> source)
            {
                return buildIndex(source);
            }

            @Override
            public void onSuccess(@NonNull ContactIndex result)
            {
                showContacts(result);
            }

            @Override
            public void onError(McsError error)
            {
                if (getView() != null)
                {
                    getView().loadError();
                }
            }

            private void showContacts(@NonNull ContactIndex contacts)
            {
                if (getView() != null)
                {
                    getView().showContacts(contacts);
                }
            }
        });
    }

    // 群组下排序
    // 索引中留有原始所有联系人列表
    private ContactIndex buildIndex(List<ContactEntity> contactSnapshot)
    {
        // A null or empty snapshot yields an empty index. The caller's list is sorted in place, so
        // allContacts is copied before the sort to keep the original order.
        ContactIndex contacts = new ContactIndex();

        if (contactSnapshot != null && contactSnapshot.size() > 0)
        {
            contacts.allContacts.addAll(contactSnapshot);

            Collections.sort(contactSnapshot, new ContactComparator());

            char firstPinyin = 0;
            ContactGroupModel group = null;

            List<ContactEntity> otherContacts = new ArrayList<>();

            int count = contactSnapshot.size();
            for (int i = 0; i < count; i++)
            {
                ContactEntity contact = contactSnapshot.get(i);

                // letterOf maps '[' to '#', so a '#' letter here means firstPinyin is '['.
                contact.letter = letterOf(contact.firstPinyin);

                if (TextUtils.isEmpty(contact.sortkey))
                {
                    contact.sortkey = "";
                }

                // 其他
                if (TextUtils.equals("#", contact.letter))
                {
                    otherContacts.add(contact);
                }
                else
                {
                    // A-Z
                    if (i == 0 || firstPinyin != contact.firstPinyin)
                    {
                        firstPinyin = contact.firstPinyin;

                        group = createGroup(contact);

                        contacts.letters.add(letterOf(firstPinyin));
                        contacts.items.add(group);
                    }

                    // group is still null only when a contact reached at i > 0, before any header
                    // exists, has firstPinyin equal to the starting 0. Such a contact is left out
                    // of items.
                    if (group != null)
                    {
                        group.contacts.add(contact);
                        contacts.items.add(contact);
                    }
                }
            }

            // The '#' contacts come after all lettered sections. They all have firstPinyin '[', so
            // this loop opens exactly one '#' header at i == 0 and places them under it in sorted
            // order.
            if (otherContacts.size() > 0)
            {
                count = otherContacts.size();
                for (int i = 0; i < count; i++)
                {
                    ContactEntity contact = otherContacts.get(i);
                    if (i == 0 || firstPinyin != contact.firstPinyin)
                    {
                        firstPinyin = contact.firstPinyin;

                        group = createGroup(contact);

                        contacts.letters.add(letterOf(firstPinyin));
                        contacts.items.add(group);
                    }
                    group.contacts.add(contact);
                    contacts.items.add(contact);
                }
            }
        }

        return contacts;
    }

    /**
     * Builds a header entry with an empty contactId and sortkey; buildIndex fills its contacts
     * list.
     */
    @NonNull
    private ContactGroupModel createGroup(ContactEntity contact)
    {
        ContactGroupModel group = new ContactGroupModel();

        group.contactId = "";
        group.firstPinyin = contact.firstPinyin;
        group.letter = letterOf(contact.firstPinyin);
        group.sortkey = "";
        group.contacts = new ArrayList<>();

        return group;
    }

    /**
     * Only '[' is remapped, to '#'; any other character becomes its own one-character string.
     */
    @NonNull
    private String letterOf(char firstPinyin)
    {
        String letter = String.valueOf(firstPinyin);

        if (TextUtils.equals(letter, "["))
        {
            letter = "#";
        }
        return letter;
    }

    /**
     * Builds 50 test contacts. Each gets firstPinyin from 'A' to 'G' (random.nextInt(7) added to
     * 'A'), sortkey set to that letter and contactId set to its index.
     */
    private List<ContactEntity> mockContacts()
    {
        char a = 'A';
        Random random = new Random();
        int width = 7;
        List<ContactEntity> contacts = new ArrayList<>();
        for (int i = 0; i < 50; i++)
        {
            ContactEntity child = new ContactEntity();
            child.firstPinyin = (char) (a + random.nextInt(width));
            child.sortkey = "" + child.firstPinyin;
            child.contactId = String.valueOf(i);
            child.displayName = child.sortkey + "_Deom";
            contacts.add(child);
        }
        return contacts;
    }
}
