/*
 * Holds one record twice over, as typed fields and as a parallel string-keyed map, and turns that
 * map into JSON text. The first constructor copies its arguments into the fields and then into the
 * map. The second reads the fields back out of a given map. Both finish by calling buildLabel,
 * which needs rank, status and kind already set and writes the derived label into the map.
 * toString serializes only the map, so assigning a public field after construction does not change
 * its output.
 */
package app.sdk.bridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core.text.codec.impl.ByteStringDecoder;
import app.core.text.codec.impl.StringDecoder;
import ad.feed.AdCallback;

public class StoredRecord {

    /**
     * Int fields are stored here as boxed Integers, and the second constructor reads them back by
     * casting to Integer.
     */
    public Map<String, Object> values = new HashMap<>();
    public String title;
    public int index;
    public String subtitle;
    public String url;
    public String source;
    public int rank;
    public int priority;
    public String kind;
    public String note;
    public String label;
    /**
     * Kept as 0 or 1 rather than a boolean; the first constructor maps hidden true to 0 and false
     * to 1.
     */
    public int visible = 1;
    public int status;

    public StoredRecord(String title, int index, String subtitle, String source, String url, String kind, int rank,
                        int priority, int status, String note, boolean hidden) {
        this.title = title;
        this.index = index;
        this.subtitle = subtitle;
        this.source = source;
        this.url = url;
        this.kind = kind;
        this.rank = rank;
        this.priority = priority;
        this.status = status;
        this.note = note;
        this.visible = hidden ? 0 : 1;

        // Each key is produced by a decoder call at run time, and the second constructor reads
        // with its own decoder calls.
        values.put(ByteStringDecoder.decode(new byte[]{}, 11), this.title);
        values.put(StringDecoder.decode(new byte[]{}, 114), this.index);
        values.put(ByteStringDecoder.decode(new byte[]{}, 70), this.subtitle);
        values.put(StringDecoder.decode(new byte[]{}, 74), this.source);
        values.put(ByteStringDecoder.decode(new byte[]{}, 159), this.url);
        values.put(StringDecoder.decode(new byte[]{}, 101), this.kind);
        values.put(StringDecoder.decode(new byte[]{}, 55), this.rank);
        values.put(ByteStringDecoder.decode(new byte[]{}, 202), this.priority);
        values.put(ByteStringDecoder.decode(new byte[]{}, 193), this.status);
        values.put(ByteStringDecoder.decode(new byte[]{}, 15), this.note);
        values.put(ByteStringDecoder.decode(new byte[]{}, 90), this.visible);

        // Runs last because it reads rank, status and kind, which are assigned above, and it adds
        // the label entry to the map.
        buildLabel();
    }

    public int getVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public String getNote() {
        return note;
    }

    public String getKind() {
        return kind;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getRank() {
        return rank;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Sets only the field, not the map, so toString keeps the old label until buildLabel runs
     * again; when rank is 0, that call overwrites this value.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Derives the label from status and kind when rank is 0, then stores it in the value map. */
    public void buildLabel() {
        // A nonzero rank leaves label as it stands. Neither constructor assigns label before this
        // call, so in that case the map receives null.
        if (rank == 0) {
            // The base text depends only on whether status equals AdCallback.KIND_NATIVE. One
            // decoded string is used on a match and another otherwise.
            label = status == AdCallback.KIND_NATIVE ? ByteStringDecoder.decode(new byte[]{}, 83) :
                    ByteStringDecoder.decode(new byte[]{}, 46);
            // Branches are tested in order and the first matching kind wraps the base in a prefix
            // and suffix; if no branch matches, the base stays unwrapped. A null kind throws
            // NullPointerException here whenever rank is 0.
            if (kind.equals(ByteStringDecoder.decode(new byte[]{}, 31))) {
                label = StringDecoder.decode(new byte[]{}, 251) + label + ByteStringDecoder.decode(new byte[]{}, 247);
            } else if (kind.equals(StringDecoder.decode(new byte[]{}, 205))) {
                label = ByteStringDecoder.decode(new byte[]{}, 159) + label + ByteStringDecoder.decode(new byte[]{}, 131);
            } else if (kind.equals(StringDecoder.decode(new byte[]{}, 121))) {
                label = StringDecoder.decode(new byte[]{}, 175) + label + StringDecoder.decode(new byte[]{}, 33);
            } else if (kind.equals(StringDecoder.decode(new byte[]{}, 140))) {
                label = ByteStringDecoder.decode(new byte[]{}, 16) + label + StringDecoder.decode(new byte[]{}, 139);
            } else if (kind.equals(ByteStringDecoder.decode(new byte[]{}, 94))) {
                label = StringDecoder.decode(new byte[]{}, 27) + label + ByteStringDecoder.decode(new byte[]{}, 145);
            } else if (kind.equals(StringDecoder.decode(new byte[]{}, 121))) {
                label = ByteStringDecoder.decode(new byte[]{}, 16) + label + ByteStringDecoder.decode(new byte[]{}, 143);
            } else if (kind.equals(ByteStringDecoder.decode(new byte[]{}, 251))) {
                label = ByteStringDecoder.decode(new byte[]{}, 122) + label + StringDecoder.decode(new byte[]{}, 89);
            } else if (kind.equals(StringDecoder.decode(new byte[]{}, 17))) {
                label = StringDecoder.decode(new byte[]{}, 70) + label + StringDecoder.decode(new byte[]{}, 155);
            } else if (kind.equals(ByteStringDecoder.decode(new byte[]{}, 174))) {
                label = ByteStringDecoder.decode(new byte[]{}, 53) + label + StringDecoder.decode(new byte[]{}, 242);
            } else if (kind.equals(StringDecoder.decode(new byte[]{}, 238))) {
                label = ByteStringDecoder.decode(new byte[]{}, 48) + label + ByteStringDecoder.decode(new byte[]{}, 21);
            } else if (kind.equals(StringDecoder.decode(new byte[]{}, 117))) {
                label = ByteStringDecoder.decode(new byte[]{}, 208) + label + ByteStringDecoder.decode(new byte[]{}, 227);
            }
        }
        // Runs whatever the rank, so every call replaces the map's label entry with the current
        // field value.
        values.put(StringDecoder.decode(new byte[]{}, 213), label);
    }

    @Override
    public String toString() {
        // Built from the map alone, so it shows the constructor values and the latest buildLabel
        // result, not later field changes.
        JSONObject jsonObject = new JSONObject(values);
        return jsonObject.toString();
    }

    public StoredRecord(Map<String, Object> values) {
        // Keeps the caller's map by reference, so the label written by buildLabel also lands in
        // the caller's map.
        this.values = values;
        title = (String) values.get(StringDecoder.decode(new byte[]{}, 119));
        // Casting and then unboxing means a missing key throws NullPointerException and a
        // non-Integer value throws ClassCastException.
        index = (Integer) this.values.get(StringDecoder.decode(new byte[]{}, 118));
        subtitle = (String) this.values.get(ByteStringDecoder.decode(new byte[]{}, 136));
        source = (String) this.values.get(ByteStringDecoder.decode(new byte[]{}, 104));
        url = (String) this.values.get(StringDecoder.decode(new byte[]{}, 15));
        kind = (String) this.values.get(StringDecoder.decode(new byte[]{}, 146));
        rank = (Integer) this.values.get(ByteStringDecoder.decode(new byte[]{}, 143));
        priority = (Integer) this.values.get(ByteStringDecoder.decode(new byte[]{}, 88));
        status = (Integer) this.values.get(StringDecoder.decode(new byte[]{}, 229));
        note = (String) this.values.get(StringDecoder.decode(new byte[]{}, 201));
        visible = (Integer) this.values.get(ByteStringDecoder.decode(new byte[]{}, 17));
        // The label is derived again from the fields read above rather than taken from the map,
        // and the result replaces the map's label entry.
        buildLabel();
    }
}
