/*
 * Finds duplicate device contacts and merges them through the Android contacts provider.
 * processDuplicateContacts reads Data rows for the selected raw contacts into one CapacityContact
 * per raw contact id. It then groups them by name and by the last 11 digits of each phone number
 * and hands the resulting maps to an OnProcessCompletedListener. cancel raises a flag that each
 * stage of that run polls, and the run then reports through OnCancelListener. The merge methods
 * use loadContact to read each raw contact in full, delete the originals, combine them with
 * mergerRawContact, and insert the result through a BatchOperation. init must be called before
 * getInstance.
 */
package com.chinamobile.contacts.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.EmailKind;
import com.chinamobile.contacts.sdk.model.EventKind;
import com.chinamobile.contacts.sdk.model.GroupMembershipKind;
import com.chinamobile.contacts.sdk.model.IdentityKind;
import com.chinamobile.contacts.sdk.model.ImKind;
import com.chinamobile.contacts.sdk.model.NoteKind;
import com.chinamobile.contacts.sdk.model.OrganizationKind;
import com.chinamobile.contacts.sdk.model.PhoneKind;
import com.chinamobile.contacts.sdk.model.RawContact;
import com.chinamobile.contacts.sdk.model.RelationKind;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.model.SipAddressKind;
import com.chinamobile.contacts.sdk.model.StructuredPostalKind;
import com.chinamobile.contacts.sdk.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide singleton. Only one duplicate search can run at a time, because isDoing is claimed
 * by tryStartSearch and released on every exit path of processDuplicateContacts.
 */
public class MergerContactsManager {
    public static final String TAG = MergerContactsManager.class.getSimpleName();
    /**
     * Created once by init. Later init calls keep the first instance and its context.
     */
    private static MergerContactsManager mInstance;
	private Context mContext;
    /**
     * True from a successful tryStartSearch until processDuplicateContacts finishes, fails or
     * stops on cancel. cancel only acts while it is true.
     */
    private volatile boolean isDoing=false;
    /**
     * Set by cancel, possibly from another thread, which is why it is volatile. Each loop of the
     * search polls it, and the exit that handles it resets it to false.
     */
    private volatile boolean isCancel=false;
    private OnProcessCompletedListener mListener;
	/**
	 * Stored by cancel and called once, from the searching thread, when the run stops on the flag.
	 */
	OnCancelListener mCancelListener;
	/**
	 * Dialling prefixes removed from numbers before comparison. getExsitsPrefixPhoneLength checks
	 * them in this order and strips at most one.
	 */
	public static final String PHONE_PREFIX1 = "+86";
	public static final String PHONE_PREFIX2 = "12593";
	public static final String PHONE_PREFIX3 = "17951";
	/**
	 * Orders contacts by pinyin using the Chinese-locale Collator. If the comparison throws, for
	 * example on a null pinyin, the pair is treated as equal (0) instead of aborting the sort.
	 */
	private static class NameSortComparator1 implements Comparator<CapacityContact> {
		public int compare(CapacityContact lhs, CapacityContact rhs) {
			int number = 0;
			try{
				number = Collator.getInstance(Locale.CHINESE).compare(lhs.getPinyin(), rhs.getPinyin());
			}catch(Exception e){
				e.printStackTrace();
			}
			return number;
			
		}
	}
	
	/**
	 * Orders contact groups by the pinyin of each group's first entry. An empty group makes get(0)
	 * throw, which is caught, so that pair compares as 0.
	 */
	private static class NameSortComparator2 implements Comparator<List<SimpleRawContact>> {

		public int compare(List<SimpleRawContact> lhs, List<SimpleRawContact> rhs) {
			int number = 0;
			try{
				number = Collator.getInstance(Locale.CHINESE).compare(lhs.get(0).getPinyin(), rhs.get(0).getPinyin());
			}catch(Exception e){
				e.printStackTrace();
			}
			return number;
			
		}
	}
	
	/**
	 * Rejects a null context and initialises PinyinUtils with it, so that the pinyin values used
	 * by the comparators can be produced.
	 */
	private MergerContactsManager(Context mContext) {
    	if(mContext==null){
    		throw new NullPointerException("context is null");
    	}
    	this.mContext=mContext;
    	PinyinUtils.init(mContext);
    }

    public static void init(Context context){
    	if(mInstance==null){
    		mInstance=new MergerContactsManager(context);
    	}
    }
    /**
     * Throws NullPointerException until init has created the instance.
     */
    public static MergerContactsManager getInstance(){
		if (mInstance==null) {
			throw new NullPointerException("are you ready call init?");
		}
		return mInstance;
    }
    public void setOnProcessCompletedListener(OnProcessCompletedListener listener){
		mListener=listener;
    }
    public void sort1(List<CapacityContact> contacts) {
    	Collections.sort(contacts, new NameSortComparator1());
    }
    public void sort2(List<List<SimpleRawContact>> contactGroups) {
    	Collections.sort(contactGroups, new NameSortComparator2());
    }
	/**
	 * Sorts the contacts by pinyin and re-puts them keyed by name, so one contact per name
	 * survives: the last one in pinyin order. HashMap iteration does not keep the sorted order.
	 * The sorted group list is used only for the log output.
	 */
	private void compareDataByName(HashMap<String, CapacityContact> contacts,HashMap<String, List<SimpleRawContact>> contactGroups) {
		List<CapacityContact> contactList=new ArrayList<CapacityContact>(contacts.values());
		Collections.sort(contactList, new NameSortComparator1());
		contacts.clear();
		for(int i=0;i<contactList.size();i++){
			CapacityContact contact=contactList.get(i);
			contacts.put(contact.getName(),contact);
		}
		List<List<SimpleRawContact>> contactGroupList=new ArrayList<List<SimpleRawContact>>(contactGroups.values());
		Collections.sort(contactGroupList, new NameSortComparator2());
		for(int i=0;i<contactGroupList.size();i++){
			Log.e(TAG,"simpleRawContacts:"+contactGroupList.get(i).get(0).getName()+" | pinyin:"+contactGroupList.get(i).get(0).getPinyin());
		}
	}
	/**
	 * Collects incomplete contacts into incompleteContacts, keyed by raw contact id. On cancel it
	 * stops and leaves isCancel set for the caller, leaving the map partly filled.
	 */
	private void filterIncompleteContactData(HashMap<Long, CapacityContact> contacts,HashMap<Long, CapacityContact> incompleteContacts) {
		// Copies the values so they can be walked by index. The index advances only in the
		// non-cancel branch, and the else branch breaks, so the loop always ends.
		List<CapacityContact> contactList=new ArrayList<CapacityContact>();
		contactList.addAll(contacts.values());
		int i=0;
		while (i<contactList.size()) {
			if (!isCancel) {
				CapacityContact contact=contactList.get(i);
				if (isIncompleteData(contact)) {
					incompleteContacts.put(contact.getRawContactId(), contact);
		        }
		        i++;
			}else{
				break;
			}
		}
	}
	/**
	 * Returns true when the contact has no mobile numbers. Otherwise it returns true if the name
	 * is empty, or if the name equals any number after both pass through the same
	 * PhoneNumUtilsEx.getMinMatchNumber step. A contact whose name is just one of its own numbers
	 * therefore counts as incomplete.
	 */
	private boolean isIncompleteData(CapacityContact mContact) {
		boolean result=true;
		if (!mContact.getMobile().isEmpty()) {
			Iterator<String>mobileIterator=mContact.getMobile().iterator();
			result=false;
			while(mobileIterator.hasNext()){
				String mobile=mobileIterator.next();
				mobile=PhoneNumUtilsEx.getMinMatchNumber(mobile);
				String name=PhoneNumUtilsEx.getMinMatchNumber(mContact.getName());
				//没有名字或名字就是号码
				if (TextUtils.isEmpty(name)||name.equals(mobile)) {
					result=true;
				}
			}
		}
		return result;
	}
	/**
	 * Only ASCII '0' to '9' count, so full-width or other Unicode digits are dropped by
	 * onlyKeepDigits.
	 */
	private boolean isISODigit(char item) {
        return item >= '0' && item <= '9';
    }
    /**
     * Scans right to left and prepends each digit, so with isMatchNumber only the last 11 digits
     * are kept. For example, "+86 138-0013-8000" has 13 digits, "8613800138000", and yields
     * "13800138000". Null returns null, and a string with no digits returns "".
     */
    private String onlyKeepDigits(String phonenum, boolean isMatchNumber) {  
        int pos = 0;  
        if (phonenum == null) {  
            return null;  
        }  
        int len = phonenum.length();  
        StringBuilder ret = new StringBuilder(len);  
        for (int i = len - 1; i >= 0; i--) {  
            char item = phonenum.charAt(i);  
            if (isISODigit(item)) {  
                ret.insert(0, item);  
                pos++;  
                if (isMatchNumber && pos >= 11) {  
                    break;  
                }  
            }  
        }  
  
        return ret.toString();  
    }
    /**
     * Returns the title of the group with this id if it is not marked deleted. Returns null when
     * the cursor is null or no row matches. The cursor is closed in finally even if reading fails.
     */
    private String getGroupName(ContentResolver contentResolver,long group_id) {
    	String title=null;
    	Cursor cursor = contentResolver.query(Groups.CONTENT_URI, new String[] { Groups.TITLE }, "_id=? AND deleted=?", new String[] {String.valueOf(group_id), String.valueOf(0)}, null);
    	if (cursor!=null) {
    		try {
    			if (cursor.moveToFirst()) {
    				title=cursor.getString(0);
    			}
    		}finally{
    			cursor.close();
    		}
    	}
    	return title;
    }
    /**
     * Deletes the raw contact ids that processDuplicateContacts listed under this contact's name
     * in removableContacts. It returns false only when deleteContacts throws, and that exception
     * is discarded.
     */
    public boolean mergerCompletedDuplicateContact(CapacityContact contact,
			HashMap<String, List<Long>> removableContacts) {
		boolean result=false;
		try {
			ContactOperations.deleteContacts(removableContacts.get(contact.getName()), mContext);
			result=true;
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * Loads every raw contact in full and overrides its structured name with the name held in the
	 * SimpleRawContact. It then deletes all the originals, merges the loaded copies and inserts
	 * the merged contact in one batch. The delete runs before the insert, so an exception after it
	 * returns false with the originals already removed. An empty list leaves contactList null, and
	 * mergerRawContact then returns an empty RawContact.
	 */
	public boolean mergerDuplicateContact(List<SimpleRawContact> contacts) {
		boolean result=false;
		List<RawContact>contactList=null;
		try {
			Iterator<SimpleRawContact> iterable=contacts.iterator();
			while(iterable.hasNext()){
				SimpleRawContact contact=iterable.next();
				if (contactList==null) {
					contactList=new ArrayList<RawContact>();
				}
				// The raw contact id goes in as the RawContact's contact id, and loadContact
				// queries Data by RAW_CONTACT_ID with it.
				RawContact rawContact=loadContact(contact.getRawContactId());
				rawContact.getStructuredName().setValue(contact.getName());
				contactList.add(rawContact);
			}
			List<Long> removableContacts=new ArrayList<Long>();
			iterable=contacts.iterator();
			while(iterable.hasNext()){
				removableContacts.add(iterable.next().getRawContactId());
			}
			ContactOperations.deleteContacts(removableContacts, mContext);
			RawContact rawContact=mergerRawContact(contactList);
			BatchOperation batchOperation=new BatchOperation(mContext,mContext.getContentResolver());
			ContactOperations.addContact(rawContact, batchOperation);
			batchOperation.execute();
			result=true;
		} catch (Exception e) {
			Log.i("merge", String.valueOf(e.getMessage()));
		}
		return result;
	}
	/**
	 * Runs the same load, delete, merge and insert steps as mergerDuplicateContact. It returns the
	 * first Uri produced by the batch, or null if the batch produced none or any step threw.
	 */
	public Uri mergerDuplicateContactReturnUri(List<SimpleRawContact> contacts) {
		Uri result=null;
		List<RawContact>contactList=null;
		try {
			Iterator<SimpleRawContact> iterable=contacts.iterator();
			while(iterable.hasNext()){
				SimpleRawContact contact=iterable.next();
				if (contactList==null) {
					contactList=new ArrayList<RawContact>();
				}
				RawContact rawContact=loadContact(contact.getRawContactId());
				rawContact.getStructuredName().setValue(contact.getName());
				contactList.add(rawContact);
			}
			List<Long> removableContacts=new ArrayList<Long>();
			iterable=contacts.iterator();
			while(iterable.hasNext()){
				removableContacts.add(iterable.next().getRawContactId());
			}
			ContactOperations.deleteContacts(removableContacts, mContext);
			RawContact rawContact=mergerRawContact(contactList);
			BatchOperation batchOperation=new BatchOperation(mContext,mContext.getContentResolver());
			ContactOperations.addContact(rawContact, batchOperation);
			List<Uri> uriLists = batchOperation.execute();
			if (uriLists!=null&&uriLists.size()>0) {
				result=uriLists.get(0);
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * Combines raw contacts into a new RawContact that takes its contact id and structured name
	 * from element 0. Ringtone, nickname and photo come from the last element that has them. Each
	 * multi-valued kind is deduplicated by getValue() through its own HashSet, which keeps the
	 * first occurrence in list order. A null or empty list returns an empty RawContact.
	 */
	public RawContact mergerRawContact(List<RawContact> contact) {
		RawContact resultContact=new RawContact();
		if (contact!=null&&!contact.isEmpty()) {
			HashSet<String> emailSet=new HashSet<String>();
			HashSet<String> eventSet=new HashSet<String>();
			HashSet<String> groupSet = new HashSet<String>();
			HashSet<String> identitySet = new HashSet<String>();
			HashSet<String> imSet = new HashSet<String>();
			HashSet<String> noteSet = new HashSet<String>();
			HashSet<String> organizationSet = new HashSet<String>();
			HashSet<String> phoneSet = new HashSet<String>();
			HashSet<String> relationSet = new HashSet<String>();
			HashSet<String> sipSet = new HashSet<String>();
			HashSet<String> spostalSet = new HashSet<String>();
			HashSet<String> websitSet = new HashSet<String>();
			
			// Marks whether a non-empty name has been seen yet. The first such name is never
			// copied into the notes.
			boolean isfirst=true;
			resultContact.setContactId(contact.get(0).getContactId());
			resultContact.getStructuredName().setValue(contact.get(0).getStructuredName().getValue());
			for (RawContact rawContact : contact) {
				
				if (!TextUtils.isEmpty(rawContact.getRingTone())) {
					resultContact.setRingTone(rawContact.getRingTone());
				}
				if (!TextUtils.isEmpty(rawContact.getStructuredName().getNickName())) {
					resultContact.getStructuredName().setNickName(rawContact.getStructuredName().getNickName());
				}
				if (rawContact.isHasPhoto()) {
					resultContact.setPhotoData(rawContact.getPhotoData());
				}
				if (!rawContact.getEmails().isEmpty()) {
					for (EmailKind email : rawContact.getEmails()) {
						if (emailSet.add(email.getValue())) {
							resultContact.getEmails().add(email);
						}
					}
				}
				if (!rawContact.getEvents().isEmpty()) {
					for (EventKind event : rawContact.getEvents()) {
						if (eventSet.add(event.getValue())) {
							resultContact.getEvents().add(event);
						}
					}
				}
				if (!rawContact.getGroups().isEmpty()) {
					for (GroupMembershipKind groupMembership : rawContact.getGroups()) {
						if (groupSet.add(groupMembership.getValue())) {
							resultContact.getGroups().add(groupMembership);
						}
					}
				}
				if (!rawContact.getIdentitys().isEmpty()) {
					for (IdentityKind identityKind : rawContact.getIdentitys()) {
						if (identitySet.add(identityKind.getValue())) {
							resultContact.getIdentitys().add(identityKind);
						}
					}
				}
				if (!rawContact.getIms().isEmpty()) {
					for (ImKind imKind : rawContact.getIms()) {
						if (imSet.add(imKind.getValue())) {
							resultContact.getIms().add(imKind);
						}
					}
				}
				if (!rawContact.getNotes().isEmpty()) {
					for (NoteKind noteKind : rawContact.getNotes()) {
						if (noteSet.add(noteKind.getValue())) {
							resultContact.getNotes().add(noteKind);
						}
					}
				}
				if (!rawContact.getOrganizations().isEmpty()) {
					for (OrganizationKind organizationKind : rawContact.getOrganizations()) {
						if (organizationSet.add(organizationKind.getValue())) {
							resultContact.getOrganizations().add(organizationKind);
						}
					}
				}
				if (!rawContact.getPhones().isEmpty()) {
					for (PhoneKind mobileKind : rawContact.getPhones()) {
						
						// Removes '-' and spaces, then one known prefix, before deduplicating. For
						// example, "+86 138 0013 8000" becomes "+8613800138000", and stripping the
						// three-character "+86" leaves "13800138000". setNumber writes this back
						// into the caller's PhoneKind.
						String mobile=mobileKind.getNumber().replace("-", "").replace(" ", "");
						mobile=mobile.substring(getExsitsPrefixPhoneLength(mobile));
						
						mobileKind.setNumber(mobile);
						if (phoneSet.add(mobileKind.getValue())) {
							resultContact.getPhones().add(mobileKind);
						}
					}
				}
				if (!rawContact.getRelations().isEmpty()) {
					for (RelationKind relationKind : rawContact.getRelations()) {
						if (relationSet.add(relationKind.getValue())) {
							resultContact.getRelations().add(relationKind);
						}
					}
				}
				if (!rawContact.getSipAddress().isEmpty()) {
					for (SipAddressKind sipAddressKind : rawContact.getSipAddress()) {
						if (sipSet.add(sipAddressKind.getValue())) {
							resultContact.getSipAddress().add(sipAddressKind);
						}
					}
				}
				if (!rawContact.getStructuredPostals().isEmpty()) {
					for (StructuredPostalKind structuredPostalKind : rawContact.getStructuredPostals()) {
						if (spostalSet.add(structuredPostalKind.getValue())) {
							resultContact.getStructuredPostals().add(structuredPostalKind);
						}
					}
				}
				if (!rawContact.getWebsites().isEmpty()) {
					for (WebsiteKind websiteKind : rawContact.getWebsites()) {
						if (websitSet.add(websiteKind.getValue())) {
							resultContact.getWebsites().add(websiteKind);
						}
					}
				}
				//第一个有名字的联系人保留名字，其余不同的名字存为备注
				if (!TextUtils.isEmpty(rawContact.getStructuredName().getValue())) {
					if (isfirst) {
						isfirst=false;
						continue;
					}else{
						if (!rawContact.getStructuredName().getValue().equals(resultContact.getStructuredName().getValue())) {
							NoteKind noteKind=new NoteKind();
							noteKind.setValue(rawContact.getStructuredName().getValue());
							// Sharing noteSet with the real notes means a name equal to an
							// existing note, or a name repeated across contacts, is added only
							// once.
							if (noteSet.add(noteKind.getValue())) {
								resultContact.getNotes().add(noteKind);
							}
						}
					}
				}
			}
		}
		return resultContact;
	}
	/**
	 * Builds a RawContacts selection: not deleted, and either no account type or an account type
	 * different from every listed one. It adds one "<>?" placeholder per entry, joined with "and",
	 * so the same array must be passed as selectionArgs in the same order. With two types, the
	 * result has the form deleted=0 AND (account_type IS NULL OR (account_type<>? and
	 * account_type<>?)). With a null or empty array, only the IS NULL test remains.
	 */
	public static String getSelectionSIM(boolean defAccount,String [] undefinedAccountTypes) {
		StringBuffer selection=new StringBuffer();
		selection.append(RawContacts.DELETED+"=0");
		selection.append(" AND ");
		selection.append("(");
		selection.append(RawContacts.ACCOUNT_TYPE + " IS NULL ");
		if (undefinedAccountTypes!=null&&undefinedAccountTypes.length>0) {
			//排除指定的账户类型
			selection.append(" OR ");
			selection.append("(");
			for (int i = 0; i < undefinedAccountTypes.length; i++) {
				if (i!=undefinedAccountTypes.length-1) {
					selection.append(RawContacts.ACCOUNT_TYPE + "<>? and ");
				}else{
					selection.append(RawContacts.ACCOUNT_TYPE + "<>?");
				}
			}
			selection.append(")");
		}
		selection.append(")");
		return selection.toString();
	}
    
    /**
     * 查找重复联系人：按姓名和手机号码分组，结果通过OnProcessCompletedListener回调
     */
    public void processDuplicateContacts() {
		// Only one run may proceed. A second concurrent call gets OnProcessException("is
		// doing...", null) and returns without touching the flags.
		if (tryStartSearch()) {
			// Last-11-digit phone key to the contacts that share it. After filtering, each group
			// holds 2 to 10 contacts and each raw id appears in at most one group.
			HashMap<String,List<SimpleRawContact>>mobileContacts=new HashMap<String, List<SimpleRawContact>>();
			// Name to the distinct contacts with that name, kept only when there are at least two.
			HashMap<String,List<SimpleRawContact>>nameContacts=new HashMap<String, List<SimpleRawContact>>();
			// Name to the last contact in its name group that equals an earlier one.
			HashMap<String,CapacityContact>removableDatas=new HashMap<String, CapacityContact>();
			// Name to the raw contact ids chosen for deletion within that name group.
			HashMap<String,List<Long>>removableContacts=new HashMap<String, List<Long>>();
			
			// Raw contact id to the contact built from its Data rows. mContactMap1 receives the
			// incomplete ones.
			HashMap<Long,CapacityContact>mContactMap=new HashMap<Long, CapacityContact>();
			HashMap<Long,CapacityContact>mContactMap1=new HashMap<Long, CapacityContact>();
			HashMap<String,List<CapacityContact>>nameGroups=new HashMap<String, List<CapacityContact>>();
			Cursor cursor=null;
			Uri uri=ContactsContract.Data.CONTENT_URI;
			//查询手机联系人
			String projections[] = {
					Data._ID,
					//联系人的ID
					ContactsContract.Data.RAW_CONTACT_ID,
					//get contact data type.
					ContactsContract.Data.MIMETYPE,
					//the data value
					Data.DATA1,
					//the data type
					Data.DATA2,
					//the label
					Data.DATA3,
					//the photo thumbnail.
					Data.DATA15,
					Data.SYNC1,
			};
			String [] simSelectionArgs=ContactAccessor.getSimSelectionArgs();
			// Wraps the SIM selection in a raw_contacts subquery. Its placeholders are bound from
			// simSelectionArgs by the Data query on the older-API path.
			String SELECTION_SIM="(" + getSelectionSIM(false, simSelectionArgs) + " AND display_name in (SELECT display_name from  raw_contacts GROUP BY display_name))";
			String selection=Data.RAW_CONTACT_ID+" in(SELECT "+Data._ID+"  FROM raw_contacts WHERE "+SELECTION_SIM+")";
			ContentResolver contentResolver=mContext.getContentResolver();
			
			HashMap<String, String>nameMaps=new HashMap<String, String>();
			try {
				// Up to API 20, Data is queried with the raw_contacts subselect. On newer
				// versions, matching raw contact ids are read from RawContacts first and then
				// inlined into a Data query as a literal IN list.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
					cursor=contentResolver.query(uri, projections, selection, simSelectionArgs, null);
				}else {
					String queryString = getSelectionSIM(false, simSelectionArgs)+" AND display_name in (SELECT display_name from  raw_contacts GROUP BY display_name)";
					Log.e("MergerContactsManager", "SELECTION:" + queryString);
					//获取显示名字相同的联系人的索引
					cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
							new String[]{ContactsContract.RawContacts._ID}, queryString,
							simSelectionArgs, null);
					StringBuilder ids = new StringBuilder();
					String contactIds = null;
					if (cursor != null && cursor.moveToFirst()) {
						do {
							long id = cursor.getLong(0);
							ids.append(id + ",");
						} while (cursor.moveToNext());
						// Drops the trailing comma, so ids 5 and 9 give "5,9". With no rows,
						// contactIds stays null and the Data query is skipped.
						contactIds = ids.substring(0, ids.length() - 1);
					}
					if (cursor != null){
						cursor.close();
					}
					if (!TextUtils.isEmpty(contactIds)){
						//查询相同名字的联系人
						cursor=contentResolver.query(uri, projections, " " + Data.RAW_CONTACT_ID + " in (" + contactIds + " )", null, null);
					}	
				}
				// Each Data row adds one field to the contact for its raw id, chosen by MIME type.
				// A contact is created the first time its id appears.
				if (cursor!=null&&cursor.moveToFirst()) {
					do {
						if (!isCancel) {
							CapacityContact mContact=null;
							long rawContactId=cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
							if (mContactMap.containsKey(rawContactId)) {
								mContact=mContactMap.get(rawContactId);
							}else {
								mContact = new CapacityContact();
								HashSet<String> mobiles = new HashSet<String>();
								HashSet<String> emails = new HashSet<String>();
								HashSet<String> groups = new HashSet<String>();
								mContact.getMobile().addAll(mobiles);
								mContact.getEmail().addAll(emails);
								mContact.getGroups().addAll(groups);
								mContactMap.put(rawContactId,mContact);
							}
							mContact.setRawContactId(rawContactId);
							//联系人类型对应的值
							int datas=cursor.getColumnIndex(Data.DATA1);
							String mType=cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
							//联系人的名字
							if (mType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
			    				if (cursor.getString(datas)!=null) {
			    					// nameMaps maps each space-free spelling to the spelling used
			    					// for grouping. A spelling without spaces always claims its
			    					// own key, while a spaced spelling claims the stripped key
			    					// only if it is still free. For example, "Li Ming" then
			    					// "LiMing" gives "LiMing"→"LiMing". "Li Ming" then "L iMing"
			    					// keeps "Li Ming".
			    					if (!cursor.getString(datas).contains(" ")&&(nameMaps.get(cursor.getString(datas))==null||!nameMaps.get(cursor.getString(datas)).equals(cursor.getString(datas)))) {
										nameMaps.put(cursor.getString(datas), cursor.getString(datas));
									}else{
										if (cursor.getString(datas).contains(" ")&&nameMaps.get(cursor.getString(datas).replace(" ", ""))==null) {
											nameMaps.put(cursor.getString(datas).replace(" ", ""), cursor.getString(datas));
										}
									}
			    					mContact.setDisplayName(cursor.getString(datas));
								}
								// setName runs even for a null value, while displayName is set
								// only when non-null. Contacts with an empty display name are left
								// out of grouping later.
								mContact.setName(cursor.getString(datas));
							}
							//联系人的手机号
							else if (mType.equals(Phone.CONTENT_ITEM_TYPE)) {
								if (cursor.getString(datas)!=null) {
									// Uses the same normalisation as mergerRawContact, removing
									// '-', spaces and one known prefix, so both sides compare
									// equal forms.
									String mobile=cursor.getString(datas).replace("-", "").replace(" ", "");
									//去除前缀
									int find=getExsitsPrefixPhoneLength(mobile);
									mobile=mobile.substring(find, mobile.length());
									mContact.getMobile().add(mobile);
								}
							}
							//联系人的email
							else if (mType.equals(Email.CONTENT_ITEM_TYPE)) {
								if (cursor.getString(datas)!=null) {
									mContact.getEmail().add(cursor.getString(datas));
								}
							}
							//联系人分组信息
							else if (mType.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
								if (cursor.getString(datas)!=null) {
									mContact.getGroups().add(cursor.getString(datas));
								}
							}
							//联系人的头像
							else if (mType.equals(Photo.CONTENT_ITEM_TYPE)) {
								mContact.setHasPhoto(1);
								mContact.setData(cursor.getBlob(cursor.getColumnIndex(Data.DATA15)));
							}
						}else{
							// Cancel exit: notify, clear both flags and return without calling
							// OnProcessCompleted. The finally block still closes the cursor.
							if (mCancelListener!=null) {
								mCancelListener.onCancelFinish();
							}
							isCancel = false;
							isDoing=false;
							return;
						}
		            } while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A read failure is reported with its exception and releases isDoing. The maps
				// built so far are abandoned.
				if (mListener!=null) {
					mListener.OnProcessException("Read Duplicate Contact Error.",e);
				}
				isDoing=false;
				return;
			}finally{
				if (cursor!=null) {
					cursor.close();
				}
			}
			//收集信息不完整的联系人
			filterIncompleteContactData(mContactMap, mContactMap1);
			for (Long mContactsIdKey :mContactMap.keySet()) {
				if (!isCancel) {
					CapacityContact mContact=mContactMap.get(mContactsIdKey);
    				//去除联系人中的空名字
    				if (!TextUtils.isEmpty(mContact.getDisplayName())) {
    					String name=mContact.getDisplayName();
    					boolean isFirst=false;
    					// Replaces the display name with its grouping spelling from nameMaps.
    					// isFirst is true when the contact already uses that spelling, so it is
    					// put at index 0 of its name group ahead of the spaced variants.
    					if (nameMaps.get(name.replace(" ", ""))!=null) {
    						if (name.equals(nameMaps.get(name.replace(" ", "")))) {
    							isFirst=true;
    						}else{
    							isFirst=false;
    							name=nameMaps.get(name.replace(" ", ""));
    						}
    						mContact.setDisplayName(name);
    						mContact.setName(name);
						}
    					if(nameGroups.containsKey(name)) {
						    List<CapacityContact> contactList = nameGroups.get(name);
						    if (isFirst) {
						    	contactList.add(0, mContact);
							}else{
								contactList.add(mContact);
							}
						}else {
						    List<CapacityContact> list = new ArrayList<CapacityContact>();
						    list.add(mContact);
						    nameGroups.put(name, list);
						}
						HashSet<String> mobiles=mContact.getMobile();
						if (mobiles!=null) {
							// Each non-empty number is keyed by its last 11 digits. A contact with
							// two numbers that share a key is listed twice in that group, and the
							// duplicate-id check below drops the second entry.
							for (String mobile:mobiles) {
								if(!TextUtils.isEmpty(mobile)) {
								    String key = onlyKeepDigits(mobile,true);
									if(mobileContacts.containsKey(key)) {
										List<SimpleRawContact> contactList = mobileContacts.get(key);
									    contactList.add(mContact);
									}else {
									    List<SimpleRawContact> list = new ArrayList<SimpleRawContact>();
									    list.add(mContact);
									    mobileContacts.put(key, list);
									}
								}
							}
						}
    				}
				}else{
					if (mCancelListener!=null) {
    					mCancelListener.onCancelFinish();
    				}
    				isCancel=false;
    				isDoing=false;
    				return;
				}
			}
			/*******************手机号码合并联系人************************/
			//获取所有相同手机号码的联系人集合
			HashSet<Long> duplicateContactSet = new HashSet<Long>();
			List<String> mobileKeys=new ArrayList<String>(mobileContacts.keySet());
			// Iterates over a copy of the keys so entries can be removed from mobileContacts
			// during the loop.
			for(int i2=0;i2<mobileKeys.size();i2++){
				if (!isCancel) {
					List<SimpleRawContact>resultContact=mobileContacts.get(mobileKeys.get(i2));
					// Groups of more than 10 are dropped without claiming their ids. For groups of
					// 2 to 10, an id already claimed by an earlier key is removed, and j--
					// re-examines the element that shifted into its slot. For example, key A [1,2]
					// then key B [2,3] leaves B as [3], which is then dropped. Which group keeps a
					// shared id depends on HashMap key order.
					if (resultContact.size()<=10&&resultContact.size()>1) {
						for (int j = 0; j < resultContact.size(); j++) {
							if(!duplicateContactSet.add(resultContact.get(j).getRawContactId())) {
								resultContact.remove(j);
								j--;
							}
						}
						if(resultContact.size() <= 1) {
							mobileContacts.remove(mobileKeys.get(i2));
						}
					} else {
						mobileContacts.remove(mobileKeys.get(i2));
					}
				}else {
					if (mCancelListener!=null) {
    					mCancelListener.onCancelFinish();
    				}
    				isCancel=false;
    				isDoing=false;
    				return;
				}
			}
			
			/*************** 按姓名合并重复联系人 **********/
			Iterator<String> iterator=nameGroups.keySet().iterator();
			while (iterator.hasNext()) {
				if (!isCancel) {
					CapacityContact dataContact=null;
					CapacityContact lastDuplicate=null;
					HashMap<CapacityContact, Long>idMaps=new HashMap<CapacityContact, Long>();
					HashSet<CapacityContact>nameHashset=new HashSet<CapacityContact>();
					List<SimpleRawContact> resultContacts=new ArrayList<SimpleRawContact>();
					List<Long> results = new ArrayList<Long>();
					String key = iterator.next();
					List<CapacityContact> contactList=nameGroups.get(key);
					if (contactList.size()>=2) {
						// Duplicate detection here uses CapacityContact's equals and hashCode.
						// Contacts equal to an earlier one have their ids queued for deletion, and
						// the others form the distinct list.
						for (CapacityContact mContact : contactList) {
							//有头像数据的联系人
							if (mContact.getData()!=null) {
								dataContact=mContact;
							}
							//不存在重复时保存原始id
							if (!nameHashset.contains(mContact)) {
								// Records the id of the first contact in each equality class. The
								// later idMaps.get(lastDuplicate) returns that first id, not the
								// duplicate's.
								idMaps.put(mContact, mContact.getRawContactId());
							}
							if (nameHashset.add(mContact)) {
								resultContacts.add(mContact);
							}else{
								removableDatas.put(key, mContact);
								results.add(mContact.getRawContactId());
								lastDuplicate=mContact;
							}
						}
						//保留有头像数据的联系人
						if (dataContact!=null&&results.size()>0) {
							results.add(idMaps.get(lastDuplicate));
							results.remove(Long.valueOf(dataContact.getRawContactId()));
						}
						if (!resultContacts.isEmpty()) {
							nameContacts.put(key, resultContacts);
						}
						if (!results.isEmpty()) {
							removableContacts.put(key, results);
						}
					}
				}else{
					if (mCancelListener!=null) {
						mCancelListener.onCancelFinish();
					}
					isCancel=false;
					isDoing=false;
					return;
				}
			}
			
			//去除只有一个联系人的姓名分组
			List<String>removeKeys=new ArrayList<String>();
			for (String key : nameContacts.keySet()) {
				if (!isCancel) {
					List<SimpleRawContact>list=nameContacts.get(key);
    				if (list.size()<=1) {
    					removeKeys.add(key);
    				}
				}else {
					if (mCancelListener!=null) {
    					mCancelListener.onCancelFinish();
    				}
    				isCancel=false;
    				isDoing=false;
    				return;
				}
			}
			for (int mKey = 0; mKey < removeKeys.size(); mKey++) {
				if (!isCancel) {
					nameContacts.remove(removeKeys.get(mKey));
				}else {
					if (mCancelListener!=null) {
    					mCancelListener.onCancelFinish();
    				}
    				isCancel=false;
    				isDoing=false;
    				return;
				}
			}
			//回调处理结果
			if (!isCancel) {
				// The listener receives the live maps, which are cleared as soon as it returns, so
				// it must copy or use them inside the callback. isDoing is released before the
				// clearing.
				if (mListener!=null) {
    				mListener.OnProcessCompleted(removableDatas,removableContacts, nameContacts,mobileContacts,mContactMap1);
    			}
    			isDoing=false;
        		removableDatas.clear();
            	removableContacts.clear();
            	nameContacts.clear();
            	mobileContacts.clear();
            	mContactMap1.clear();
			}else {
				if (mCancelListener!=null) {
					mCancelListener.onCancelFinish();
				}
				isCancel=false;
				isDoing=false;
				return;
			}
		}else{
			if (mListener!=null) {
				mListener.OnProcessException("is doing...", null);
			}
		}
	}
    /**
     * Synchronized so that the check and the set of isDoing are atomic among callers, and only one
     * caller can start a run.
     */
    private synchronized boolean tryStartSearch() {
    	if (isDoing) {
    		return false;
    	}
    	isDoing=true;
    	return true;
    }
    /**
     * 获取号码已有前缀的长度，无前缀时返回0
     */
    private int getExsitsPrefixPhoneLength(String PhoneNumber) {
    	int find=0;
    	if (PhoneNumber.startsWith(PHONE_PREFIX1)) {
			find=PHONE_PREFIX1.length();
		}else if (PhoneNumber.startsWith(PHONE_PREFIX2)) {
			find=PHONE_PREFIX2.length();
		}else if (PhoneNumber.startsWith(PHONE_PREFIX3)) {
			find=PHONE_PREFIX3.length();
		}
    	return find;
	}
	/**
	 * The value passed is a raw contact id, stored through setContactId, because loadContact
	 * filters Data on RAW_CONTACT_ID.
	 */
	private RawContact loadContact(long contactId) {
    	RawContact contact = new RawContact();
		contact.setContactId(contactId);
    	loadContact(mContext.getContentResolver(),contact);
		return contact;
	}
    
    /** 加载联系人的相关数据 */
	public void loadContact(ContentResolver contentResolver,RawContact contact) {

		Cursor cursor = contentResolver.query(
				ContactsContract.Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?", new String[] { String.valueOf(contact.getContactId()) }, null);
		if (cursor!=null&&cursor.moveToFirst()) {
			
			int mimetype = cursor.getColumnIndex(Data.MIMETYPE);
			
			int data1 = cursor.getColumnIndex(Data.DATA1);
		
			int data2 = cursor.getColumnIndex(Data.DATA2);
			
			do {
				String mContactType = cursor.getString(mimetype);
				if (mContactType.equals(Email.CONTENT_ITEM_TYPE)) {
					int mType = cursor.getInt(data2);
					String mEmailAddress = cursor.getString(data1);
					
					EmailKind email = new EmailKind();
					email.setAddress(mEmailAddress);
					email.setType(mType);
					contact.getEmails().add(email);
				} else if(mContactType.equals(Event.CONTENT_ITEM_TYPE)) {
					EventKind event = new EventKind();
					int mEventType = cursor.getInt(data2);
					String mValue = cursor.getString(data1);
					event.setStartDate(mValue);
					event.setType(mEventType);
					contact.getEvents().add(event);
				} else if (mContactType.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
					GroupMembershipKind groupMembershipKind = new GroupMembershipKind();
            		//分组id
					int mGroupId = cursor.getInt(data1);
					groupMembershipKind.setGroupId(mGroupId);
					//获取分组名称
					String groupSource = getGroupName(contentResolver, groupMembershipKind.getGroupId());
					if(!TextUtils.isEmpty(groupSource)) {
						groupMembershipKind.setGroupSource(groupSource);
						contact.getGroups().add(groupMembershipKind);
					}
				} else if (mContactType.equals(Identity.CONTENT_ITEM_TYPE)) {
					IdentityKind identityKind = new IdentityKind();
					String identity = cursor.getString(data1);
					String namespace = cursor.getString(data2);
					identityKind.setIdentity(identity);
					identityKind.setNamespace(namespace);
					contact.getIdentitys().add(identityKind);
				} else if (mContactType.equals(Im.CONTENT_ITEM_TYPE)) {
					ImKind imkind = new ImKind();
					int mImtype = cursor.getInt(data2);
					String mImValue = cursor.getString(data1);
					// For IM rows, DATA5 holds the protocol in ContactsContract's Im layout.
					int protocol = cursor.getInt(cursor.getColumnIndex(Data.DATA5));
					imkind.setValue(mImValue);
					imkind.setType(mImtype);
					imkind.setProtocol(protocol);
					contact.getIms().add(imkind);
				} else if (mContactType.equals(Nickname.CONTENT_ITEM_TYPE)) {
					// The nickname type is read but only the value is stored, so a later Nickname
					// row replaces an earlier one.
					int mNickNameType = cursor.getInt(data2);
					String mNickNameValue = cursor.getString(data1);
					//只用到昵称
					contact.getStructuredName().setNickName(mNickNameValue);
				} else if (mContactType.equals(Note.CONTENT_ITEM_TYPE)) {
					NoteKind noteKind = new NoteKind();
					String note = cursor.getString(data1);
					noteKind.setNote(note);
					contact.getNotes().add(noteKind);
				} else if (mContactType.equals(Organization.CONTENT_ITEM_TYPE)) {
					OrganizationKind organizationKind = new OrganizationKind();
					int mOrganizationType = cursor.getInt(data2);
					String mOrganizationValue = cursor.getString(data1);
					// For organization rows, DATA4 to DATA9 hold title, department, job
					// description, symbol, phonetic name and office location.
					String mOrganizationTitle = cursor.getString(cursor.getColumnIndex(Data.DATA4));
					String mOrganizationDepartment = cursor.getString(cursor.getColumnIndex(Data.DATA5));
					String mOrganizationJobDescription = cursor.getString(cursor.getColumnIndex(Data.DATA6));
					String mOrganizationSymbol = cursor.getString(cursor.getColumnIndex(Data.DATA7));
					String mOrganizationPhoneticName = cursor.getString(cursor.getColumnIndex(Data.DATA8));
					String mOrganizationOfficeLocation = cursor.getString(cursor.getColumnIndex(Data.DATA9));
					organizationKind.setCompany(mOrganizationValue);
					organizationKind.setType(mOrganizationType);
					organizationKind.setTitle(mOrganizationTitle);
					organizationKind.setDepartment(mOrganizationDepartment);
					organizationKind.setJobDescription(mOrganizationJobDescription);
					organizationKind.setSymbol(mOrganizationSymbol);
					organizationKind.setPhoneticName(mOrganizationPhoneticName);
					organizationKind.setOfficeLocation(mOrganizationOfficeLocation);
					contact.getOrganizations().add(organizationKind);
				} else if (mContactType.equals(Phone.CONTENT_ITEM_TYPE)) {
					PhoneKind phoneKind = new PhoneKind();
					int mPhoneType = cursor.getInt(data2);
					String mPhoneValue = cursor.getString(data1);
					phoneKind.setNumber(mPhoneValue);
					phoneKind.setType(mPhoneType);
					contact.getPhones().add(phoneKind);
				} else if (mContactType.equals(Photo.CONTENT_ITEM_TYPE)) {
					contact.setHasPhoto(true);
					contact.setPhotoData(cursor.getBlob(cursor.getColumnIndex(Data.DATA15)));
				} else if (mContactType.equals(Relation.CONTENT_ITEM_TYPE)) {
					RelationKind relationKind = new RelationKind();
					int mRelationType = cursor.getInt(data2);
					String mRelationValue = cursor.getString(data1);
					relationKind.setName(mRelationValue);
					relationKind.setType(mRelationType);
					contact.getRelations().add(relationKind);
				} else if (mContactType.equals(SipAddress.CONTENT_ITEM_TYPE)) {
					SipAddressKind sipAddressKind = new SipAddressKind();
					int mSipAddressType = cursor.getInt(data2);
					String mSipAddressValue = cursor.getString(data1);
					sipAddressKind.setAddress(mSipAddressValue);
					sipAddressKind.setType(mSipAddressType);
					contact.getSipAddress().add(sipAddressKind);
				} else if (mContactType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
					// For name rows, DATA1 to DATA9 hold display, given, family, prefix, middle,
					// suffix and the three phonetic names.
					String mDisplayName = cursor.getString(data1);//DisplayName
					String mGivenName = cursor.getString(data2);//the GivenName
					String mFamilyName = cursor.getString(cursor.getColumnIndex(Data.DATA3));//the FamilyName
					String mPrefix = cursor.getString(cursor.getColumnIndex(Data.DATA4));//Prefix
					String mMiddleName = cursor.getString(cursor.getColumnIndex(Data.DATA5));//Middle Name
					String mSuffix = cursor.getString(cursor.getColumnIndex(Data.DATA6));//Suffix
					String mPhoneticGivenName = cursor.getString(cursor.getColumnIndex(Data.DATA7));//Phonetic Given Name
					String mPhoneticMiddleName = cursor.getString(cursor.getColumnIndex(Data.DATA8));//Phonetic Middle Name
					String mPhoneticFamilyName = cursor.getString(cursor.getColumnIndex(Data.DATA9));//Phonetic Family Name
					contact.getStructuredName().setDisplayName(mDisplayName);
					contact.getStructuredName().setGivenName(mGivenName);
					contact.getStructuredName().setFamilyName(mFamilyName);
					contact.getStructuredName().setPrefix(mPrefix);
					contact.getStructuredName().setMiddleName(mMiddleName);
					contact.getStructuredName().setSuffix(mSuffix);
					contact.getStructuredName().setPhoneticGivenName(mPhoneticGivenName);
					contact.getStructuredName().setPhoneticMiddleName(mPhoneticMiddleName);
					contact.getStructuredName().setPhoneticFamilyName(mPhoneticFamilyName);
				} else if (mContactType.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
					StructuredPostalKind structuredPostalKind = new StructuredPostalKind();
					int mStructuredPostalType = cursor.getInt(data2);
					String mIStructuredPostalFormatted_address = cursor.getString(data1);
					// For postal rows, DATA4 to DATA10 hold street, PO box, neighborhood, city,
					// region, postcode and country.
					String mIStructuredPostalStreet = cursor.getString(cursor.getColumnIndex(Data.DATA4));
					String mIStructuredPostalPobox = cursor.getString(cursor.getColumnIndex(Data.DATA5));
					String mIStructuredPostalNeighborhood = cursor.getString(cursor.getColumnIndex(Data.DATA6));
					String mIStructuredPostalCity = cursor.getString(cursor.getColumnIndex(Data.DATA7));
					String mIStructuredPostalRegion = cursor.getString(cursor.getColumnIndex(Data.DATA8));
					String mIStructuredPostalPostcode = cursor.getString(cursor.getColumnIndex(Data.DATA9));
					String mIStructuredPostalCountry = cursor.getString(cursor.getColumnIndex(Data.DATA10));
					structuredPostalKind.setFormatted_address(mIStructuredPostalFormatted_address);
					structuredPostalKind.setType(mStructuredPostalType);
					structuredPostalKind.setStreet(mIStructuredPostalStreet);
					structuredPostalKind.setPobox(mIStructuredPostalPobox);
					structuredPostalKind.setNeighborhood(mIStructuredPostalNeighborhood);
					structuredPostalKind.setCity(mIStructuredPostalCity);
					structuredPostalKind.setRegion(mIStructuredPostalRegion);
					structuredPostalKind.setPostcode(mIStructuredPostalPostcode);
					structuredPostalKind.setCountry(mIStructuredPostalCountry);
					contact.getStructuredPostals().add(structuredPostalKind);
				} else if (mContactType.equals(Website.CONTENT_ITEM_TYPE)) {
					WebsiteKind websiteKind = new WebsiteKind();
					int mWebsiteType = cursor.getInt(data2);
					String mWebsiteValue = cursor.getString(data1);
					websiteKind.setUrl(mWebsiteValue);
					websiteKind.setType(mWebsiteType);
					contact.getWebsites().add(websiteKind);
				}
			} while (cursor.moveToNext());
			// The stored id is cast to int for RingToneUtils and looked up only when at least one
			// Data row was found.
			Uri ringtoneUri = RingToneUtils.getRingtoneUri(mContext,(int) contact.getContactId());
			if (ringtoneUri!=null) {
				contact.setRingTone(ringtoneUri.toString());
			}
			
		}
		if (cursor!=null) {
			cursor.close();
		}
		
	}
    /**
	 * 取消当前查询重复联系人
	 * @param mListener
	 */
    public void cancel(OnCancelListener mListener) {
		if (isDoing) {
			Log.e(TAG, "cancel start");
			mCancelListener=mListener;
			isCancel=true;
		}
    }
    /*
     * 设置重复数据查询回调监听
     */
    public static interface OnProcessCompletedListener{
    	/**
    	 * The arguments are removableDatas, removableContacts, nameContacts, mobileContacts and
    	 * the incomplete contacts, in that order. All five maps are cleared right after this
    	 * returns.
    	 */
    	void OnProcessCompleted(HashMap<String,CapacityContact> maps,HashMap<String,List<Long>> removableContacts,HashMap<String,List<SimpleRawContact>> result,HashMap<String,List<SimpleRawContact>> mobileResult,HashMap<Long, CapacityContact> incompleteResult);
    	/**
    	 * Called with "is doing..." and a null exception when a run is already active, or with the
    	 * caught exception when reading the provider fails.
    	 */
    	void OnProcessException(String error,Exception e);
    }
    /**
     * 取消查询重复联系人数据监听
     *
     */
    public static interface OnCancelListener{
    	/**
    	 * Invoked on the thread that runs processDuplicateContacts, after it has stopped and
    	 * before it clears isCancel and isDoing.
    	 */
    	void onCancelFinish();
    }
	
}
