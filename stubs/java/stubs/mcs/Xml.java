/*
 * Stand-in for the cloud API server behind com.huawei.mcs (the personal cloud's XML-over-HTTP API): small XML helpers.
 */
package stubs.mcs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/** Reading request bodies and writing answers. */
final class Xml {
    private Xml() {
    }

    /** The root element of an XML body, or null when the body is no XML. */
    static Element parse(byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            return doc.getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** Text of the first descendant element of that name ("" when missing). */
    static String text(Element e, String name) {
        Element c = first(e, name);
        return c == null ? "" : c.getTextContent().trim();
    }

    static int num(Element e, String name, int dflt) {
        try {
            return Integer.parseInt(text(e, name));
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    static long lnum(Element e, String name, long dflt) {
        try {
            return Long.parseLong(text(e, name));
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    static Element first(Element e, String name) {
        if (e == null) {
            return null;
        }
        if (e.getTagName().equals(name)) {
            return e;
        }
        NodeList l = e.getElementsByTagName(name);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    static List<Element> all(Element e, String name) {
        List<Element> out = new ArrayList<>();
        if (e != null) {
            NodeList l = e.getElementsByTagName(name);
            for (int i = 0; i < l.getLength(); i++) {
                out.add((Element) l.item(i));
            }
        }
        return out;
    }

    /** Direct child elements. */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        if (e != null) {
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    out.add((Element) n);
                }
            }
        }
        return out;
    }

    /** The element written back as XML text (no declaration). */
    static String write(Element e) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(e), new StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** &lt;name&gt;escaped value&lt;/name&gt; */
    static String el(String name, Object value) {
        return "<" + name + ">" + esc(value == null ? "" : String.valueOf(value)) + "</" + name + ">";
    }
}
