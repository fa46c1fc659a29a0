/*
 * Loads the fee config asset once into a map from item code to price, title and subtitle, and
 * answers lookups by code. The first getInstance call parses the whole file, and later calls
 * return the same object and ignore their context. Any parse failure leaves an empty config
 * instead of throwing.
 */
package app.cache.network;

import android.content.Context;
import android.util.SparseArray;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The fee config from the app's assets (fee_config.xml): each item's code, price in cents, title and subtitle.
 */
public class XmlConfig {
    public static final String ASSET = "fee_config.xml";

    private static XmlConfig instance;

    private final SparseArray<ConfigItem> items = new SparseArray<>();

    public static class ConfigItem {
        /**
         * Filled from the price attribute, so it holds the price.
         */
        private final int level;
        private final String title;
        private final String subtitle;

        public ConfigItem(int level, String title, String subtitle) {
            this.level = level;
            this.title = title;
            this.subtitle = subtitle;
        }

        public int getLevel() {
            return level;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    /**
     * Keys come from the code attribute of every item element under the root, in document order; a
     * repeated code replaces the earlier item. A missing asset, bad XML or a code or price that
     * parseInt rejects clears everything, so the config is all or nothing. The instance stays set
     * even when empty, so a failed load is not retried.
     */
    public static synchronized XmlConfig getInstance(Context context) {
        if (instance == null) {
            instance = new XmlConfig();
            try (InputStream in = context.getAssets().open(ASSET)) {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getDocumentElement().getElementsByTagName("item");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    instance.items.put(Integer.parseInt(e.getAttribute("code")), new ConfigItem(
                            Integer.parseInt(e.getAttribute("price")), e.getAttribute("title"), e.getAttribute("subtitle")));
                }
            } catch (Exception e) {
                instance.items.clear();
            }
        }
        return instance;
    }

    /**
     * Returns null for a code that is not in the config, including every code after a failed load.
     */
    public ConfigItem findByItemCode(int code) {
        return items.get(code);
    }
}
