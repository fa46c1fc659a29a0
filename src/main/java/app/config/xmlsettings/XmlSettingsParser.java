/*
 * Pull-parses a settings XML string in one forward pass and fills public fields: items holds
 * pieces split out of one element's text, refs holds an attribute value taken from another
 * element, and tagValues maps element names to their text inside a marked section. parse skips
 * input equal to lastXml, and for new input it resets all three before reading, so they reflect
 * only the latest distinct string. Tag names, the separator, the attribute name and the input
 * encoding are all looked up through StringDecoder and StringTable by index.
 */
package app.config.xmlsettings;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.common.text.strings.codec.StringDecoder;
import app.common.text.strings.codec.StringTable;

public class XmlSettingsParser {
    /**
     * Set after every parse attempt, including a failed one, so the same failing string is not
     * parsed a second time.
     */
    public String lastXml;
    public final ArrayList<String> items;
    public final ArrayList<String> refs;
    /**
     * Null until the start tag of the marked section is seen, and set back to null for each new
     * input.
     */
    public HashMap<String, String> tagValues;

    public XmlSettingsParser() {
        this.items=new ArrayList<>();
        this.refs=new ArrayList<>();
    }

    public void parse(String str) {
        String str2 = this.lastXml;
        // input equal to the last parsed one is skipped
        if (str2==null || !str2.equals(str)) {
            // Clearing before parsing means a parse that fails partway leaves only results from
            // the current input, never from an older one.
            this.tagValues=null;
            this.items.clear();
            this.refs.clear();
            XmlPullParser newPullParser=Xml.newPullParser();
            ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(str.getBytes());
            try {
                // The encoding name passed to setInput comes from a string lookup instead of being
                // detected from the document.
                newPullParser.setInput(byteArrayInputStream, StringDecoder.decode(new byte[]{}, 34));
                int eventType=newPullParser.getEventType();
                // arrayList holds the list opened by the latest of five start tags, and data holds
                // the attributes of the latest record element; data is appended to arrayList when
                // the matching end tag arrives.
                ArrayList arrayList=null;
                StringMap data = null;
                // while set, the text of every start tag is stored under its tag name
                boolean z = false;
                // Event codes are the XmlPullParser constants: 1 is END_DOCUMENT, 2 is START_TAG
                // and 3 is END_TAG.
                while (eventType!=1) {
                    if (eventType==2) {
                        String name=newPullParser.getName();
                        if (StringDecoder.decode(new byte[]{}, 17).equals(name)) {
                            arrayList=new ArrayList();
                        } else if (StringTable.decode(new byte[]{}, 183).equals(name)) {
                            arrayList=new ArrayList();
                        } else if (StringTable.decode(new byte[]{}, 40).equals(name)) {
                            arrayList=new ArrayList();
                        } else if (StringDecoder.decode(new byte[]{}, 187).equals(name)) {
                            arrayList=new ArrayList();
                        } else if (StringDecoder.decode(new byte[]{}, 234).equals(name)) {
                            arrayList=new ArrayList();
                        } else if (StringTable.decode(new byte[]{}, 5).equals(name)) {
                            // Every attribute is copied by name, so <x a="1" b="2"> gives {a=1,
                            // b=2}.
                            HashMap<String, String> hashMap=new HashMap();
                            for (int i = 0; i < newPullParser.getAttributeCount(); i++) {
                                hashMap.put(newPullParser.getAttributeName(i), newPullParser.getAttributeValue(i));
                            }
                            data=new StringMap(hashMap);
                        } else if (StringTable.decode(new byte[]{}, 249).equals(name)) {
                            // A fresh map replaces any earlier one, so if the section appears
                            // twice only the last one's values are kept.
                            this.tagValues=new HashMap();
                            z=true;
                        } else if (z) {
                            String nextText=newPullParser.nextText();
                            this.tagValues.put(name, nextText);
                        } else if (StringTable.decode(new byte[]{}, 177).equals(name)) {
                            String nextText2=newPullParser.nextText();
                            // Empty text adds nothing, the separator is treated as a regular
                            // expression by split, and trailing empty pieces are dropped, which
                            // can leave an empty array.
                            if (nextText2.length() > 0) {
                                String[] split=nextText2.split(StringTable.decode(new byte[]{}, 9));
                                if (split.length > 0) {
                                    Collections.addAll(this.items, split);
                                }
                            }
                        } else if (StringTable.decode(new byte[]{}, 104).equals(name)) {
                            // A null namespace matches only an attribute without a namespace, and
                            // an element lacking that attribute adds nothing.
                            String attributeValue=newPullParser.getAttributeValue(null, StringTable.decode(new byte[]{}, 54));
                            if (attributeValue!=null) {
                                this.refs.add(attributeValue);
                            }
                        }
                    } else if (eventType==3) {
                        String name2=newPullParser.getName();
                        if (StringTable.decode(new byte[]{}, 66).equals(name2)) {
                            if (arrayList!=null) {
                                arrayList.add(data);
                            }
                        } else if (StringTable.decode(new byte[]{}, 110).equals(name2)) {
                            // When the section's end tag arrives, later tags go back to the item
                            // and ref rules.
                            z=false;
                        }
                    }
                     eventType=newPullParser.next();
                }
            } catch (XmlPullParserException|IOException e) {
                e.printStackTrace();
            }
            this.lastXml=str;
        }
    }
}
