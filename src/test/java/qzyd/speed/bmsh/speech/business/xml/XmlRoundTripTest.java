/*
 * Builds a small XmlDoc, packs it to text with XmlPacker and parses that text back with XmlParser.
 * It then checks the root name, an attribute and a child's value, and that an attribute with a
 * null value is left out of the packed text.
 */
package qzyd.speed.bmsh.speech.business.xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The voice assistant's result XML: attributes and nested elements survive packing and parsing,
 * and an attribute without a value is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlRoundTripTest {

    @Test
    public void packAndParseKeepAttributesAndChildren() {
        XmlDoc doc = new XmlDoc();
        XmlElement root = doc.addRoot("result");
        root.addAttribute("focus", "telephone");
        root.addAttribute("empty", null);
        XmlElement name = root.addSubElement("name");
        name.setValue("东哥");

        String xml = XmlPacker.pack(doc);
        assertTrue(xml, xml.contains("focus=\"telephone\""));
        assertTrue(xml, !xml.contains("empty="));

        XmlDoc back = XmlParser.parse(xml);
        assertEquals("result", back.getRoot().getName());
        assertEquals("telephone", back.getRoot().getAttribute("focus").getValue());
        // getSubElement returns a list of same-named children; index 0 is the one name element
        // added.
        assertEquals("东哥", back.getRoot().getSubElement("name").get(0).getValue());
    }
}
