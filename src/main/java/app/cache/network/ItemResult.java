/*
 * Holds one item's fields with fixed defaults and converts them to and from a string-keyed map.
 * The map constructor matches each entry's key against decoded names in a fixed if-else order and
 * passes the value to the matching setter, parsing numbers where the field is numeric. Unmatched
 * entries land in extras. toMap writes every field as text under a decoded key, then copies extras
 * on top. Setting status can replace message, so the order of those two setters decides which
 * message remains.
 */
package app.cache.network;

import app.support.text.codec.strings.ByteStringDecoder;
import app.support.text.codec.strings.StringDecoder;
import com.common.model.ItemPosition;

import java.util.HashMap;
import java.util.Map;

public class ItemResult {
    /**
     * Any field the map constructor finds no key for keeps its default here: index and limit start
     * at -1 and status at -4, a value for which setStatus would leave message untouched.
     */
    public int level = 1;
    public int offset = 0, index = -1, limit = -1;
    public int mode = 0;
    public String label = "";
    public String title = "";
    public int status = -4;
    public String summary = "";
    public String message = "";
    public String footer = "";
    public int count = 0;
    public float scale = 0;
    public float alpha = 1f;
    public String caption = "";
    public String tag = "";
    public HashMap<String, String> extras = new HashMap<>();

    public ItemResult() {

    }

    /**
     * Reads entries in HashMap iteration order, which is unspecified. If the input holds both a
     * status of -1 and a message entry, the final message depends on which entry is visited last.
     * Whichever entry comes later overwrites the other.
     */
    public ItemResult(HashMap<String, String> input) {
        for (Map.Entry<String, String> entry : input.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            // Skipping here matters: a null key would throw on key.equals, and a null value would
            // reach a setter or a number parser.
            if (key == null || value == null) {
                continue;
            }

            // Known keys set their field; any other entry is kept in extras
            if (key.equals(StringDecoder.decode(new byte[]{}, 168))) {
                this.setTag(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 14))) {
                this.setSummary(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 198))) {
                this.setMessage(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 17))) {
                // Integer.parseInt throws NumberFormatException for text such as "" or "4.0", and
                // that aborts the whole constructor. The same holds for every numeric branch,
                // including the Float.parseFloat ones.
                this.setStatus(Integer.parseInt(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 199))) {
                this.setLabel(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 129))) {
                this.setTitle(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 63))) {
                this.setOffset(Integer.parseInt(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 172))) {
                this.setCount(Integer.parseInt(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 181))) {
                this.setScale(Float.parseFloat(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 112))) {
                this.setCaption(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 181))) {
                this.setLimit(Integer.parseInt(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 112))) {
                this.setAlpha(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 225))) {
                this.setFooter(value);
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 79))) {
                this.setMode(Integer.parseInt(value));
            } else if (key.equals(ByteStringDecoder.decode(new byte[]{}, 10))) {
                this.setLevel(Integer.parseInt(value));
            } else {
                // The key is stored unchanged, so an empty key is accepted here even though toMap
                // later drops it.
                putExtra(key, value);
            }
        }
    }

    /**
     * The double-brace block builds an anonymous HashMap subclass that captures item.
     * String.valueOf on a null String gives "null", so a null label or message appears as the text
     * "null". Title, summary, footer, caption and tag are put as they are and can be null.
     */
    public static HashMap<String, String> toMap(ItemResult item) {
        HashMap<String, String> hashMap = new HashMap<String, String>() {
            {
                String value = String.valueOf(item.getLevel());
                put(ByteStringDecoder.decode(new byte[]{}, 71), value);
                String value1 = String.valueOf(item.getOffset());
                put(StringDecoder.decode(new byte[]{}, 225), value1);
                String value2 = String.valueOf(item.getIndex());
                put(ByteStringDecoder.decode(new byte[]{}, 161), value2);
                String value3 = String.valueOf(item.getLimit());
                put(ByteStringDecoder.decode(new byte[]{}, 166), value3);
                String value4 = String.valueOf(item.getMode());
                put(ByteStringDecoder.decode(new byte[]{}, 78), value4);
                String value5 = String.valueOf(item.getLabel());
                put(StringDecoder.decode(new byte[]{}, 114), value5);
                String value6 = item.getTitle();
                put(ByteStringDecoder.decode(new byte[]{}, 220), value6);
                String value7 = String.valueOf(item.getStatus());
                put(ByteStringDecoder.decode(new byte[]{}, 218), value7);
                String value8 = item.getSummary();
                put(ByteStringDecoder.decode(new byte[]{}, 117), value8);
                String value9 = String.valueOf(item.getMessage());
                put(ByteStringDecoder.decode(new byte[]{}, 225), value9);
                String value10 = item.getFooter();
                put(StringDecoder.decode(new byte[]{}, 151), value10);
                String value11 = String.valueOf(item.getCount());
                put(ByteStringDecoder.decode(new byte[]{}, 67), value11);
                String value12 = String.valueOf(item.getScale());
                put(ByteStringDecoder.decode(new byte[]{}, 140), value12);
                String value13 = String.valueOf(item.getAlpha());
                put(StringDecoder.decode(new byte[]{}, 182), value13);
                String value14 = item.getCaption();
                put(StringDecoder.decode(new byte[]{}, 242), value14);
                String value15 = item.getTag();
                put(StringDecoder.decode(new byte[]{}, 185), value15);
            }
        };
        // Extras are copied after the fixed fields. An extra whose key equals a field's key
        // therefore replaces that field's value in the result. Null or empty keys and null values
        // are skipped.
        for (Map.Entry<String, String> entry : item.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && !key.equals("") && value != null) {
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLimit() {
        return limit;
    }

    public float getScale() {
        return scale;
    }

    public int getStatus() {
        return status;
    }

    public void setSummary(String summary) {
        // A null summary becomes "". setMessage and setFooter do the same, while setTitle, setTag,
        // setCaption and setLabel store null as given.
        this.summary = (summary != null ? summary : "");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Only -1, -2 and -3 also overwrite message, each with its own decoded text. For example,
     * setStatus(-2) sets status to -2 and replaces message, while setStatus(0) changes status
     * alone. A later setMessage call replaces the decoded text.
     */
    public void setStatus(int status) {
        this.status = status;

        switch (status) {
            case -1:
                this.message = StringDecoder.decode(new byte[]{}, 206);
                break;
            case -2:
                this.message = ByteStringDecoder.decode(new byte[]{}, 37);
                break;
            case -3:
                this.message = StringDecoder.decode(new byte[]{}, 28);
                break;
            default:
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCount() {
        return count;
    }

    public void setMessage(String message) {
        this.message = (message != null ? message : "");
    }

    /**
     * Copies only offset and index, and every other field keeps its value. A null struct throws
     * NullPointerException.
     */
    public void applyFrom(ItemPosition struct) {
        this.offset = struct.getOffset();
        this.index = struct.getIndex();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLevel() {
        return level;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public int getMode() {
        return mode;
    }

    public String getTag() {
        return tag;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter this object and
     * what toMap copies out.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getMessage() {
        return message;
    }

    public int getOffset() {
        return offset;
    }

    public void putExtra(String key, String value) {
        // An existing value under the same key is replaced, and no check is made on either
        // argument.
        extras.put(key, value);
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getFooter() {
        return footer;
    }

    public String getSummary() {
        return summary;
    }

    public void setFooter(String footer) {
        this.footer = (footer != null ? footer : "");
    }

    public String getCaption() {
        return caption;
    }
}
