/*
 * Parses a disk listing XML response, with catalogs and contents under a getDiskResult element,
 * into a GetAllContentInfosBySuffixOutput by recursive descent over one shared pull parser. The
 * top-level method scans for getDiskResult and hands the parser to GetDiskResultParser, which
 * delegates catalogList and contentList and their entries to the nested parsers below, down to
 * content info, tag lists, items, key-value pairs and exif data. Every nested parser keeps the
 * same contract: it is entered with the parser on its element's start tag, copies recognised child
 * values into the object it was given, and returns with the parser on the end tag named by endTag,
 * so the caller's next() moves past it. Nested parsers rethrow failures unchecked, and the
 * top-level method turns any failure into a null result.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.auth.model.ext.ExtParam;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.Item;
import com.huawei.mcs.cloud.file.data.ContentTAGList;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.cloud.file.data.getdisk.CatalogList;
import com.huawei.mcs.cloud.file.data.getdisk.ContentList;
import com.huawei.mcs.cloud.file.data.getdisk.GetDiskResult;
import com.huawei.tep.utils.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds only static parsing methods and keeps no instance state, so the parser object passed
 * between methods carries all position state.
 */
public class GetAllContentInfosBySuffixParser {

    /**
     * Builds the output object at START_DOCUMENT and fills it from the getDiskResult subtree. It
     * returns null when parsing fails for any reason, including a null xml string, because the
     * StringReader constructor then throws and the catch block maps that to null.
     */
    public static GetAllContentInfosBySuffixOutput parseGetAllContentInfosBySuffix(String xml) {
        // Stays null until START_DOCUMENT and is also the value returned on failure.
        GetAllContentInfosBySuffixOutput output2 = null;
        try {
            // Xml.newPullParser supplies Android's built-in pull parser, so no factory setup is
            // needed here.
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new StringReader(xml));
            int eventType = xmlPullParser.getEventType();
            while (true) {
                // END_DOCUMENT is the only way out of the loop besides an exception.
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                switch (eventType) {
                    // START_DOCUMENT is the parser's first event, so output2 exists before any
                    // start tag is seen.
                    case XmlPullParser.START_DOCUMENT:
                        output2 = new GetAllContentInfosBySuffixOutput();
                        break;
                    // All other tags at this level are skipped.
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        // Any other start tag outside getDiskResult is walked over without being
                        // read.
                        if (!TextUtils.equals(name, "getDiskResult")) {
                            break;
                        } else {
                            output2.getDiskResult = new GetDiskResult();
                            // GetDiskResultParser returns with the parser on the getDiskResult end
                            // tag, so the next() below continues after the element; a second
                            // getDiskResult element would replace the first object.
                            GetDiskResultParser.parseGetDiskResult(output2.getDiskResult, xmlPullParser, name);
                            break;
                        }
                }
                // next() also runs right after a nested parser returns, stepping past the end tag
                // it stopped on.
                eventType = xmlPullParser.next();
            }
        } catch (Throwable e) {
            // Any error, whether from a malformed document or rethrown by a nested parser, is
            // printed and turns the result into null, so a partly filled output is never returned.
            e.printStackTrace();
            output2 = null;
        }
        return output2;
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Fills an ExtParam from an item element that holds key and value children.
     */
    public static class KeyValueParser {

        /**
         * Reads the key and value texts in either order until the end tag named endTag; a missing
         * child leaves that field unset, and a repeated one overwrites the earlier text.
         */
        public static void parseKeyValue(ExtParam item, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                int eventType = xmlPullParser.getEventType();
                // bFinish stops both the loop and the final next(), so the parser is left on the
                // end tag for the caller.
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if (!TextUtils.equals(name, "key")) {
                                if (!TextUtils.equals(name, "value")) {
                                    break;
                                } else {
                                    // nextText consumes the text and stops on the value's own end
                                    // tag, which the next() below then steps over, so that tag
                                    // never reaches the END_TAG branch.
                                    item.value = xmlPullParser.nextText();
                                    break;
                                }
                            } else {
                                item.key = xmlPullParser.nextText();
                                break;
                            }
                        // Matching is by name only, with no depth count, so the
                        // first end tag carrying endTag's name ends the loop.
                        case XmlPullParser.END_TAG:
                            if (!TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                break;
                            } else {
                                bFinish = true;
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                // Rethrowing unchecked lets the failure reach the top-level catch, which maps it
                // to a null result; sneakyThrow never returns, and the throw only satisfies the
                // compiler.
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Fills an Exif from an exif element; only the createTime child is read.
     */
    public static class ExifParser {

        public static void parseExif(Exif exif, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                // The first event seen is the exif start tag itself, which matches no child name
                // and is passed over.
                int eventType = xmlPullParser.getEventType();
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if (!TextUtils.equals(name, "createTime")) {
                                break;
                            } else {
                                exif.createTime = xmlPullParser.nextText();
                                break;
                            }
                        // End tags of other elements inside exif are ignored until the one named
                        // endTag appears.
                        case XmlPullParser.END_TAG:
                            if (!TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                break;
                            } else {
                                bFinish = true;
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Reads the text of a single item element into an Item.
     */
    public static class ItemParser {

        /**
         * ContentTagParser passes item as endTag, so for <item>photo</item> the opening tag gives
         * item.item the value photo, and since name equals endTag, bFinish is set at once; the
         * loop then exits without calling next(), leaving the end tag for the caller.
         */
        public static void parseItem(Item item, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                int eventType = xmlPullParser.getEventType();
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if (!TextUtils.equals(name, "item")) {
                                break;
                            } else {
                                item.item = xmlPullParser.nextText();
                                // nextText() leaves the parser on the item's own end tag.
                                bFinish = TextUtils.equals(name, endTag);
                                break;
                            }
                        // This branch ends the walk only when endTag names an element other than
                        // item; in that case every item child inside it is read, and the last text
                        // wins.
                        case XmlPullParser.END_TAG:
                            if (!TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                break;
                            } else {
                                bFinish = true;
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Collects the item children of a tag-list element into ContentTAGList.items.
     */
    public static class ContentTagParser {

        /**
         * Each item start tag gets a fresh Item filled by ItemParser; because ItemParser stops on
         * the item's end tag, the next() below moves to the following sibling. An element with no
         * item children leaves items null rather than empty.
         */
        public static void parseContentTags(ContentTAGList tagList, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                int eventType = xmlPullParser.getEventType();
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            // Only item children are recognised; the tag-list start tag itself,
                            // seen first, and any other child are passed over.
                            if (TextUtils.equals(name, "item")) {
                                Item item = new Item();
                                if (tagList.items == null) {
                                    tagList.items = new ArrayList<>();
                                }
                                ItemParser.parseItem(item, xmlPullParser, name);
                                // The Item is added after ItemParser returns, so items keep
                                // document order.
                                tagList.items.add(item);
                                break;
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (!TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                break;
                            } else {
                                bFinish = true;
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Maps the children of one contentInfo element onto ContentInfo fields, with one branch per
     * tag name.
     */
    public static class ContentInfoParser {

        /**
         * Text fields are copied as they are, while numeric and boolean fields go through
         * ParseUtils; the contentTAGList, exif and item children are delegated to nested parsers
         * that return on their own end tag. Tag matching is case sensitive, so only the spellings
         * listed here are recognised.
         */
        public static void parseContentInfo(ContentInfo contentInfo, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                // The contentInfo start tag itself is the first event and falls into the final
                // else branch.
                int eventType = xmlPullParser.getEventType();
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if (TextUtils.equals(name, "contentID")) {
                                contentInfo.contentID = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "contentName")) {
                                contentInfo.contentName = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "contentSuffix")) {
                                contentInfo.contentSuffix = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "contentSize")) {
                                // contentSize, fileEtag and fileVersion go through parseLong,
                                // counts and state flags use parseInt, and isShared uses
                                // parseBoolean.
                                contentInfo.contentSize = ParseUtils.parseLong(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "contentDesc")) {
                                contentInfo.contentDesc = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "isShared")) {
                                contentInfo.isShared = ParseUtils.parseBoolean(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "contentType")) {
                                contentInfo.contentType = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "contentOrigin")) {
                                contentInfo.contentOrigin = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "updateTime")) {
                                contentInfo.updateTime = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "commentCount")) {
                                contentInfo.commentCount = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "thumbnailURL")) {
                                contentInfo.thumbnailURL = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "bigthumbnailURL")) {
                                contentInfo.bigthumbnailURL = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "presentURL")) {
                                contentInfo.presentURL = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "presentLURL")) {
                                contentInfo.presentLURL = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "presentHURL")) {
                                contentInfo.presentHURL = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "contentTAGList")) {
                                // contentTAGList is handed to ContentTagParser, which consumes its
                                // item children; item tags that reach the branch further down
                                // therefore lie outside that list and become extInfo entries.
                                contentInfo.contentTAGList = new ContentTAGList();
                                ContentTagParser.parseContentTags(contentInfo.contentTAGList, xmlPullParser, name);
                                break;
                            } else if (TextUtils.equals(name, "shareDoneeCount")) {
                                contentInfo.shareDoneeCount = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "safestate")) {
                                contentInfo.safestate = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "transferstate")) {
                                contentInfo.transferstate = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "isFocusContent")) {
                                contentInfo.isFocusContent = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "updateShareTime")) {
                                contentInfo.updateShareTime = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "uploadTime")) {
                                contentInfo.uploadTime = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "EtagOprType")) {
                                contentInfo.eTagOprType = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "openType")) {
                                contentInfo.openType = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "auditResult")) {
                                contentInfo.auditResult = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "parentCatalogId")) {
                                contentInfo.parentCatalogId = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "channel")) {
                                contentInfo.channel = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "geoLocFlag")) {
                                contentInfo.geoLocFlag = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "digest")) {
                                contentInfo.digest = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "version")) {
                                contentInfo.version = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "fileEtag")) {
                                contentInfo.fileEtag = ParseUtils.parseLong(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "fileVersion")) {
                                contentInfo.fileVersion = ParseUtils.parseLong(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "tombstoned")) {
                                contentInfo.tombstoned = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "proxyID")) {
                                contentInfo.proxyID = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "moved")) {
                                contentInfo.moved = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "midthumbnailURL")) {
                                contentInfo.midthumbnailURL = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "owner")) {
                                contentInfo.owner = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "modifier")) {
                                contentInfo.modifier = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "shareType")) {
                                contentInfo.shareType = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "exif")) {
                                // A repeated exif element replaces the earlier Exif object.
                                contentInfo.exif = new Exif();
                                ExifParser.parseExif(contentInfo.exif, xmlPullParser, name);
                                break;
                            } else if (TextUtils.equals(name, "item")) {
                                // Each item outside contentTAGList becomes one ExtParam, read as a
                                // key and value pair and appended in document order; extInfo stays
                                // null if there are none.
                                ExtParam item = new ExtParam();
                                if (contentInfo.extInfo == null) {
                                    contentInfo.extInfo = new ArrayList<>();
                                }
                                KeyValueParser.parseKeyValue(item, xmlPullParser, name);
                                contentInfo.extInfo.add(item);
                                break;
                            } else {
                                break;
                            }
                        // The loop stops on the first end tag named endTag, leaving the parser
                        // there for ContentListParser to step past.
                        case XmlPullParser.END_TAG:
                            if (!TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                break;
                            } else {
                                bFinish = true;
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Reads a content list element: its length attribute and every contentInfo child.
     */
    public static class ContentListParser {

        /**
         * Entered on the contentList start tag itself, which is why that name is tested here: the
         * length attribute is read from the very tag that started this call. For example, with
         * <contentList length="2">, the text 2 is passed to ParseUtils.parseInt and the result
         * stored in contentList.length, while a missing or empty attribute leaves length
         * untouched.
         */
        public static void parseContentList(ContentList contentList, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                int eventType = xmlPullParser.getEventType();
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if (TextUtils.equals(name, "contentList")) {
                                String length = xmlPullParser.getAttributeValue(null, "length");
                                if (StringUtil.isNullOrEmpty(length)) {
                                    break;
                                } else {
                                    contentList.length = ParseUtils.parseInt(length);
                                    break;
                                }
                            } else if (TextUtils.equals(name, "contentInfo")) {
                                // The list is created only when the first contentInfo appears, so
                                // a contentList with no entries keeps list null, and each entry is
                                // appended after its parser returns, in document order.
                                ContentInfo contentInfo = new ContentInfo();
                                if (contentList.list == null) {
                                    contentList.list = new ArrayList<>();
                                }
                                ContentInfoParser.parseContentInfo(contentInfo, xmlPullParser, name);
                                contentList.list.add(contentInfo);
                                break;
                            } else {
                                break;
                            }
                        case XmlPullParser.END_TAG:
                            if (!TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                break;
                            } else {
                                bFinish = true;
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Maps the children of one catalogInfo element onto CatalogInfo fields.
     */
    public static class CatalogInfoParser {

        /**
         * Works like ContentInfoParser but delegates no children: every recognised tag is read
         * with nextText and converted through ParseUtils where the field is numeric or boolean,
         * and unknown tags, including the catalogInfo start tag itself, are ignored.
         */
        public static void parseCatalogInfo(CatalogInfo catalogInfo, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                int eventType = xmlPullParser.getEventType();
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if (TextUtils.equals(name, "catalogID")) {
                                catalogInfo.catalogID = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "catalogName")) {
                                catalogInfo.catalogName = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "catalogType")) {
                                catalogInfo.catalogType = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "createTime")) {
                                catalogInfo.createTime = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "updateTime")) {
                                catalogInfo.updateTime = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "isShared")) {
                                catalogInfo.isShared = ParseUtils.parseBoolean(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "catalogLevel")) {
                                catalogInfo.catalogLevel = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "shareDoneeCount")) {
                                catalogInfo.shareDoneeCount = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "ETagOprType")) {
                                catalogInfo.eTagOprType = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "openType")) {
                                catalogInfo.openType = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "parentCatalogId")) {
                                catalogInfo.parentCatalogID = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "dirEtag")) {
                                catalogInfo.dirEtag = ParseUtils.parseLong(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "tombstoned")) {
                                catalogInfo.tombstoned = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "proxyID")) {
                                catalogInfo.proxyID = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "moved")) {
                                catalogInfo.moved = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "isFixedDir")) {
                                catalogInfo.isFixedDir = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "isSynced")) {
                                catalogInfo.isSynced = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "owner")) {
                                catalogInfo.owner = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "modifier")) {
                                catalogInfo.modifier = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "path")) {
                                catalogInfo.path = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "shareType")) {
                                catalogInfo.shareType = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else {
                                break;
                            }
                        case XmlPullParser.END_TAG:
                            // Stops on the first end tag named endTag, leaving it for
                            // CatalogListParser's next() to step past.
                            if (TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                bFinish = true;
                                break;
                            } else {
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Collects the catalogInfo children of a catalog list element in document order.
     */
    public static class CatalogListParser {

        /**
         * Unlike ContentListParser, no length attribute is read from the start tag. Each
         * catalogInfo start tag is handed to CatalogInfoParser, which returns on that entry's end
         * tag, and the filled object is appended afterwards; list stays null when there are no
         * entries.
         */
        public static void parseCatalogList(CatalogList catalogList, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                int eventType = xmlPullParser.getEventType();
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if (TextUtils.equals(name, "catalogInfo")) {
                                CatalogInfo catalogInfo = new CatalogInfo();
                                if (catalogList.list == null) {
                                    catalogList.list = new ArrayList<>();
                                }
                                CatalogInfoParser.parseCatalogInfo(catalogInfo, xmlPullParser, name);
                                catalogList.list.add(catalogInfo);
                                break;
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (!TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                break;
                            } else {
                                bFinish = true;
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Reads the direct fields of a getDiskResult element and both of its lists.
     */
    public static class GetDiskResultParser {

        /**
         * parentCatalogID is kept as raw text and nodeCount goes through ParseUtils.parseInt.
         * catalogList and contentList each get a fresh object and their own parser, which returns
         * on the list's end tag, so child tags such as catalogInfo never reach this loop. A
         * repeated list element replaces the earlier list object.
         */
        public static void parseGetDiskResult(GetDiskResult diskResult, XmlPullParser xmlPullParser, String endTag) {
            boolean bFinish = false;
            try {
                int eventType = xmlPullParser.getEventType();
                while (!bFinish) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName();
                            if (TextUtils.equals(name, "parentCatalogID")) {
                                diskResult.parentCatalogID = xmlPullParser.nextText();
                                break;
                            } else if (TextUtils.equals(name, "nodeCount")) {
                                diskResult.nodeCount = ParseUtils.parseInt(xmlPullParser.nextText());
                                break;
                            } else if (TextUtils.equals(name, "catalogList")) {
                                diskResult.catalogList = new CatalogList();
                                CatalogListParser.parseCatalogList(diskResult.catalogList, xmlPullParser, name);
                                break;
                            } else if (TextUtils.equals(name, "contentList")) {
                                diskResult.contentList = new ContentList();
                                ContentListParser.parseContentList(diskResult.contentList, xmlPullParser, name);
                                break;
                            } else {
                                break;
                            }
                        // The walk ends at the first end tag named endTag, which the top-level
                        // loop then steps past.
                        case XmlPullParser.END_TAG:
                            if (!TextUtils.equals(xmlPullParser.getName(), endTag)) {
                                break;
                            } else {
                                bFinish = true;
                                break;
                            }
                    }
                    if (!bFinish) {
                        eventType = xmlPullParser.next();
                    }
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }
}
