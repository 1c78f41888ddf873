/*
 * A mutable XML node with a name, one text value, attributes kept in insertion order, and children
 * grouped into lists by tag name. Groups keep the order in which names were first seen, so the
 * packer writes all children of one name together. The original interleaving of different names is
 * lost. The parser builds these nodes and the packer walks them.
 */
package qzyd.speed.bmsh.speech.business.xml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * xml中元素
 */

public class XmlElement {
    private String mName;
    private String mValue;
    /**
     * Keyed by attribute name. Adding an existing name replaces the old attribute but keeps its
     * original position.
     */
    private LinkedHashMap<String, XmlAttribute> mAttribute = new LinkedHashMap<>();

    /**
     * Children are grouped by tag name. For example, <a/><b/><a/> is stored as a→[a,a] and b→[b],
     * and is written back as <a/><a/><b/>.
     */
    private LinkedHashMap<String, List<XmlElement>> mSubElements = new LinkedHashMap<>();

    public XmlElement(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public String getValue() {
        return this.mValue;
    }

    public XmlAttribute addAttribute(String name, String value) {
        XmlAttribute xmlAtt = new XmlAttribute(name, value);
        mAttribute.put(name, xmlAtt);

        return xmlAtt;
    }

    public XmlAttribute getAttribute(String name) {
        return this.mAttribute.get(name);
    }

    /**
     * Returns the live map rather than a copy, so changes through it alter this element.
     */
    public LinkedHashMap<String, XmlAttribute> getAttributes() {
        return this.mAttribute;
    }

    public XmlAttribute removeAttribute(String name) {
        return mAttribute.remove(name);
    }

    /**
     * Creates a child and appends it to the list for its name. The list is created on first use.
     */
    public XmlElement addSubElement(String name) {
        XmlElement xmlEm = new XmlElement(name);
        List<XmlElement> elements = mSubElements.get(name);
        if (null == elements) {
            // Copy-on-write lists let a group be iterated while it changes. Iterators see a
            // snapshot.
            elements = new CopyOnWriteArrayList<>();
            elements.add(xmlEm);
        } else {
            elements.add(xmlEm);
        }

        mSubElements.put(name, elements);
        return xmlEm;
    }

    /**
     * Attaches an existing element under its own name. A null argument is ignored.
     */
    public void addSubElement(XmlElement xmlEm) {
        if (null != xmlEm) {
            List<XmlElement> elements = mSubElements.get(xmlEm.getName());
            if (null == elements) {
                elements = new CopyOnWriteArrayList<>();
                elements.add(xmlEm);
            } else {
                elements.add(xmlEm);
            }

            mSubElements.put(xmlEm.getName(), elements);
        }
    }

    /**
     * Returns null when no child has that name.
     */
    public List<XmlElement> getSubElement(String name) {
        return mSubElements.get(name);
    }

    public LinkedHashMap<String, List<XmlElement>> getSubElements() {
        return this.mSubElements;
    }

    public List<XmlElement> removeSubElement(String name) {
        return mSubElements.remove(name);
    }

    /**
     * Removes one matching child by equals, which is identity here. A group emptied this way stays
     * in the map, so getSubElement then returns an empty list instead of null.
     */
    public boolean removeSubElement(XmlElement xmlEm) {
        boolean result = false;
        if (null != xmlEm) {
            List<XmlElement> elements = mSubElements.get(xmlEm.getName());
            if (null != elements && !elements.isEmpty()) {
                result = elements.remove(xmlEm);
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "XmlElement [mName=" + mName + ", mValue=" + mValue
                + ", mAttribute=" + mAttribute + ", mSubElements="
                + mSubElements + "]";
    }

}
