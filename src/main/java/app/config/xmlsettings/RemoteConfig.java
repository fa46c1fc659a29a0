/*
 * Loads a JSON configuration and turns it into lists of sections with entries, placements and time
 * windows. loadConfig gets the text from an app asset or from the text of an element in an XML
 * file under the app's files directory. fromJson passes that text to validate, which fills the new
 * instance's three lists through parseSections, parsePlacements and parseWindows. A config is
 * accepted only when all three arrays are found and non-empty. Each parser clears its list before
 * filling it, and findEntry then looks entries up by section name and entry value.
 */
package app.config.xmlsettings;

import android.content.Context;
import android.text.TextUtils;

import app.protect.strings.codec.decode.ByteStringDecoder;
import app.protect.strings.codec.decode.StringDecoder;
import app.util2.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Config parsed from JSON that is read from an asset or from an XML file in the app's files directory.
 */
public class RemoteConfig {
    /**
     * The JSON text this config was parsed from.
     */
    public String rawConfig;

    /**
     * Parsed sections with their entries.
     */
   public final SectionList sections = new SectionList();
   /**
    * Parsed placements.
    */
   public final PlacementList placements = new PlacementList();

    /**
     * Parsed time windows.
     */
    public final WindowList windows = new WindowList();

    /**
     * Enabled flag read from the config.
     */
    public boolean enabled;

    public RemoteConfig() {
        enabled = false;
        ByteStringDecoder.decode(new byte[]{}, 178);
    }


    /**
     * The asset config wins only if it parses and has enabled set; otherwise a valid XML-file
     * config wins even when it is not enabled; otherwise the asset result is returned, which may
     * be null or a valid but disabled config. Example: a valid asset with enabled false and no XML
     * file gives readXmlConfig null, fromJson null, and so the disabled asset config is returned.
     */
    public static RemoteConfig loadConfig(final Context context) {
        final RemoteConfig assetConfig = fromJson(readAssetConfig(context));
        if (assetConfig != null && assetConfig.enabled) {
            // use asset config.
            return assetConfig;
        }

        final RemoteConfig localConfig = fromJson(
                readXmlConfig(context));
        // use local config.
        if (localConfig != null) {
            return localConfig;
        }

        // use asset config.
        return assetConfig;
    }

    /**
     * Reads the config asset as text, or returns null if the asset does not exist.
     */
    public static String readAssetConfig(final Context context) {
        // The name is first looked up in the root asset listing, so a missing asset gives null
        // instead of an IOException from open.
        final String assetName = StringDecoder.decode(new byte[]{}, 107);
        try {
            boolean isAssetFileFound = false;

            final String[] assets = context.getAssets().list("");
            if (assets != null) {
                for (String asset : assets) {
                    if (asset.equals(assetName)) {
                        isAssetFileFound = true;
                        break;
                    }
                }
            }

            if (isAssetFileFound) {
                final InputStream is = context.getAssets().open(assetName);

                final byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                // The bytes read are decoded as UTF-8 text.
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // A failure while listing, opening or reading is printed, and the method falls through
            // to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text of the first matching element anywhere below the document root, or null
     * when the file is missing, cannot be parsed or has no such element.
     */
    public static String readXmlConfig(Context context) {
        final String configFilePath =
                context.getFilesDir().getAbsolutePath() +
                        File.separator + StringDecoder.decode(new byte[]{}, 94);
        File configFile = new File(configFilePath);

        final DocumentBuilderFactory documentBuilderFactory =
                DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so that no external entities are resolved
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the parser does not support this feature
        }
        try {
            InputStream is = new FileInputStream(configFile);

            final Document document = documentBuilderFactory
                    .newDocumentBuilder().parse(is);
            final Element rootElement = document.getDocumentElement();

            final NodeList remoteConfigNodes =
                    rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 47));
            // item(0) gives null on an empty NodeList, so the null check below covers a document
            // without the element.
            final Element remoteConfigElement = (Element) remoteConfigNodes.item(0);
            if (remoteConfigElement != null) {
                // getTextContent joins the text of all descendant nodes, so the JSON may sit in
                // the element as plain text or CDATA.
                return remoteConfigElement.getTextContent();
            }
        } catch (Exception e) {
            // opening or parsing fails if there is no valid config file.
        }
        return null;
    }


    /**
     * Null or empty text returns null without parsing. rawConfig is set only after validation
     * succeeds, so a partly filled, invalid instance is never returned.
     */
    public static RemoteConfig fromJson(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final RemoteConfig config = new RemoteConfig();
        final boolean validRemoteConfig = config.validate(json);
        if (validRemoteConfig) {
            config.rawConfig = json;
            return config;
        }

        return null;
    }


    /**
     * Parses the config and validates its format.
     *
     * @param remoteConfig the config JSON.
     * @return true if sections, placements and time windows were all found and not empty.
     */
    public final boolean validate(final String remoteConfig) {
        // Each flag stays false unless its key is present and the matching parser sees a non-empty
        // array. A JSONException, from malformed text or a wrongly typed value, is printed and
        // leaves the flags as they were at that point. Example: sections and placements parsed but
        // no windows key gives true && false && true, which is false.
        boolean placementsValid = false;
        boolean sectionsValid = false;
        boolean timeWindowsValid = false;
        try {
            final JSONObject configJson = new JSONObject(remoteConfig);
            if (configJson.has(StringDecoder.decode(new byte[]{}, 226))) {
                sectionsValid = parseSections(configJson.getJSONArray(StringDecoder.decode(new byte[]{}, 64)));
            }
            if (configJson.has(ByteStringDecoder.decode(new byte[]{}, 133)) ) {
                placementsValid = parsePlacements(
                        configJson.getJSONArray(StringDecoder.decode(new byte[]{}, 73)));
            }

            if (configJson.has(ByteStringDecoder.decode(new byte[]{}, 185))) {
                timeWindowsValid = parseWindows(
                        configJson.getJSONArray(StringDecoder.decode(new byte[]{}, 62)));
            }

            if (configJson.has(ByteStringDecoder.decode(new byte[]{}, 16))) {
                // Only the integer 1 sets enabled; any other number, such as 0 or 2, leaves it
                // false.
                enabled = configJson.getInt(StringDecoder.decode(new byte[]{}, 218)) == 1 ? true : false;
            }

            if (configJson.has(StringDecoder.decode(new byte[]{}, 209))) {
                configJson.getString(ByteStringDecoder.decode(new byte[]{}, 8));
            }

            if (configJson.has(ByteStringDecoder.decode(new byte[]{}, 34))) {
                configJson.getString(StringDecoder.decode(new byte[]{},  101));
            }

            if (configJson.has(ByteStringDecoder.decode(new byte[]{}, 226))) {
                configJson.getString(StringDecoder.decode(new byte[]{}, 17));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sectionsValid && timeWindowsValid && placementsValid;
    }

    /**
     * The result depends on the array length, not on how many sections were kept. Two objects
     * without entry arrays leave the list empty but still return true. An element that is not an
     * object throws; the exception is printed and the element skipped.
     */
    public final boolean parseSections(JSONArray json) {
        sections.clear();
        for (int n = 0; n < json.length(); n++) {
            try {
                final Section section = new Section();
                if (section.parse(json.getJSONObject(n))) {
                    sections.add(section);
                }
            } catch  (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.length() > 0;
    }

    /**
     * Placement.parse always returns true, so each element that is a JSON object is added.
     */
    public final boolean parsePlacements(JSONArray json) {
        placements.clear();
        for (int n = 0; n < json.length(); n++) {
            try {
                final Placement placement = new Placement();
                if (placement.parse(json.getJSONObject(n))) {
                    placements.add(placement);
                }
            } catch  (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.length() > 0;
    }

    public String getRawConfig() {
        return rawConfig;
    }


    /**
     * TimeWindow.parse always returns true, so each object element is added even when its times
     * array is missing.
     */
    public final boolean parseWindows(JSONArray json) {
        windows.clear();
        for (int n = 0; n < json.length(); n++) {
            try {
                final TimeWindow window = new TimeWindow();
                if (window.parse(json.getJSONObject(n))) {
                    windows.add(window);
                }
            } catch  (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.length() > 0;
    }

    /**
     * Finds an entry by the section name and the entry value, both compared case-insensitively.
     */
    public Entry findEntry(final String section, final String needle) {
        // Only the first section whose lower-cased name matches is searched, using the default
        // locale. With sections "Main" and "main", a lookup of "MAIN" searches only "Main" and
        // returns null on a miss there.
        if (sections.size() > 0
                && !TextUtils.isEmpty(section)
                && !TextUtils.isEmpty(needle)) {
            for (int n = 0; n < sections.size(); n++) {
                if (sections.get(n) != null
                        && sections.get(n).name.toLowerCase().equals(
                        section.toLowerCase())) {
                    return sections.get(n).findEntryByName(needle);
                }
            }
        }

        return null;
    }


    /**
     * List of parsed sections.
     */
    public static class SectionList extends ArrayList<Section> {}

    /**
     * List of parsed placements.
     */
    public class PlacementList extends ArrayList<Placement> {}

    public static class WindowList extends ArrayList<TimeWindow> {}

    /**
     * Keeps a placement's fields and a params map that repeats them as strings under fixed keys.
     * The map also holds the tags joined into one string and each extras pair.
     */
    public static class Placement {
        public String title;
        public String label;
        public String kind;
        public int weight;
        public final HashMap<String, String> params;
        /**
         * Stays null unless the object has the extras key; once that key is present it becomes a
         * map, even if reading the extras then fails.
         */
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        Placement(){
            params = new HashMap<>();
        }

        /**
         * Missing text values become empty strings and a missing weight becomes 100; the method
         * always returns true.
         */
        public boolean parse(JSONObject json) {
            title = JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 59), "");
            label = JsonUtils.optString(json, ByteStringDecoder.decode(new byte[]{}, 218), "");
            kind = JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 142), "");
            weight = JsonUtils.optInt(json, StringDecoder.decode(new byte[]{}, 194), 100);
            String tagsRaw = JsonUtils.optString(json, ByteStringDecoder.decode(new byte[]{}, 181), "");
            if (!TextUtils.isEmpty(tagsRaw)) {
                // String.split treats its argument as a regular expression and drops trailing
                // empty pieces.
                tags = tagsRaw.split(StringDecoder.decode(new byte[]{}, 161));
            }
            params.put(StringDecoder.decode(new byte[]{}, 194), title);
            params.put(ByteStringDecoder.decode(new byte[]{}, 240), label);
            params.put(StringDecoder.decode(new byte[]{}, 229), kind);
            // The weight is stored as decimal text, so the default becomes "100".
            params.put(ByteStringDecoder.decode(new byte[]{}, 252), "" + weight);


            if (tags != null) {
                String pTags = "";
                for (String tag : tags) {
                    pTags += tag;
                    pTags += StringDecoder.decode(new byte[]{}, 59);
                }
                // drop the trailing separator
                pTags = pTags.substring(0, pTags.length()-1);
                params.put(StringDecoder.decode(new byte[]{}, 41), pTags);
            }

            if (json.has(StringDecoder.decode(new byte[]{}, 1))) {
                try {
                    extras = new HashMap<>();
                    JSONObject extrasJson = json.getJSONObject(ByteStringDecoder.decode(new byte[]{}, 108));
                    JSONArray keysArr = extrasJson.names();
                    if (keysArr != null) {
                        for (int n = 0; n < keysArr.length(); n++) {
                            // Extras are written after the fixed keys, so an extras key equal to a
                            // fixed key overwrites that value in params.
                            extras.put(keysArr.getString(n), extrasJson.getString(keysArr.getString(n)));
                            params.put(keysArr.getString(n), extrasJson.getString(keysArr.getString(n)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * findEntry in the enclosing class reads the private name directly, which Java allows for
     * nested classes.
     */
    public static class Section {
        private String name;
        public final ArrayList<Entry> entries;
        Section(){
            entries = new ArrayList<>();
        }

        /**
         * A section is accepted only when the entries key is present. A failure while reading the
         * entries is printed, but the section still counts.
         */
        public boolean parse(JSONObject json) {
            name = JsonUtils.optString(json, ByteStringDecoder.decode(new byte[]{}, 20), "");
            JsonUtils.optString(json, ByteStringDecoder.decode(new byte[]{}, 107), "");
            JsonUtils.optString(json, ByteStringDecoder.decode(new byte[]{}, 185), "");

            // name is set before parseEntries runs because each Entry copies it into path.
            if (json.has(ByteStringDecoder.decode(new byte[]{}, 123))) {
                try {
                    parseEntries(json.getJSONArray(ByteStringDecoder.decode(new byte[]{}, 106)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Scans in list order and returns the first entry whose value matches ignoring case.
         * Parsed values default to an empty string, so getValue is not null here.
         */
        public Entry findEntryByName(String someValue) {
            if (entries.size() > 0) {
                for (int n = 0; n < entries.size(); n++) {
                    Entry entry = entries.get(n);
                    if (entry.getValue().equalsIgnoreCase(someValue)) {
                        return entry;
                    }
                }
            }
            return null;
        }

        /**
         * Appends to entries without clearing the list first.
         */
        public void parseEntries(JSONArray json) {
            for (int n = 0; n < json.length(); n++) {
                try {
                    final Entry entry = new Entry();
                    entry.path = name;
                    if (entry.parse(json.getJSONObject(n))) {
                        entries.add(entry);
                    }
                } catch  (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects the time strings and day numbers of one window.
     */
    public static class TimeWindow {
        public final ArrayList<Integer> days;
        public final ArrayList<String> times;
        TimeWindow(){
            days = new ArrayList<>();
            times = new ArrayList<>();
        }

        /**
         * If the times array is missing, getJSONArray throws, so neither times nor days are read.
         * Days are read only after every time has been added, and true is returned in all cases.
         */
        public boolean parse(JSONObject json) {
            JsonUtils.optString(json, ByteStringDecoder.decode(new byte[]{}, 246), "");
            try {
                final JSONArray timesArray = json.getJSONArray(StringDecoder.decode(new byte[]{-16, -103, -3, -114}, 131));
                for (int i = 0; i < timesArray.length(); i++) {
                    times.add(timesArray.getString(i));
                }

                if (json.has(StringDecoder.decode(new byte[]{}, 116))) {
                    final JSONArray daysArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, 119));
                    for (int i = 0; i < daysArray.length(); i++) {
                        days.add(daysArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * An entry of a section; path holds the name of its section.
     **/
    public static class Entry {
        private String path;
        private int level;
        private String value;
        private String format;
        private String tag;
        public String getPath() {
            return path;
        }
        public int getLevel() {
            return level;
        }
        public String getValue() {
            return value;
        }
        public String getFormat() {
            return format;
        }
        public String getTag() {
            return tag;
        }

        /**
         * Missing value, tag and format become empty strings and a missing level becomes -1; the
         * method always returns true.
         */
        public boolean parse(JSONObject json) {
            this.value = JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 213), "");
            this.tag = JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 108), "");
            JsonUtils.optString(json, StringDecoder.decode(new byte[]{}, 159), "");
            this.format = JsonUtils.optString(json, ByteStringDecoder.decode(new byte[]{}, 54), "");
            JsonUtils.optInt(json, StringDecoder.decode(new byte[]{}, 233), -1);
            level = JsonUtils.optInt(json, ByteStringDecoder.decode(new byte[]{}, 42), -1);
            return true;
        }
    }
}
