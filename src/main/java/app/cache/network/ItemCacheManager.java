/*
 * Stores each order as a JSON string in a private SharedPreferences file keyed by trade id. It
 * reads an order back as an ItemResult, as a ModuleInfo handed out once, or as part of a list of
 * ModuleDetail. Every public method is synchronized on the singleton, so within this process
 * marking an order shipped cannot interleave with checking that flag.
 */
package app.cache.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.launch.host.AdSdkManager;
import app.module.info.ModuleDetail;
import app.module.info.ModuleInfo;

/**
 * The local order store: each answered order by its trade id, with whether a paid order has been shipped.
 */
public class ItemCacheManager {
    private static final String PREFS = "pay_orders";
    private static final ItemCacheManager INSTANCE = new ItemCacheManager();

    public static ItemCacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AdSdkManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void putItem(ItemResult item) {
        // The trade id comes from the summary field; an item without one is not stored.
        String tradeId = item.getSummary();
        if (TextUtils.isEmpty(tradeId)) {
            return;
        }
        JSONObject old = read(tradeId);
        JSONObject o = new JSONObject();
        try {
            o.put("title", item.getTitle());
            o.put("status", item.getStatus());
            o.put("code", item.getLimit());
            // The JSON keys differ from the getters: limit is stored as code, mode as price and
            // offset as payType, and findItem maps them back the same way.
            o.put("price", item.getMode());
            o.put("payType", item.getOffset());
            o.put("caption", item.getCaption());
            o.put("tag", item.getTag());
            // Carries over the shipped flag, so saving an order again after it was handed out does
            // not make it deliverable a second time.
            o.put("shipped", old != null && old.optBoolean("shipped"));
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putString(tradeId, o.toString()).apply();
    }

    public synchronized ItemResult findItem(String tradeId) {
        JSONObject o = read(tradeId);
        if (o == null) {
            return null;
        }
        ItemResult item = new ItemResult();
        item.setSummary(tradeId);
        item.setTitle(o.optString("title"));
        item.setStatus(o.optInt("status"));
        item.setLimit(o.optInt("code"));
        item.setMode(o.optInt("price"));
        item.setOffset(o.optInt("payType"));
        item.setCaption(o.optString("caption"));
        item.setTag(o.optString("tag"));
        return item;
    }

    /**
     * Ships a paid order once: its info, or null when the order is unknown, unpaid or already shipped.
     */
    public synchronized ModuleInfo getModuleInfo(String tradeId) {
        JSONObject o = read(tradeId);
        // Only status 0 counts as paid; a missing status reads as -1 and is skipped.
        if (o == null || o.optInt("status", -1) != 0 || o.optBoolean("shipped")) {
            return null;
        }
        try {
            o.put("shipped", true);
        } catch (JSONException e) {
            return null;
        }
        // The flag is saved before the info is returned, so a second call for the same id returns
        // null.
        prefs().edit().putString(tradeId, o.toString()).apply();
        return new ModuleInfo(tradeId, o.optString("title"), true, o.optString("caption"), o.optInt("price"));
    }

    /**
     * The paid orders not shipped yet.
     */
    public synchronized List<ModuleDetail> getModuleList() {
        List<ModuleDetail> list = new ArrayList<>();
        // Walks every key in the file; each one is a trade id, and entries whose JSON fails to
        // parse are skipped.
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            JSONObject o = read(e.getKey());
            if (o != null && o.optInt("status", -1) == 0 && !o.optBoolean("shipped")) {
                list.add(new ModuleDetail(e.getKey(), o.optInt("payType"), o.optInt("price"), o.optString("caption"),
                        o.optString("title"), o.optInt("code"), o.optString("tag")));
            }
        }
        return list;
    }

    private JSONObject read(String tradeId) {
        // A null id and a missing key both read as no order.
        String s = tradeId == null ? null : prefs().getString(tradeId, null);
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }
}
