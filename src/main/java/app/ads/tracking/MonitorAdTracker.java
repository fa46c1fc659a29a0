/*
 * Extends the base reporting with third-party monitor URLs. For each tracked event it picks the
 * matching URL list from the ad info. For clicks it also rewrites each URL so that a JSON query
 * parameter naming touch and view metrics carries real dp values. trackEventAsync builds the
 * action, attaches the monitors and sends it, in that order, on the shared IO executor, so callers
 * never block. The rewriting parses the parameter as an ordered string map, replaces each value,
 * re-serializes and URL-encodes it, and writes it back through UrlUtils.replaceParam.
 */
package app.ads.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.device.util.Logger;
import app.device.util.ThreadPools;
import app.device.util2.AdViewUtil;
import app.util.UrlUtils;

import lib.strings.ByteStringDecoder;
import lib.strings.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 处理监测链的广告上报类
 */
public class MonitorAdTracker<T extends BaseAdInfo> extends BaseAdTracker {

    public MonitorAdTracker(Context context, String trackerKey) {
        super(context, trackerKey);
    }

    /**
     * Returns null rather than an empty list when either argument is null, so a click without a
     * position attaches no monitors. Empty entries are dropped; for example, ["a", "", null]
     * yields a single rewritten URL.
     */
    public final List<String> buildMonitorUrls(TouchPosition pos, List<String> urls) {
        if (pos == null || urls == null) {
            return null;
        }
        List<String> targetUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                targetUrls.add(appendTrackParams(url, pos));
            }
        }
        return targetUrls;
    }

    /**
     * Any early failure returns the original url unchanged: an unparsable URI, a missing or empty
     * parameter, or JSON that does not parse into a map.
     */
    public final String appendTrackParams(String url, TouchPosition pos) {
        String trackUrl = url;
        String trackParams = null;
        try {
            Uri uri = Uri.parse(trackUrl);
            trackParams = uri.getQueryParameter(ByteStringDecoder.decode(new byte[] {}, 92));
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(trackParams)) {
            return trackUrl;
        }

        Map<String, String> monitorMap = null;
        try {
            // LinkedHashMap keeps the JSON key order, so the rewritten parameter lists the keys in
            // the order they were received.
            monitorMap = GsonHolder.b().fromJson(trackParams, new TypeToken<LinkedHashMap<String, String>>(){}.getType());
        } catch (Exception e) {
        }

        if (monitorMap == null) {
            return trackUrl;
        }

        Map<String, String> finalMap = new LinkedHashMap<>();
        Set<Map.Entry<String, String>> set = monitorMap.entrySet();
        // 遍历动态参数映射集合
        for (Map.Entry<String, String> entry : set){
            // Entries with an empty key or value are left out of the output rather than copied
            // across.
            if(entry == null){
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }


            // each value becomes the converted touch or view metric it refers to, or -999 if none matches
            int realValue;
            // The checks use contains and run in this order, so a value holding several markers
            // takes the metric of the first match. Every matched pixel value is converted to dp
            // for the current display.
            if (value.contains(ByteStringDecoder.decode(new byte[] {}, 184))) {
                realValue = AdViewUtil.pxToDp(appContext, pos.clickDownX);

            } else if (value.contains(StringDecoder.decode(new byte[] {}, 21))) {
                realValue = AdViewUtil.pxToDp(appContext, pos.viewHeight);

            } else if (value.contains(StringDecoder.decode(new byte[] {}, 218))) {
                realValue = AdViewUtil.pxToDp(appContext, pos.rawX);

            } else if (value.contains(ByteStringDecoder.decode(new byte[] {}, 148))) {
                realValue = AdViewUtil.pxToDp(appContext, pos.rawY);
            } else if (value.contains(ByteStringDecoder.decode(new byte[] {}, 152))) {
                realValue = AdViewUtil.pxToDp(appContext, pos.clickDownY);

            } else if (value.contains(StringDecoder.decode(new byte[] {}, 12))) {
                realValue = AdViewUtil.pxToDp(appContext, pos.viewWidth);

            } else if (value.contains(StringDecoder.decode(new byte[] {}, 51))) {
                realValue = AdViewUtil.pxToDp(appContext, pos.clickUpY);

            } else if (value.contains(StringDecoder.decode(new byte[] {}, 124))) {
                realValue = AdViewUtil.pxToDp(appContext, pos.clickUpX);

            } else {
                realValue = -999;
            }

            finalMap.put(key, String.valueOf(realValue));

        }

        // If serializing or encoding throws, finalParams stays empty and the parameter is still
        // replaced with that empty string.
        String finalParams = "";
        try {
            String str = GsonHolder.b().toJson(finalMap);
            finalParams = URLEncoder.encode(str, StringDecoder.decode(new byte[] {}, 204));
        } catch (Exception e) {
        }
        // The replacement is applied to the original url argument, not to a parsed copy.
        trackUrl = UrlUtils.replaceParam(url, StringDecoder.decode(new byte[] {}, 63), finalParams);

        return trackUrl;

    }

    /**
     * No touch position is passed, so for a CLICK event buildMonitorUrls returns null and no click
     * monitors are attached.
     */
    public void trackEvent(final AdEvent adEvent, final T info) {
        trackEventAsync(adEvent, info, null);
    }

    public void trackEventAsync(final AdEvent adEvent, final T info, final TouchPosition pos) {
        ThreadPools.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A null info gives no pass-back and, in addMonitorUrls, no monitor URLs.
                AdAction action = buildAction(slotId, adEvent, pos, info != null ? info.getAdPassBack() : null);
                addMonitorUrls(action, adEvent, pos, info);
                sendAction(action);
            }
        });
    }

    /**
     * 根据广告某种统计事件， 添加对应的监测链
     */
    public void addMonitorUrls(AdAction action, AdEvent adEvent, TouchPosition pos, T info) {
        // Only click URLs are rewritten with touch values; the view, play, stop and finish lists
        // are attached as given. Any other event, or a null info, leaves the action without
        // monitors, and actionType is used only in the log line.
        List<String> urls = null;
        String actionType = null;
        if (info != null){
            if (adEvent == AdEvent.CLICK) {
                urls = buildMonitorUrls(pos, info.getClickMonitorUrls());
                actionType = StringDecoder.decode(new byte[] {}, 247);
            } else if (adEvent == AdEvent.VIEW) {
                urls = info.getViewMonitorUrls();
                actionType = StringDecoder.decode(new byte[] {}, 91);
            } else if (adEvent == AdEvent.VIDEO_START) {
                urls = info.getPlayMonitorUrls();
                actionType = ByteStringDecoder.decode(new byte[] {}, 159);
            } else if (adEvent == AdEvent.VIDEO_PAUSE) {
                urls = info.getStopMonitorUrls();
                actionType = ByteStringDecoder.decode(new byte[] {}, 36);
            } else if (adEvent == AdEvent.VIDEO_FINISH) {
                urls = info.getFinishMonitorUrls();
                actionType = StringDecoder.decode(new byte[] {}, 238);
            }

            // A null or empty list is skipped, so nothing is logged or attached for it.
            if (urls != null && urls.size() > 0) {
                String gsonStr = GsonHolder.b().toJson(urls);
                String logMsg = StringDecoder.decode(new byte[] {}, 64) + actionType + StringDecoder.decode(new byte[] {}, 110) + gsonStr;
                Logger.info(ByteStringDecoder.decode(new byte[] {}, 179), logMsg);
                action.addAdMonitor(urls);
            }
        }
    }
}
