/*
 * Builds a serializable ContentInfo record from a pull-parser stream. parseXml reads events from
 * the reader's current position until the end tag named by its tag argument. Plain child elements
 * are copied into string fields. Numeric ones are parsed only when their text is non-empty,
 * otherwise the field keeps its value. Two child elements are handed off to nested parsers on the
 * same reader: contentTAGList goes to ContentTAGList.parseXml and exif goes to Exif.parseXml. Each
 * nested parser consumes its own subtree before control returns to this loop. toString prints most
 * fields for logging.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.auth.model.ext.ExtParam;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.util.xml.parser.XmlReader;
import com.huawei.tep.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ContentInfo implements Serializable {
    public String contentID;
    public String contentName;
    public String contentSuffix;
    /**
     * Held as a long, so sizes above 2147483647 bytes parse. For example, "5368709120" gives
     * 5368709120 instead of overflowing.
     */
    public long contentSize;
    public String contentDesc;
    public boolean isShared;
    public int contentType;
    public int contentOrigin;
    public String updateTime;
    public int commentCount;
    public String thumbnailURL;
    public String bigthumbnailURL;
    public String presentURL;
    public int shareDoneeCount;
    public int safestate;
    public int transferstate;
    public int isFocusContent;
    public String updateShareTime;
    public String uploadTime;
    public int eTagOprType;
    public int openType;
    public int auditResult;
    public String parentCatalogId;
    public String channel;
    public String geoLocFlag;
    public String digest;
    public String version;
    /**
     * Replaced by a new Exif object each time an exif element is met, and null if none appears.
     * toString does not print it.
     */
    public Exif exif;
    public long fileEtag;
    public long fileVersion;
	public int tombstoned;
    public String proxyID;
    public int moved;
    public String presentLURL;
    public String presentHURL;
    public String midthumbnailURL;
    public String owner;
    public String modifier;
    public int shareType;
    /**
     * parseXml never assigns this list. It stays null unless set elsewhere, yet toString still
     * prints it.
     */
    public List<ExtParam> extInfo;
    
    /**
     * Created only when a contentTAGList element appears. Otherwise it stays null, and toString
     * does not print it.
     */
    public ContentTAGList contentTAGList;
    
    /**
     * The reader should start on the start tag of the element named tag. Depth is not counted, so
     * a recognised element name at any level below is read. The first end tag named tag ends the
     * loop and is left current for the caller.
     */
    public void parseXml(XmlReader xml, String tag) {
        // Holds 1 while parsing continues and 0 once the closing tag of the element named tag is
        // reached.
        int parseRet = 1;
        while (parseRet != 0) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    String tagName = xml.getName();
                    if ("contentID".equals(tagName)) {
                        contentID = xml.nextText();
                    } else if ("contentName".equals(tagName)) {
                        contentName = xml.nextText();
                    } else if ("contentSuffix".equals(tagName)) {
                        contentSuffix = xml.nextText();
                    } else if ("contentSize".equals(tagName)) {
                        String text = xml.nextText();
                        // Null or empty text keeps contentSize at its current value. Non-numeric
                        // text throws NumberFormatException, and the fields filled so far stay
                        // set.
                        if (!StringUtil.isNullOrEmpty(text)) {
                            contentSize = Long.parseLong(text);
                        }
                    } else if ("contentDesc".equals(tagName)) {
                        contentDesc = xml.nextText();
                    } else if ("isShared".equals(tagName)) {
                        // Matched without regard to case. Any other text leaves isShared as it
                        // was, so the flag can only move from false to true.
                        if ("true".equalsIgnoreCase(xml.nextText())) {
                            isShared = true;
                        }

                    } else if ("contentType".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            contentType = Integer.parseInt(text);
                        }

                    } else if ("contentOrigin".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            contentOrigin = Integer.parseInt(text);
                        }
                    } else if ("updateTime".equals(tagName)) {
                        updateTime = xml.nextText();
                    } else if ("commentCount".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            commentCount = Integer.parseInt(text);
                        }
                    } else if ("thumbnailURL".equals(tagName)) {
                        thumbnailURL = xml.nextText();
                    } else if ("bigthumbnailURL".equals(tagName)) {
                        bigthumbnailURL = xml.nextText();
                    } else if ("presentURL".equals(tagName)) {
                        presentURL = xml.nextText();
                    } else if ("presentLURL".equals(tagName)) {
                        presentLURL = xml.nextText();
                    } else if ("presentHURL".equals(tagName)) {
                        presentHURL = xml.nextText();
                    } else if ("shareDoneeCount".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            shareDoneeCount = Integer.parseInt(text);
                        }
                    } else if ("safestate".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            safestate = Integer.parseInt(text);
                        }
                    } else if ("transferstate".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            transferstate = Integer.parseInt(text);
                        }
                    } else if ("isFocusContent".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            isFocusContent = Integer.parseInt(text);
                        }
                    } else if ("updateShareTime".equals(tagName)) {
                        updateShareTime = xml.nextText();
                    } else if ("uploadTime".equals(tagName)) {
                        uploadTime = xml.nextText();
                    } else if ("eTagOprType".equals(tagName)) {
                        // The element is spelled eTagOprType here, with a lower-case e.
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            eTagOprType = Integer.parseInt(text);
                        }
                    } else if ("openType".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            openType = Integer.parseInt(text);
                        }
                    } else if ("auditResult".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            auditResult = Integer.parseInt(text);
                        }
                    } else if ("parentCatalogId".equals(tagName)) {
                        // The field name keeps the element's spelling, parentCatalogId.
                        parentCatalogId = xml.nextText();
                    } else if ("channel".equals(tagName)) {
                        channel = xml.nextText();
                    } else if ("geoLocFlag".equals(tagName)) {
                        geoLocFlag = xml.nextText();
                    } else if ("digest".equals(tagName)) {
                        digest = xml.nextText();
                    } else if ("version".equals(tagName)) {
                        version = xml.nextText();
                    } else if ("fileEtag".equals(tagName)) {
                        String text = xml.nextText();
                        // Read as a long, like fileVersion below.
                        if (!StringUtil.isNullOrEmpty(text)) {
                            fileEtag = Long.parseLong(text);
                        }
                    } else if ("fileVersion".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            fileVersion = Long.parseLong(text);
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
                    } else if ("midthumbnailURL".equals(tagName)) {
                        // The three present and midthumbnail URL fields read just above and here
                        // are not printed by toString.
                        midthumbnailURL = xml.nextText();
                    } else if ("owner".equals(tagName)) {
                        owner = xml.nextText();
                    } else if ("modifier".equals(tagName)) {
                        modifier = xml.nextText();
                    } else if ("shareType".equals(tagName)) {
                        String text = xml.nextText();
                        if (!StringUtil.isNullOrEmpty(text)) {
                            shareType = Integer.parseInt(text);
                        }
                    } else if ("contentTAGList".equals(tagName)) {
                    	// The reader is still on the contentTAGList start tag when the call is
                    	// made. ContentTAGList.parseXml needs that tag to read the length
                    	// attribute and create its item list before any item arrives. The call
                    	// returns on the contentTAGList end tag, and the next() at the bottom of
                    	// this loop steps past it.
                    	contentTAGList = new ContentTAGList();
                        contentTAGList.parseXml(xml, tagName);
                    } else if ("exif".equals(tagName)) {
                    	// The current tag name "exif" is passed as the stop tag, so the nested
                    	// parser runs until the matching end tag.
                    	exif = new Exif();
                    	exif.parseXml(xml, tagName);
                    }
                    // Start tags that match no name fall through unread, and their children are
                    // visited in later passes.
                    break;

                case XmlPullParser.END_TAG:
                    // A child end tag with another name is ignored, and the loop keeps going.
                    if (xml.getName().equals(tag)) {
                        parseRet = 0;
                    }
                    break;

                default:
                    break;
            }

            // Once parseRet is 0, the reader stays on the closing tag so the caller can advance
            // past it.
            if (parseRet != 0) {
                xml.next();
            }
        }
    }

    @Override
    public String toString() {
        // Prints eTagOprType under the label ETagOprType. It leaves out presentLURL, presentHURL,
        // midthumbnailURL is included, while exif and contentTAGList are omitted.
        return "ContentInfo [contentID=" + contentID + ", contentName=" + contentName + ", contentSuffix="
                + contentSuffix + ", contentSize=" + contentSize + ", contentDesc=" + contentDesc + ", isShared="
                + isShared + ", contentType=" + contentType + ", contentOrigin=" + contentOrigin + ", updateTime="
                + updateTime + ", commentCount=" + commentCount + ", thumbnailURL=" + thumbnailURL
                + ", bigthumbnailURL=" + bigthumbnailURL + ", presentURL=" + presentURL + ", shareDoneeCount="
                + shareDoneeCount + ", safestate=" + safestate + ", transferstate=" + transferstate
                + ", isFocusContent=" + isFocusContent + ", updateShareTime=" + updateShareTime + ", uploadTime="
                + uploadTime + ", ETagOprType=" + eTagOprType + ", openType=" + openType + ", auditResult="
                + auditResult + ", parentCatalogId=" + parentCatalogId + ", channel=" + channel + ", geoLocFlag="
                + geoLocFlag + ", digest=" + digest + ", version=" + version + ", fileEtag=" + fileEtag
                + ", fileVersion=" + fileVersion + ", tombstoned=" + tombstoned + ", proxyID=" + proxyID + ", moved="
                + moved + ", midthumbnailURL=" + midthumbnailURL + ", owner=" + owner + ", modifier=" + modifier
                + ", shareType=" + shareType + ", extInfo=" + extInfo + "]";
    }
}
