/*
 * Builds a CatalogInfo record from a pull-parser stream and prints it for logging. parseXml walks
 * events from the reader's current position and copies the text of each recognised child element
 * into the matching public field. It returns once it meets an end tag whose name equals the tag
 * argument. Text fields are stored as read. Numeric fields are parsed only when the text is
 * non-empty, so a missing or empty element leaves the field at its prior value, which is 0 or null
 * on a fresh object.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.util.xml.parser.XmlReader;
import com.huawei.tep.utils.StringUtil;

import org.xmlpull.v1.XmlPullParser;

public class CatalogInfo {
    public String createTime;
    public String updateTime;
    /**
     * parseXml only ever sets this to true, so reusing an object cannot turn it back to false.
     */
    public boolean isShared;
    public int shareDoneeCount;
    public int eTagOprType;
    public int openType;
    public String parentCatalogID;
    /**
     * Parsed with Long.parseLong, so a value such as 9876543210, above the int limit of
     * 2147483647, still fits.
     */
    public long dirEtag;
    public int tombstoned;
    public int moved;
    public int isFixedDir;
    public String owner;
    public String modifier;
    public int shareType;
    public String catalogID;
    public String catalogName;
    public int catalogType;
    public int catalogLevel;
    public String proxyID;
    public String path;
    /**
     * Filled by parseXml but left out of toString.
     */
    public int isSynced;

    /**
     * The reader should be on the start tag of the element named tag. Depth is not tracked, so a
     * recognised name anywhere below that element is read too. The loop stops at the first end tag
     * named tag and leaves the reader on it, so the caller's own next() moves past it.
     */
    public void parseXml(XmlReader xml, String tag) {
        // Cleared only in the END_TAG branch.
        boolean isContinue = true;
        while (isContinue) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    String tagName = xml.getName();
                    if ("catalogID".equals(tagName)) {
                        catalogID = xml.nextText();
                    } else if ("catalogName".equals(tagName)) {
                        catalogName = xml.nextText();
                    } else if ("catalogType".equals(tagName)) {
                        // Null or empty text keeps the current value. Text such as "abc" throws
                        // NumberFormatException out of parseXml, and any fields read before it
                        // stay set.
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            catalogType = Integer.parseInt(text);
                        }
                    } else if ("createTime".equals(tagName)) {
                        createTime = xml.nextText();
                    } else if ("updateTime".equals(tagName)) {
                        updateTime = xml.nextText();
                    } else if ("isShared".equals(tagName)) {
                        // The comparison ignores case, so "TRUE" counts. Any other text, including
                        // an empty one, leaves the flag unchanged.
                        if ("true".equalsIgnoreCase(xml.nextText())) {
                            isShared = true;
                        }
                    } else if ("catalogLevel".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            catalogLevel = Integer.parseInt(text);
                        }
                    } else if ("shareDoneeCount".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            shareDoneeCount = Integer.parseInt(text);
                        }
                    } else if ("ETagOprType".equals(tagName)) {
                        // The element is matched as ETagOprType with a capital E, while
                        // ContentInfo matches eTagOprType.
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            eTagOprType = Integer.parseInt(text);
                        }
                    } else if ("openType".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            openType = Integer.parseInt(text);
                        }
                    } else if ("parentCatalogId".equals(tagName)) {
                        // The element name parentCatalogId, with a lower-case d, feeds the field
                        // parentCatalogID.
                        parentCatalogID = xml.nextText();
                    } else if ("dirEtag".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            dirEtag = Long.parseLong(text);
                        }
                    } else if ("tombstoned".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            tombstoned = Integer.parseInt(text);
                        }
                    } else if ("proxyID".equals(tagName)) {
                        proxyID = xml.nextText();
                    } else if ("moved".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            moved = Integer.parseInt(text);
                        }
                    } else if ("isFixedDir".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            isFixedDir = Integer.parseInt(text);
                        }
                    } else if ("isSynced".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            isSynced = Integer.parseInt(text);
                        }
                    } else if ("owner".equals(tagName)) {
                        owner = xml.nextText();
                    } else if ("modifier".equals(tagName)) {
                        modifier = xml.nextText();
                    } else if ("path".equals(tagName)) {
                        path = xml.nextText();
                    } else if ("shareType".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            shareType = Integer.parseInt(text);
                        }
                    }
                    // Unrecognised start tags reach here unread. Only the next() below advances,
                    // so their children are still visited and may match a name above.
                    break;

                case XmlPullParser.END_TAG:
                    // A child end tag with a different name is passed over, so the loop runs until
                    // the enclosing element closes.
                    if (xml.getName().equals(tag)) {
                        isContinue = false;
                    }
                    break;

                default:
                    break;
            }

            // Skipping next() on the final pass keeps the reader on the closing tag for the
            // caller.
            if (isContinue) {
                xml.next();
            }
        }
    }

    @Override
    public String toString() {
        // The eTagOprType field is labelled ETagOprType, and isSynced is not printed.
        return "CatalogInfo [catalogID=" + catalogID + ", catalogName=" + catalogName + ", catalogType=" + catalogType
                + ", createTime=" + createTime + ", updateTime=" + updateTime + ", isShared=" + isShared
                + ", catalogLevel=" + catalogLevel + ", shareDoneeCount=" + shareDoneeCount + ", ETagOprType="
                + eTagOprType + ", openType=" + openType + ", parentCatalogID=" + parentCatalogID + ", dirEtag="
                + dirEtag + ", tombstoned=" + tombstoned + ", proxyID=" + proxyID + ", moved=" + moved + ", isFixedDir="
                + isFixedDir + ", owner=" + owner + ", modifier=" + modifier + ", path=" + path + ", shareType="
                + shareType + "]";
    }
}
