/*
 * Parses the answer once with an XmlPullParser into a Node tree, then fills a new instance of the
 * target class by reflection. The fields of the class and its superclasses are looked up from the
 * root: simple types are converted from attribute or element text, and nested objects and list
 * items are built recursively from their own element. Names are matched through same(). Parse,
 * instantiation and number-format errors propagate to the caller of create.
 */
package com.huawei.mcs.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Binds an MCS XML answer to a plain data class by field names: a field takes the attribute or
 * the nearest element of its name (letter case and underscores ignored, so error_code fills
 * errorCode); an array or List field takes the
 * element children of its element, or, without one, the elements named like its item class;
 * other object fields are bound from their element the same way.
 */
public class ObjectFactory {

    /** Element tree of the answer. */
    static final class Node {
        final String name;
        /**
         * Name/value pairs in document order; attr returns the first pair whose name matches.
         */
        final List<String[]> attrs = new ArrayList<String[]>();
        final List<Node> children = new ArrayList<Node>();
        /**
         * Collects only the text and CDATA directly inside this element, including whitespace
         * between child tags; children's text stays in the children.
         */
        final StringBuilder text = new StringBuilder();

        Node(String name) {
            this.name = name;
        }

        String attr(String n) {
            for (String[] a : attrs) {
                if (same(a[0], n)) {
                    return a[1];
                }
            }
            return null;
        }

        /** Breadth-first, so the nearest element of that name wins. */
        Node find(String n) {
            // The search starts at the children, so this node itself never matches. For
            // <r><a><b/></a><b/></r>, find("b") returns the second b, at depth one, before the
            // nested one.
            LinkedList<Node> queue = new LinkedList<Node>(children);
            while (!queue.isEmpty()) {
                Node c = queue.removeFirst();
                if (same(c.name, n)) {
                    return c;
                }
                queue.addAll(c.children);
            }
            return null;
        }

        /**
         * Depth-first, and it does not descend into a matching element, so a same-named element
         * nested inside a match is not collected separately.
         */
        void findAll(String n, List<Node> out) {
            for (Node c : children) {
                if (same(c.name, n)) {
                    out.add(c);
                } else {
                    c.findAll(n, out);
                }
            }
        }
    }

    static boolean same(String xmlName, String fieldName) {
        // Both names lose underscores and are compared case-insensitively, so "error_code" and
        // "errorCode" both become "errorcode".
        return xmlName.replace("_", "").equalsIgnoreCase(fieldName.replace("_", ""));
    }

    public <T> T create(Class<T> type, String xml) throws Exception {
        if (xml == null) {
            throw new IllegalArgumentException("xml is null");
        }
        Node root = parse(xml);
        // the root itself stands for the object, e.g. <result resultCode="0">…</result>
        Node holder = new Node("");
        holder.children.add(root);
        // The target class needs an accessible no-argument constructor, or newInstance throws.
        T obj = type.newInstance();
        bindFields(obj, type, root, holder);
        return obj;
    }

    private static Node parse(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        LinkedList<Node> stack = new LinkedList<Node>();
        Node root = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                Node n = new Node(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    n.attrs.add(new String[]{parser.getAttributeName(i), parser.getAttributeValue(i)});
                }
                // The first start tag becomes the root; the stack holds the open elements, so each
                // new element is attached to the innermost one.
                if (stack.isEmpty()) {
                    root = n;
                } else {
                    stack.getLast().children.add(n);
                }
                stack.addLast(n);
            } else if (event == XmlPullParser.END_TAG) {
                stack.removeLast();
            } else if ((event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) && !stack.isEmpty()) {
                stack.getLast().text.append(parser.getText());
            }
            event = parser.next();
        }
        if (root == null) {
            throw new IllegalArgumentException("no element in answer");
        }
        return root;
    }

    private void bindFields(Object obj, Class<?> type, Node node, Node searchFrom) throws Exception {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Static, final and synthetic fields are never bound, which also skips
                // compiler-added references to an enclosing instance.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                bindField(obj, f, node, searchFrom);
            }
        }
    }

    private void bindField(Object obj, Field f, Node node, Node searchFrom) throws Exception {
        Class<?> ft = f.getType();
        String name = f.getName();
        if (isSimple(ft)) {
            // An attribute of that name wins over a descendant element.
            String value = node.attr(name);
            if (value == null) {
                Node e = node.find(name);
                if (e != null) {
                    value = e.text.toString();
                }
            }
            if (value != null) {
                // Blank text for a non-String type becomes null instead of failing in valueOf. A
                // primitive field then keeps its default: for <size> </size>, a long field stays
                // 0, while a Long field is set to null.
                Object v = convert(ft, value.trim().length() == 0 && ft != String.class ? null : value);
                if (v != null || !ft.isPrimitive()) {
                    f.set(obj, v);
                }
            }
            return;
        }
        if (ft.isArray() || List.class.isAssignableFrom(ft)) {
            // A raw List, or one whose type argument is not a plain class, takes String items.
            Class<?> item = ft.isArray() ? ft.getComponentType() : listItem(f);
            List<Node> items = new ArrayList<Node>();
            Node e = node.find(name);
            if (e != null) {
                // When an element named like the field exists, every element child becomes an item
                // whatever its name, so <list><a/><b/></list> gives two items.
                items.addAll(e.children);
            } else if (item != null) {
                // Otherwise items are gathered by the item class name with its first letter
                // lowered, so class ContentInfo collects every contentInfo element below this
                // node.
                node.findAll(lowerFirst(item.getSimpleName()), items);
            }
            // The field is left untouched only when neither is found; an empty named element still
            // yields an empty array or list.
            if (e == null && items.isEmpty()) {
                return;
            }
            List<Object> values = new ArrayList<Object>();
            for (Node n : items) {
                values.add(bindValue(item, n));
            }
            if (ft.isArray()) {
                Object arr = Array.newInstance(item, values.size());
                for (int i = 0; i < values.size(); i++) {
                    // Null items, such as blank text for a number, leave the slot at its default,
                    // which also avoids Array.set throwing on a primitive array.
                    if (values.get(i) != null) {
                        Array.set(arr, i, values.get(i));
                    }
                }
                f.set(obj, arr);
            } else {
                // The value is an ArrayList, so the declared List type must accept one.
                f.set(obj, values);
            }
            return;
        }
        Node e = node.find(name);
        if (e == null && same(node.name, name)) {
            // the element itself carries the field's name (e.g. the result element of an output)
            e = node;
        }
        if (e != null) {
            f.set(obj, bindValue(ft, e));
        }
    }

    private Object bindValue(Class<?> type, Node n) throws Exception {
        // Without a usable type, the element's raw text is returned.
        if (type == null || type == Object.class) {
            return n.text.toString();
        }
        if (isSimple(type)) {
            String text = n.text.toString();
            return convert(type, text.trim().length() == 0 && type != String.class ? null : text);
        }
        Object o = type.newInstance();
        // A nested object searches only within its own element and its attributes.
        bindFields(o, type, n, n);
        return o;
    }

    private static Class<?> listItem(Field f) {
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
            if (a instanceof Class) {
                return (Class<?>) a;
            }
        }
        return String.class;
    }

    private static boolean isSimple(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class
                || t == Character.class;
    }

    private static Object convert(Class<?> t, String v) {
        if (t == String.class) {
            return v;
        }
        if (v == null) {
            return null;
        }
        v = v.trim();
        if (t == int.class || t == Integer.class) {
            return Integer.valueOf(v);
        }
        if (t == long.class || t == Long.class) {
            return Long.valueOf(v);
        }
        if (t == boolean.class || t == Boolean.class) {
            // Only "1" and any case of "true" give true.
            return "1".equals(v) || Boolean.parseBoolean(v);
        }
        if (t == double.class || t == Double.class) {
            return Double.valueOf(v);
        }
        if (t == float.class || t == Float.class) {
            return Float.valueOf(v);
        }
        if (t == short.class || t == Short.class) {
            return Short.valueOf(v);
        }
        if (t == byte.class || t == Byte.class) {
            return Byte.valueOf(v);
        }
        if (t == char.class || t == Character.class) {
            // Only the first character is kept.
            return v.length() > 0 ? v.charAt(0) : null;
        }
        // Other Number subclasses, such as BigDecimal, are not converted and come back as null.
        return null;
    }

    private static String lowerFirst(String s) {
        return s.length() == 0 ? s : s.substring(0, 1).toLowerCase(Locale.US) + s.substring(1);
    }
}
