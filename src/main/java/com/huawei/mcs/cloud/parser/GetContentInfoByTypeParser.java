/*
 * Builds a GetContentInfoByTypeOutput from an XML string in one flat pass, matching start tags by
 * name at any depth instead of handing each element to its own sub-parser. The result tag's
 * resultCode attribute, getDiskResult's parentCatalogID and nodeCount, the two list lengths, and
 * the catalogInfo and contentInfo entries are all written straight into the output tree. Objects
 * are created as their container tags appear, so later tags need earlier ones: getDiskResult
 * before anything inside it, catalogList before catalogInfo, and contentList before contentInfo.
 * The inContentList flag decides which list a length tag belongs to.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeOutput;
import com.huawei.mcs.cloud.file.data.getdisk.CatalogList;
import com.huawei.mcs.cloud.file.data.getdisk.ContentList;
import com.huawei.mcs.cloud.file.data.getdisk.GetDiskResult;
import com.huawei.mcs.util.xml.parser.XmlReader;
import com.huawei.tep.utils.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class GetContentInfoByTypeParser extends BaseXmlParser {
    public GetContentInfoByTypeOutput parseContentInfoByType(String xml) {
        GetContentInfoByTypeOutput getContentInfoByTypeOutput = null;
        XmlReader parser = new XmlReader();
        // False while inside catalogList and true after a contentList tag; it steers each length
        // tag to the right list.
        boolean inContentList = false;
        parser.setInput(new StringReader(xml));
        // Each pass handles one event and then advances; END_DOCUMENT stops the loop, and nothing
        // is caught here, so any exception from XmlReader or from number parsing reaches the
        // caller.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // START_DOCUMENT arrives first, so the output exists before any start tag
                    // writes into it.
                    getContentInfoByTypeOutput = new GetContentInfoByTypeOutput();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (!TextUtils.equals(name, "result")) {
                        if (!TextUtils.equals(name, "getDiskResult")) {
                            if (!TextUtils.equals(name, "parentCatalogID")) {
                                if (!TextUtils.equals(name, "nodeCount")) {
                                    if (!TextUtils.equals(name, "catalogList")) {
                                        // A length tag met while inContentList is false is taken
                                        // as the catalog list's length; when the flag is true this
                                        // test fails and the tag falls through to the second
                                        // length check below. For example, catalogList, length 3,
                                        // contentList, length 5 puts 3 in catalogList.length and 5
                                        // in contentList.length.
                                        if (!TextUtils.equals(name, "length") || inContentList) {
                                            if (!TextUtils.equals(name, "catalogInfo")) {
                                                if (!TextUtils.equals(name, "contentList")) {
                                                    if (!TextUtils.equals(name, "length")) {
                                                        if (!TextUtils.equals(name, "contentInfo")) {
                                                            break;
                                                        } else {
                                                            // The entry is added to the list before parseXml
                                                            // reads its fields, and parseXml receives the tag
                                                            // name contentInfo as the marker for where that
                                                            // element ends.
                                                            ContentInfo contentInfo = new ContentInfo();
                                                            if (getContentInfoByTypeOutput.getDiskResult.contentList.list == null) {
                                                                getContentInfoByTypeOutput.getDiskResult.contentList.list = new ArrayList<>();
                                                            }
                                                            getContentInfoByTypeOutput.getDiskResult.contentList.list.add(contentInfo);
                                                            contentInfo.parseXml(parser, name);
                                                            break;
                                                        }
                                                    } else {
                                                        getContentInfoByTypeOutput.getDiskResult.contentList.length = ParseUtils.parseInt(parser.nextText());
                                                        break;
                                                    }
                                                } else {
                                                    // Setting the flag here routes any later length tag
                                                    // to this content list until a catalogList tag
                                                    // clears it.
                                                    getContentInfoByTypeOutput.getDiskResult.contentList = new ContentList();
                                                    inContentList = true;
                                                    break;
                                                }
                                            } else {
                                                CatalogInfo catalogInfo = new CatalogInfo();
                                                if (getContentInfoByTypeOutput.getDiskResult.catalogList.list == null) {
                                                    getContentInfoByTypeOutput.getDiskResult.catalogList.list = new ArrayList<>();
                                                }
                                                getContentInfoByTypeOutput.getDiskResult.catalogList.list.add(catalogInfo);
                                                catalogInfo.parseXml(parser, name);
                                                break;
                                            }
                                        } else {
                                            getContentInfoByTypeOutput.getDiskResult.catalogList.length = ParseUtils.parseInt(parser.nextText());
                                            break;
                                        }
                                    } else {
                                        // A new catalogList also clears the flag, so a following
                                        // length is counted for catalogs again.
                                        getContentInfoByTypeOutput.getDiskResult.catalogList = new CatalogList();
                                        inContentList = false;
                                        break;
                                    }
                                } else {
                                    getContentInfoByTypeOutput.getDiskResult.nodeCount = ParseUtils.parseInt(parser.nextText());
                                    break;
                                }
                            } else {
                                getContentInfoByTypeOutput.getDiskResult.parentCatalogID = parser.nextText();
                                break;
                            }
                        } else {
                            // Every later field write goes through getDiskResult, so this element
                            // must open before any of the tags it contains are met.
                            getContentInfoByTypeOutput.getDiskResult = new GetDiskResult();
                            break;
                        }
                    } else {
                        String value = parser.getAttributeValue(null, "resultCode");
                        // A missing or empty resultCode attribute leaves the output's resultCode
                        // untouched.
                        if (StringUtil.isNullOrEmpty(value)) {
                            break;
                        } else {
                            getContentInfoByTypeOutput.resultCode = ParseUtils.parseInt(value);
                            break;
                        }
                    }
            }
        }
        return getContentInfoByTypeOutput;
    }

    @Override
    public Object parseXmlString(String xml) {
        return parseContentInfoByType(xml);
    }
}
