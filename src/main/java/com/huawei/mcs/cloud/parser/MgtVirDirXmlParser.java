/*
 * Turns an XML response string into a MgtVirDirOutput. The only field filled here is resultCode,
 * read from the resultCode attribute of a result element. parseXmlString is the BaseXmlParser
 * entry point and forwards to parseMgtVirDir, which walks the pull-parser events once from start
 * to end. The object being filled lives in the instance field result, so two parses running at
 * once on one instance share it.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirOutput;
import com.huawei.tep.utils.Logger;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MgtVirDirXmlParser extends BaseXmlParser {
    private static final String TAG = MgtVirDirXmlParser.class.getSimpleName();
    /**
     * Reassigned on every non-empty parse; it holds the object being filled until it is handed
     * back as the output.
     */
    private MgtVirDirOutput result;
    @Override
    public Object parseXmlString(String response) {
        return parseMgtVirDir(response);
    }
    
    public MgtVirDirOutput parseMgtVirDir(String xml) {
        // Stays null when the input is null or empty, so such input returns null rather than an
        // empty output.
        MgtVirDirOutput output = null;
        try {
            if (!TextUtils.isEmpty(xml)) {
                result = new MgtVirDirOutput();
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(xml));
                int type=parser.getEventType();
                Logger.d(TAG, "start parse");
                while(XmlPullParser.END_DOCUMENT != type){
                    String nodeName = parser.getName();
                    switch(type) {
                    case XmlPullParser.START_TAG:  
                        if ("result".equals(nodeName)) {
                            // A missing or non-numeric attribute gives 0 through
                            // ParseUtils.parseInt, and a later result element overwrites an
                            // earlier one.
                            result.resultCode = ParseUtils.parseInt(parser.getAttributeValue(null, "resultCode"));
                        }
                        break;
                    }    
                    type=parser.next();
                }
                output = result;
            }
            
        } catch (Throwable e) {
            throw rethrow(e);
        }
        return output;

    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
