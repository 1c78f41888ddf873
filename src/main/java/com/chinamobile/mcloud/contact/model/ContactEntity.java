/*
 * Holds one contact's phone, mail, address and group fields, plus derived sort and search data.
 * setDisplayName drives the derivation. If the name holds a CJK ideograph in U+4E00–U+9FA5,
 * sortkey is its pinyin from PinyinHelper2, uppercased; otherwise sortkey is the name uppercased.
 * Either way firstPinyin becomes the first letter A–Z, or '[' for anything else. Equality compares
 * toString output, so only the fields printed there count. The index lists and groupName grow by
 * appending and are never cleared.
 */
package com.chinamobile.mcloud.contact.model;

import android.content.Context;

import com.chinamobile.mcloud.common.base.mvp.model.BaseModel;
import com.chinamobile.mcloud.contact.util.PinyinHelper2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactEntity extends BaseModel
        implements Serializable {
    private static final long serialVersionUID = 6511947837823552080L;

    public String displayName;

    public String contactId;

    public int sortBy;

    /**
     * Starts as an empty string, not null.
     */
    public String letter = "";

    public String phoneNumber;

    public String friendName;

    /**
     * This and the other ArrayList fields below start null, so their getters return null until a
     * setter runs, and callers must check for it.
     */
    public ArrayList<String> friendMobile = null;

    public String eMail;

    public ArrayList<String> OrgPosition = null;
    public ArrayList<String> homeTel = null;
    public ArrayList<String> workTel = null;
    public ArrayList<String> workMobile = null;
    public ArrayList<String> carTel = null;
    public ArrayList<String> homeFax = null;
    public ArrayList<String> workFax = null;
    public ArrayList<String> otherFax = null;
    public ArrayList<String> pager = null;
    public ArrayList<String> otherTel = null;
    public ArrayList<String> otherMail = null;
    public ArrayList<String> workMail = null;
    public ArrayList<String> homeMail = null;
    public ArrayList<String> otherAddress = null;
    public ArrayList<String> workAddress = null;
    public ArrayList<String> homeAddress = null;
    // 是否选中
    public boolean select = false;
    public boolean firstSelect = false;
    
    public boolean showPinyin = false;

    public boolean isChinese = true;

    public String sortkey;

    /**
     * Derived by setDisplayName; '[' is the character right after 'Z', so ordering by this char
     * puts non-letter names after every letter.
     */
    public char firstPinyin;

    public int localPhotoID;

    public int localPhotoIDB;
    
    /**
     * Starts as an empty list; setGroupName appends to it rather than replacing it.
     */
    public List<String> groupName = new ArrayList<String>();

    //简拼
    public String jianPin;

    //全拼
    public String quanPin;

    public int weight;
    public int matchType;
    public String compareNumber;
    
    
    /**
     * Filled only by setColorNameIndex and jianPinIndex only by setJianPinIndex; each appends
     * positions to what is already there.
     */
    public List<Integer> colorNameIndex = new ArrayList<Integer>();
    public List<Integer> jianPinIndex = new ArrayList<Integer>();
    

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setLocalPhotoID(int localPhotoID) {
        this.localPhotoID = localPhotoID;
    }

    public int getLocalPhotoID() {
        return localPhotoID;
    }
    
    public void setLocalPhotoIDB(int localPhotoIDB) {
        this.localPhotoIDB = localPhotoIDB;
    }

    public int getLocalPhotoIDB() {
        return localPhotoIDB;
    }

    public void setLocaleMail(String email) {
        eMail = email;
    }

    public String getLocaleMail() {
        return eMail;
    }

    public ArrayList<String> getHomeMail() {
        return homeMail;

    }

    public void setHomeMail(ArrayList<String> Mail) {
        homeMail = Mail;
    }

    public ArrayList<String> getHomeTel() {
        return homeTel;
    }

    public void setHomeTel(ArrayList<String> Tel) {
        homeTel = Tel;
    }

    public ArrayList<String> getworkTel() {
        return workTel;
    }

    public void setworkTel(ArrayList<String> tel) {
        workTel = tel;
    }

    public ArrayList<String> getworkMobile() {
        return workMobile;
    }

    public void setworkMobile(ArrayList<String> mobile) {
        workMobile = mobile;
    }

    public ArrayList<String> getcarTel() {
        return carTel;
    }

    public void setcarTel(ArrayList<String> tel) {
        carTel = tel;
    }

    public ArrayList<String> gethomeFax() {
        return homeFax;
    }

    public void sethomeFax(ArrayList<String> fax) {
        homeFax = fax;
    }

    public ArrayList<String> getworkFax() {
        return workFax;
    }

    public void setworkFax(ArrayList<String> fax) {
        workFax = fax;
    }

    public ArrayList<String> getotherFax() {
        return otherFax;
    }

    public void setotherFax(ArrayList<String> fax) {
        otherFax = fax;
    }

    public ArrayList<String> getpager() {
        return pager;
    }

    public void setpager(ArrayList<String> numbers) {
        pager = numbers;
    }

    public ArrayList<String> getotherTel() {
        return otherTel;
    }

    public void setotherTel(ArrayList<String> tel) {
        otherTel = tel;
    }

    public ArrayList<String> getotherMail() {
        return otherMail;
    }

    public void setotherMail(ArrayList<String> email) {
        otherMail = email;
    }

    public ArrayList<String> getworkMail() {
        return workMail;
    }

    public void setworkMail(ArrayList<String> email) {
        workMail = email;
    }

    public ArrayList<String> getworkAddress() {
        return workAddress;
    }

    public void setworkAddress(ArrayList<String> address) {
        workAddress = address;
    }

    public ArrayList<String> gethomeAddress() {
        return homeAddress;
    }

    public void sethomeAddress(ArrayList<String> address) {
        homeAddress = address;
    }

    public ArrayList<String> getotherAddress() {
        return otherAddress;
    }

    public void setotherAddress(ArrayList<String> address) {
        otherAddress = address;
    }

    /**
     * Returns the primitive boxed, so the result is never null.
     */
    public Boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getContactId() {
        return contactId;
    }


    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getSortBy() {
        return sortBy;
    }


    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * displayName must not be null, because isContainChinese calls length() on it. The context is
     * used only on the pinyin path. For example, "Tom" gives sortkey "TOM" and firstPinyin 'T',
     * while "123" gives sortkey "123" and firstPinyin '['.
     */
    public void setDisplayName(String displayName, Context context) {
        this.displayName = displayName;
        isChinese = isContainChinese(this.displayName);
        if (isChinese) {
            setSortkey(context);
        } else {
            sortkey = displayName.toUpperCase(Locale.ENGLISH);
            setFirstPinyin();
        }
    }

    /**
     * Tests one character at a time against the ideograph range and stops at the first match, so
     * "Tom" plus one ideograph is true and an empty string is false.
     */
    private boolean isContainChinese(String str) {
        boolean isChinese = false;
        for (int j = 0; j < str.length(); j++) {
            String aa = str.substring(j, j + 1);
            String reg = "[\\u4E00-\\u9FA5]+";
            if (aa.matches(reg)) {
                isChinese = true;
                break;
            }
        }
        return isChinese;
    }

    public ArrayList<String> getOrgPosition() {
        return OrgPosition;
    }

    public void setOrgPosition(ArrayList<String> orgPosition) {
        OrgPosition = orgPosition;
    }


    public ArrayList<String> getFriendMobile() {
        return friendMobile;
    }

    public void setFriendMobile(ArrayList<String> friendMobile) {
        this.friendMobile = friendMobile;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public boolean isShowPinyin() {
        return showPinyin;
    }

    public boolean isChinese() {
        return isChinese;
    }

    /**
     * Null, empty and whitespace-only strings all count as empty.
     */
    public boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }
    /**
     * A blank name or blank sortkey gives '['. Otherwise the first sortkey character is uppercased
     * and kept only if it is A–Z; for example, "#abc" gives '['.
     */
    private void setFirstPinyin() {
        if (isEmpty(displayName)) {
            firstPinyin = '[';
        } else if (isEmpty(sortkey)) {
            firstPinyin = '[';
        } else {
            char firstZimu = sortkey.toUpperCase(Locale.US).charAt(0);
            if ('A' <= firstZimu && firstZimu <= 'Z')
                firstPinyin = firstZimu;
            else
                firstPinyin = '[';
        }
    }

    /**
     * There is no range check here, unlike the private overload, so any first character is stored.
     * key must be non-null and non-empty, or charAt(0) throws.
     */
    public void setFirstPinyin(String key) {
        firstPinyin = key.toUpperCase(Locale.US).charAt(0);
    }

    public char getFirstPinyin() {
        return firstPinyin;
    }

    public String getSortkey() {
        return sortkey;
    }

    /**
     * The helper must return a non-null string, since toUpperCase is called on it directly.
     */
    private void setSortkey(Context context) {
        sortkey = PinyinHelper2.getInstance(context).getPinyin(displayName)
                .toUpperCase(Locale.ENGLISH);
        setFirstPinyin();
    }
    /**
     * Stores the key as given and leaves firstPinyin unchanged; call setFirstPinyin(String) as
     * well if the letter must match.
     */
    public void setSortkey(String sortkey) {
        this.sortkey = sortkey;
    }


    @Override
    public boolean equals(Object o) {
        boolean result;
        if(o instanceof ContactEntity){
            ContactEntity entity = (ContactEntity) o;
            result = this.toString().equals(entity.toString());
        } else {
            result = super.equals(o);
        }
        return result;
    }
    @Override
    public String toString() {
        return "ContactEntity [contactId=" + contactId + ", displayName="
                + displayName + ", firstPinyin=" + firstPinyin
                + ", friendMobile=" + friendMobile + ", friendName="
                + friendName + ", homeMail=" + homeMail + ", homeTel="
                + homeTel + ", isChinese=" + isChinese + ", showPinyin="
                + showPinyin + ", sortBy=" + sortBy + ", sortkey=" + sortkey
                + "]";
    }

    public List<String> getGroupName() {
        return groupName;
    }
    
    /**
     * Appends, so repeated calls keep duplicates and null entries.
     */
    public void setGroupName(String gName) {
        this.groupName.add(gName);
    }

	public String getJianPin() {
		return jianPin;
	}

	public void setJianPin(String jianPin) {
		this.jianPin = jianPin;
	}

	public String getQuanPin() {
		return quanPin;
	}

	public void setQuanPin(String quanPin) {
		this.quanPin = quanPin;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
	
	public void initWeight(){
		this.weight = 0;
	}
	
	public void initMatchType(){
		matchType = 0;
	}

	public int getMatchType() {
		return matchType;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public String getCompareNumber() {
		return compareNumber;
	}

	public void setCompareNumber(String compareNumber) {
		this.compareNumber = compareNumber;
	}

    public List<Integer> getColorNameIndex() {
        return colorNameIndex;
    }

    /**
     * Records the index of every character that is not a space; for example, "Li Lei" gives [0, 1,
     * 3, 4, 5]. A null argument adds nothing.
     */
    public void setColorNameIndex(String colorNameIndex) {
        if(colorNameIndex != null){
            for(int i=0; i<colorNameIndex.length(); i++){
                if(colorNameIndex.charAt(i) != ' '){
                    this.colorNameIndex.add(i);
                }
            }
        }
    }

    public List<Integer> getJianPinIndex() {
        return jianPinIndex;
    }

    /**
     * Records indices of characters outside lowercase a–z; for example, "zhang San" gives [5, 6]
     * for the space and 'S'. A null argument adds nothing.
     */
    public void setJianPinIndex(String jianPinIndex) {
        if(jianPinIndex != null){
            for(int i=0; i<jianPinIndex.length(); i++){
                if(jianPinIndex.charAt(i) < 'a' || jianPinIndex.charAt(i) > 'z'){
                    this.jianPinIndex.add(i);
                }
            }
        }
    }

	public boolean isFirstSelect() {
		return firstSelect;
	}

	public void setFirstSelect(boolean firstSelect) {
		this.firstSelect = firstSelect;
	}
    
	
}
