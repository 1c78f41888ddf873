/*
 * Holds the single root XmlElement of a parsed or built document.
 */
package qzyd.speed.bmsh.speech.business.xml;

/**
 * XMLElement根元素
 */
public class XmlDoc {

    private XmlElement mRoot;

    /**
     * 添加根节点
     */
    public XmlElement addRoot(String name) {
        // Replaces any earlier root, discarding the old tree.
        mRoot = new XmlElement(name);
        return mRoot;
    }

    public XmlElement getRoot() {
        return mRoot;
    }

    /**
     * Detaches the root and returns it. After this call getRoot returns null.
     */
    public XmlElement removeRoot() {
        XmlElement root = mRoot;
        mRoot = null;
        return root;
    }

    @Override
    public String toString() {
        return "XmlDoc [mRoot=" + mRoot + "]";
    }

}
