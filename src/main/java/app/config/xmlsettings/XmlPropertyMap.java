/*
 * Turns a flat XML string into a map from the name of each element directly under the root to the
 * text of that element's first child node, and answers lookups with a caller-supplied default.
 * fromXml creates an instance and hands it back only when parseXml succeeds. parseXml writes into
 * the public values map as it goes, so calling it again on the same instance adds entries or
 * overwrites earlier ones instead of starting over.
 */
package app.config.xmlsettings;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlPropertyMap {
    public final HashMap<String, String> values=new HashMap<>();

    /**
     * Null or empty input returns null without parsing, and so does a parse failure, so callers
     * must handle a null result.
     */
    public static XmlPropertyMap fromXml(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        XmlPropertyMap jsonPropertyMap = new XmlPropertyMap();
        if (jsonPropertyMap.parseXml(str)) {
            return jsonPropertyMap;
        }
        return null;
    }

    public final boolean parseXml(String str) {
        DocumentBuilderFactory newInstance=DocumentBuilderFactory.newInstance();
        // refuse external entities where the parser supports it
        try {
            newInstance.setFeature("http://xml.org/sax/features/external-general-entities", false);
            newInstance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        try {
            // getBytes() encodes with the platform default charset before the bytes reach the
            // parser.
            Element documentElement=newInstance.newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes())).getDocumentElement();
            if (documentElement!=null) {
                NodeList childNodes=documentElement.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node item=childNodes.item(i);
                    // Type 1 is Node.ELEMENT_NODE, so text and comment nodes are skipped, and only
                    // direct children of the root are read, never deeper ones; for example
                    // <r><a>x</a><b/></r> yields {a=x}, while b has no child and is left out.
                    if (item!=null && item.getNodeType()==1) {
                        Element element=(Element) item;
                        if (element.getFirstChild()!=null) {
                            // A repeated element name overwrites the earlier entry, and if the
                            // first child is itself an element its node value is null, so null is
                            // stored.
                            this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // Success is reported even when no child produced an entry, leaving the map empty.
            return true;
        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Because containsKey is checked, a key stored with a null value returns null rather than the
     * default.
     */
    public String getValue(String str, String str2) {
        return this.values.containsKey(str) ? this.values.get(str) : str2;
    }
}
