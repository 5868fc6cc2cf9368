/*
 * Stand-in test server (in place of the Python test server that commands devices): the XML it
 * writes and reads. Messages are built as text, element by element, with the element names of the
 * client's JAXB classes (melsario.*, IO.xmlCustomVariables); incoming messages are read with the
 * JDK's DOM parser, which also decodes the entities the client's marshaller writes.
 */
package qcsserver;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

final class Xml {

    private final StringBuilder sb = new StringBuilder();

    Xml open(String name) {
        sb.append('<').append(name).append('>');
        return this;
    }

    Xml close(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    Xml el(String name, String text) {
        open(name);
        sb.append(escape(text == null ? "" : text));
        return close(name);
    }

    Xml raw(String xml) {
        sb.append(xml);
        return this;
    }

    /** logDetails is a Map for JAXB, written as entry/key/value. */
    Xml map(String name, Map<String, String> entries) {
        open(name);
        for (Map.Entry<String, String> e : entries.entrySet())
            open("entry").el("key", e.getKey()).el("value", e.getValue()).close("entry");
        return close(name);
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    /** A whole server Request: its RequestType and the payload element(s). */
    static String request(String type, String payload) {
        return new Xml().open("Request").el("RequestType", type).raw(payload).close("Request").toString();
    }

    static String function(String call, String value) {
        return request("function", new Xml().open("function").el("function_call", call)
                .el("function_value", value).close("function").toString());
    }

    static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\r': out.append("&#13;"); break;
                default:
                    // XML 1.0 has no other control characters but tab and line feed.
                    if (c < 0x20 && c != '\t' && c != '\n') out.append(' ');
                    else out.append(c);
            }
        }
        return out.toString();
    }

    static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /** The elements directly under parent with this name. */
    static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        if (parent == null) return found;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) found.add((Element) n);
        return found;
    }

    static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Text of a direct child, or "" when it is missing. */
    static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? "" : e.getTextContent();
    }
}
