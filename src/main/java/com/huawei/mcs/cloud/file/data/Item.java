package com.huawei.mcs.cloud.file.data;

import com.huawei.mcs.util.xml.parser.XmlReader;

import java.io.Serializable;

public class Item implements Serializable {
	public String item;

	@Override
	public String toString() {
		return "Item [item=" + item + "]";
	}
	
	/**
	 * Stores the text of the item element, and a later item start overwrites it. The loop stops
	 * with the end tag named tag still current.
	 */
	public void parseXml(XmlReader xml, String tag) {
        
        int parseRet = 1;
        while (parseRet != 0) {
            switch (xml.getEventType()) {
                case 2: // start tag
                    String tagName = xml.getName();
                    if ("item".equals(tagName)) {
                    	item = xml.nextText();
                    }
                    break;
                case 3: // end tag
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
