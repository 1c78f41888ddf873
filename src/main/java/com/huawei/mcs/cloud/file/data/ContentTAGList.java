/*
 * Reads a contentTAGList element into a length taken from its attribute and a list of Item
 * objects. Each item subtree is parsed by Item.parseXml on the same reader. The call must start on
 * the contentTAGList start tag, because that tag is what creates the list.
 */
package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.util.xml.parser.XmlReader;
import com.huawei.tep.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ContentTAGList implements Serializable {
	public int length;
	/**
	 * Null until the contentTAGList start tag is seen. After that each item element appends one
	 * Item.
	 */
	public List<Item> items;
	

	@Override
	public String toString() {
		return "ContentTAGList [length=" + length + ", list=" + items + "]";
	}

	public void parseXml(XmlReader xml, String tag) {
        
        int parseRet = 1;
        while (parseRet != 0) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    String tagName = xml.getName();
                    if ("contentTAGList".equals(tagName)) {
                    	// Read from the attribute, not counted from the items. An empty or absent
                    	// attribute leaves length at its current value.
                    	String text = xml.getAttributeValue(null, "length");
    					if (!StringUtil.isNullOrEmpty(text)) {
    						length = Integer.parseInt(text);
    					}
    					items = new ArrayList<Item>(); 
                    } else if ("item".equals(tagName)) {
                    	Item item = new Item();
                    	// The item is added before it is parsed, so it stays in the list even if
                    	// parsing it fails.
                    	items.add(item);
                    	item.parseXml(xml, tagName);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (xml.getName().equals(tag)) {
                        parseRet = 0;
                    }
                    break;

                default:
                    break;
            }

            if (parseRet != 0) {
                xml.next();
            }
        }
    }

}
