// Stand-in for the vendor contacts SDK (not available): helpers over the system contacts provider.
package com.chinamobile.contacts.sdk.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.contacts.sdk.model.EmailKind;
import com.chinamobile.contacts.sdk.model.EventKind;
import com.chinamobile.contacts.sdk.model.GroupMembershipKind;
import com.chinamobile.contacts.sdk.model.ImKind;
import com.chinamobile.contacts.sdk.model.NoteKind;
import com.chinamobile.contacts.sdk.model.OrganizationKind;
import com.chinamobile.contacts.sdk.model.PhoneKind;
import com.chinamobile.contacts.sdk.model.RawContact;
import com.chinamobile.contacts.sdk.model.RelationKind;
import com.chinamobile.contacts.sdk.model.SipAddressKind;
import com.chinamobile.contacts.sdk.model.StructuredNameKind;
import com.chinamobile.contacts.sdk.model.StructuredPostalKind;
import com.chinamobile.contacts.sdk.model.WebsiteKind;

import java.util.List;

/**
 * Writes contacts to the system contacts provider: deleting raw contacts, and adding one raw
 * contact with its data rows (to a BatchOperation).
 */
public final class ContactOperations {
    private ContactOperations() {
    }

    public static void deleteContacts(List<Long> rawContactIds, Context context) {
        if (rawContactIds == null) return;
        for (Long id : rawContactIds) {
            if (id == null) continue;
            context.getContentResolver().delete(RawContacts.CONTENT_URI.buildUpon()
                            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
                    RawContacts._ID + "=?", new String[]{String.valueOf(id)});
        }
    }

    private static ContentProviderOperation.Builder row(int backRef, String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, backRef)
                .withValue(Data.MIMETYPE, mimeType);
    }

    public static void addContact(RawContact contact, BatchOperation batch) {
        int back = batch.size();
        batch.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        StructuredNameKind name = contact.getStructuredName();
        if (!TextUtils.isEmpty(name.getValue())) {
            batch.add(row(back, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, name.getValue())
                    .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, name.getGivenName())
                    .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, name.getFamilyName())
                    .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, name.getMiddleName())
                    .withValue(CommonDataKinds.StructuredName.PREFIX, name.getPrefix())
                    .withValue(CommonDataKinds.StructuredName.SUFFIX, name.getSuffix()).build());
        }
        if (!TextUtils.isEmpty(name.getNickName())) {
            batch.add(row(back, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Nickname.NAME, name.getNickName()).build());
        }
        for (PhoneKind k : contact.getPhones()) {
            batch.add(row(back, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, k.getValue())
                    .withValue(CommonDataKinds.Phone.TYPE, k.getType()).build());
        }
        for (EmailKind k : contact.getEmails()) {
            batch.add(row(back, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Email.ADDRESS, k.getValue())
                    .withValue(CommonDataKinds.Email.TYPE, k.getType()).build());
        }
        for (EventKind k : contact.getEvents()) {
            batch.add(row(back, CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Event.START_DATE, k.getValue())
                    .withValue(CommonDataKinds.Event.TYPE, k.getType()).build());
        }
        for (GroupMembershipKind k : contact.getGroups()) {
            batch.add(row(back, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.GroupMembership.GROUP_ROW_ID, k.getGroupId()).build());
        }
        for (ImKind k : contact.getIms()) {
            batch.add(row(back, CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Im.DATA, k.getValue())
                    .withValue(CommonDataKinds.Im.TYPE, k.getType())
                    .withValue(CommonDataKinds.Im.PROTOCOL, k.getProtocol()).build());
        }
        for (NoteKind k : contact.getNotes()) {
            batch.add(row(back, CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Note.NOTE, k.getValue()).build());
        }
        for (OrganizationKind k : contact.getOrganizations()) {
            batch.add(row(back, CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Organization.COMPANY, k.getValue())
                    .withValue(CommonDataKinds.Organization.TITLE, k.getTitle())
                    .withValue(CommonDataKinds.Organization.DEPARTMENT, k.getDepartment())
                    .withValue(CommonDataKinds.Organization.TYPE, k.getType()).build());
        }
        for (RelationKind k : contact.getRelations()) {
            batch.add(row(back, CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Relation.NAME, k.getValue())
                    .withValue(CommonDataKinds.Relation.TYPE, k.getType()).build());
        }
        for (SipAddressKind k : contact.getSipAddress()) {
            batch.add(row(back, CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.SipAddress.SIP_ADDRESS, k.getValue())
                    .withValue(CommonDataKinds.SipAddress.TYPE, k.getType()).build());
        }
        for (StructuredPostalKind k : contact.getStructuredPostals()) {
            batch.add(row(back, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, k.getValue())
                    .withValue(CommonDataKinds.StructuredPostal.CITY, k.getCity())
                    .withValue(CommonDataKinds.StructuredPostal.STREET, k.getStreet())
                    .withValue(CommonDataKinds.StructuredPostal.POSTCODE, k.getPostcode())
                    .withValue(CommonDataKinds.StructuredPostal.TYPE, k.getType()).build());
        }
        for (WebsiteKind k : contact.getWebsites()) {
            batch.add(row(back, CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Website.URL, k.getValue())
                    .withValue(CommonDataKinds.Website.TYPE, k.getType()).build());
        }
        if (contact.isHasPhoto() && contact.getPhotoData() != null) {
            batch.add(row(back, CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Photo.PHOTO, contact.getPhotoData()).build());
        }
    }
}
