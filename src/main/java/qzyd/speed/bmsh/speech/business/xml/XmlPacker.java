/*
 * Serialises an XmlDoc tree into an XML string with an Android XmlSerializer. pack writes the
 * declaration, then writeElement recurses depth first from the root. Each element is written as
 * start tag, attributes, text, children and end tag. Errors are printed and swallowed, so the
 * caller always receives a string, possibly partial.
 */
package qzyd.speed.bmsh.speech.business.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

/**
 * XML打包类
 */

public class XmlPacker {

    private final static String DEFALT_CHARSET = "utf-8";

    public static String pack(XmlDoc xmlDocValue) {
        StringWriter write = new StringWriter();
        XmlSerializer xml = Xml.newSerializer();

        try {
            xml.setOutput(write);
            // Writes a declaration with encoding utf-8 and standalone yes.
            xml.startDocument(DEFALT_CHARSET, true);

            // A null document or root raises NullPointerException, which is caught. The result
            // then holds only the declaration.
            XmlElement element = xmlDocValue.getRoot();
            writeElement(xml, element);

            xml.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Never null. After an error it contains whatever was written before the failure.
        return write.toString();
    }

    /**
     * The serializer accepts attributes only straight after startTag. For that reason attributes
     * are written before any text or child; otherwise it throws IllegalStateException.
     */
    private static void writeElement(XmlSerializer xml, XmlElement element)
            throws IllegalArgumentException, IllegalStateException,
            IOException {
        // Element
        String name = element.getName();
        // 元素的值
        String value = element.getValue();

        LinkedHashMap<String, XmlAttribute> attribute = element.getAttributes();
        LinkedHashMap<String, List<XmlElement>> subElement = element.getSubElements();

        xml.startTag(null, name);
        // 元素的属性
        if (attribute != null && attribute.size() > 0) {
            Set<String> attrKeys = attribute.keySet();
            for (String key : attrKeys) {
                XmlAttribute attr = attribute.get(key);
                // Attributes with a null name or value are skipped, not written as empty.
                if (attr != null && attr.getValue() != null && attr.getName() != null) {
                    xml.attribute(null, attr.getName(), attr.getValue());
                }
            }
        }

        // 元素的内容
        if (value != null) {
            // Only the element's single stored value is written, and it comes before all children.
            // Text that sat between children is not kept.
            xml.text(value);
        }

        // 子元素
        if (subElement != null && subElement.size() > 0) {
            Set<String> subKeys = subElement.keySet();
            for (String key : subKeys) {
                // Children are written group by group, in the order their names were first added.
                List<XmlElement> elementList = subElement.get(key);
                if (elementList != null && elementList.size() > 0) {
                    for (XmlElement subEle : elementList) {
                        writeElement(xml, subEle);
                    }
                }
            }
        }

        xml.endTag(null, name);
    }

}
