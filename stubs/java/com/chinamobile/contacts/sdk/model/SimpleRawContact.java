// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.io.Serializable;
import java.util.HashSet;

/**
 * A raw contact as the duplicate search sees it: ids, name (and its pinyin for sorting) and
 * mobile numbers.
 */
public class SimpleRawContact implements Serializable {
    private long contactId;
    private long rawContactId;
    private String name;
    private String displayName;
    private int hasPhoto;
    private final HashSet<String> mobile = new HashSet<>();

    public long getContactId() { return contactId; }
    public void setContactId(long contactId) { this.contactId = contactId; }
    public long getRawContactId() { return rawContactId; }
    public void setRawContactId(long rawContactId) { this.rawContactId = rawContactId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public HashSet<String> getMobile() { return mobile; }
    public int getHasPhoto() { return hasPhoto; }
    public void setHasPhoto(int hasPhoto) { this.hasPhoto = hasPhoto; }

    /**
     * The name in upper-case pinyin (other characters kept), "" for no name.
     */
    public String getPinyin() {
        if (name == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] p = null;
            try {
                p = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
            }
            sb.append(p != null && p.length > 0 ? p[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }
}
