/*
 * A name and value pair. Both are set only by the constructor, since the class has no setters.
 */
package qzyd.speed.bmsh.speech.business.xml;

/**
 * A name="value" attribute of an XmlElement.
 */
public class XmlAttribute {

    private String name;
    private String value;

    public XmlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
