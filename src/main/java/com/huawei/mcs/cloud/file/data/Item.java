package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.util.xml.parser.XmlReader;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public class Item implements Serializable {
	public String item;

	@Override
	public String toString() {
		return "Item [item=" + item + "]";
	}
	
	/**
	 * Stores the text of the item element. The loop stops with the end tag named tag still current.
	 */
	public void parseXml(XmlReader xml, String tag) {
        
        int parseRet = 1;
        while (parseRet != 0) {
            switch (xml.getEventType()) {
                case XmlPullParser.START_TAG:
                    String tagName = xml.getName();
                    if ("item".equals(tagName)) {
                    	item = xml.nextText();
                    	// nextText leaves the reader on the end tag, which the loop checks next.
                    	continue;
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
