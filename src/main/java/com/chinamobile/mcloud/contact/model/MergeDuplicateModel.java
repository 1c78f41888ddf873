/*
 * Carries the result of a duplicate merge: capacity contacts, duplicate id lists, raw contacts by
 * key and merged contacts, each in a map keyed by string, with counts. It travels between
 * components as a Parcelable. writeToParcel writes the four maps and then the four ints, and the
 * Parcel constructor reads them back in exactly that order, so both must change together.
 */
package com.chinamobile.mcloud.contact.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;

import java.util.HashMap;
import java.util.List;

public class MergeDuplicateModel implements Parcelable{
	
	public HashMap<String, CapacityContact> capacityContacts = new HashMap<String, CapacityContact>();
	
	public HashMap<String, List<Long>> duplicateIds = new HashMap<>();
	
	public HashMap<String, List<SimpleRawContact>> contactsByKey = new HashMap<String, List<SimpleRawContact>>();
	
	public HashMap<String, List<SimpleRawContact>> mergedContacts = new HashMap<String, List<SimpleRawContact>>();
	
	public int capacityCount;
	public int rawCount;
	public int mergedCount;
	public int totalCount;
	
	protected MergeDuplicateModel(Parcel in){
		// Each map is read with a class loader for its value type; the order must match
		// writeToParcel.
		capacityContacts = in.readHashMap(CapacityContact.class.getClassLoader());
		duplicateIds = in.readHashMap(HashMap.class.getClassLoader());
		contactsByKey = in.readHashMap(SimpleRawContact.class.getClassLoader());
		mergedContacts = in.readHashMap(SimpleRawContact.class.getClassLoader());
		capacityCount = in.readInt();
		rawCount = in.readInt();
		mergedCount = in.readInt();
		totalCount = in.readInt();
	}

	public MergeDuplicateModel(HashMap<String, CapacityContact> capacityContacts,
			HashMap<String, List<Long>> duplicateIds,
			HashMap<String, List<SimpleRawContact>> contactsByKey,
			HashMap<String, List<SimpleRawContact>> mergedContacts
			) {
		super();
		// putAll copies the entries into this object's own maps, so later changes to the caller's
		// maps are not seen here. A null argument throws.
		this.mergedContacts.putAll(mergedContacts);
		this.contactsByKey.putAll(contactsByKey);
		this.capacityContacts.putAll(capacityContacts);
		this.duplicateIds.putAll(duplicateIds);
		// Counts are numbers of keys, not list entries; for example, maps of 2, 3 and 1 keys give
		// totalCount 6. duplicateIds is not counted.
		capacityCount = this.capacityContacts.size();
		rawCount = this.contactsByKey.size();
		mergedCount = this.mergedContacts.size();
		totalCount = capacityCount + rawCount + mergedCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(capacityContacts);
		dest.writeMap(duplicateIds);
		dest.writeMap(contactsByKey);
		dest.writeMap(mergedContacts);
		dest.writeInt(capacityCount);
		dest.writeInt(rawCount);
		dest.writeInt(mergedCount);
		dest.writeInt(totalCount);
	}
	
    public static final Parcelable.Creator<MergeDuplicateModel> CREATOR = new Parcelable.Creator<MergeDuplicateModel>() {

        @Override
        public MergeDuplicateModel createFromParcel(Parcel in) {
            return new MergeDuplicateModel(in);
        }

        @Override
        public MergeDuplicateModel[] newArray(int size) {
            return new MergeDuplicateModel[size];
        }

    };
}
