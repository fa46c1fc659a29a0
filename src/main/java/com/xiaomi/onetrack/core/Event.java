/*
 * Holds one tracked event (name, app id, channel, priority, JSON payload and two times) and builds
 * the JSON parameter maps that describe an event and the device it came from. An Event is filled
 * through its setters, through the nested Builder, or by a subclass. isValid requires the payload
 * to have two keys that are built by the same decode calls as ParamKeys.KEY_HEADER and KEY_BODY.
 * The three static buildEventJson overloads share one layout: event name, then device identifiers,
 * session, plugin, project and region unless noCommon is set, then device, OS, app and network
 * fields, hash, extras and MAC. Every key they write comes from ParamKeys.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EventExtras;
import com.xiaomi.onetrack.util.HashUtil;
import com.xiaomi.onetrack.util.DeviceInfoHelper;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsHelper;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import obfuscation.runtime.strings.decode.impl.ByteStringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件
 */
public class Event {
    private static final String TAG = null;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_DEBUG = 2;
    // 事件时间戳
    private long timestamp;
    private String eventName;
    private String appId;
    private String channel;
    private int priority;//事件优先级
    private JSONObject data;
    /**
     * EventRecord sets this to the clock time when the record is made. It is separate from
     * timestamp, which only a setter or the Builder fills.
     */
    private long createTime;

    /**
     * EventRecord's constructor calls this one implicitly and then fills the fields through the
     * setters.
     */
    public Event() {
    }

    /**
     * Copies the builder's fields one for one. The JSONObject is shared by reference, not copied,
     * so changes made through the builder's data or through getData show in both.
     */
    private Event(Builder builder) {
        timestamp = builder.timestamp;
        eventName = builder.eventName;
        appId = builder.appId;
        channel = builder.channel;
        priority = builder.priority;
        data = builder.data;
        createTime = builder.createTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Stores the reference as given, and isValid reads it later, so changing the object after this
     * call changes what validation sees.
     */
    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getData() {
        return data;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Not a stored field: it reads the host app's package name from AppContext on every call, so
     * it is the same for every event.
     */
    public String getPackageName() {
        return AppContext.getPackageName();
    }

    /**
     * Returns the same object as getData.
     */
    public JSONObject getContent() {
        return data;
    }

    /**
     * True only when data is non-null, holds both required keys, and the event name and app id are
     * non-empty. TextUtils.isEmpty treats null as empty. Any exception raised during the checks is
     * logged and the result is false.
     */
    public boolean isValid() {

        try {
            if (data != null && data.has(StringDecoder.decode(new byte[]{}, 137))
                    && data.has(ByteStringDecoder.decode(new byte[]{}, 0))
                    && !TextUtils.isEmpty(eventName)
                    && !TextUtils.isEmpty(appId)) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 213), e);
        }

        return false;
    }

    /**
     * 构建api埋点参数
     */
    public static JSONObject buildEventJson(TrackEvent trackEvent, Configuration configuration,
                                            OneTrack.IEventHook hook, EventExtras extras,
                                            boolean noCommon, boolean isAdEvent) throws JSONException {
        // Map for events tracked through the public API. Name, timestamp, app id, channel and
        // project fields come from trackEvent, and the plugin id comes from configuration.
        // trackEvent, configuration and extras must be non-null; hook may be null. Unlike the
        // internal overloads, it also writes the category key, and it writes the ad flag before
        // the device fields.
        final JSONObject json = new JSONObject();
        Context context = AppContext.getContext();

        //事件名
        json.put(ParamKeys.KEY_EVENT_NAME, trackEvent.getEventName());
        if (!noCommon) {
            // A region override on the device wins over configuration. With an override,
            // isOverseasRegion decides; without one, configuration.isInternational decides. For
            // example, with an overseas override present the international branch runs even if
            // configuration is domestic.
            boolean isInternational = (DeviceInfoHelper.hasRegionOverride())
                    ? DeviceInfoHelper.isOverseasRegion() : configuration.isInternational();

            // The international branch never writes IMEI or OAID. It writes a GAID as the device
            // id only when the hook reports a recommend event and the GAID is non-empty. The
            // domestic branch writes whatever getImei and getOaid return, with no emptiness check.
            if (isInternational) {
                // 推荐事件时尝试获取gaid
                if (hook != null && hook.isRecommendEvent(trackEvent.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    // 只在GAID确实非空时才加到json
                    if (!TextUtils.isEmpty(gaid)) {
                        json.put(ParamKeys.KEY_DEVICE_ID, gaid);
                    }
                }
            } else {
                json.put(ParamKeys.KEY_IMEI, DeviceUtil.getImei(context));
                json.put(ParamKeys.KEY_OAID, OaidManager.getInstance().getOaid((context)));
            }
            json.put(ParamKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            json.put(ParamKeys.KEY_PLUGIN_ID, configuration.getPluginId());

            // Project id and token are written together or not at all: if either is empty, neither
            // key appears.
            if (!TextUtils.isEmpty(trackEvent.getProjectId()) && !TextUtils.isEmpty(trackEvent.getProjectToken())) {
                json.put(ParamKeys.KEY_PROJECT_ID, trackEvent.getProjectId());
                json.put(ParamKeys.KEY_PROJECT_TOKEN, trackEvent.getProjectToken());
            }

            //region
            json.put(ParamKeys.KEY_REGION, DeviceInfoHelper.getRegion());
        }
        // 广告事件标识
        json.put(ParamKeys.KEY_AD_EVENT, isAdEvent);
        json.put(ParamKeys.KEY_MODEL, DeviceUtil.getDeviceModel());// 型号
        json.put(ParamKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer()); // 制造商
        json.put(ParamKeys.KEY_SDK_VERSION, StringDecoder.decode(new byte[]{}, 78));
        json.put(ParamKeys.KEY_MIUI_VERSION, DeviceInfoHelper.getMiuiVersion());

        json.put(ParamKeys.KEY_OS_VERSION, DeviceInfoHelper.getOsVersion()); // 操作系统版本号
        json.put(ParamKeys.KEY_LANGUAGE, DeviceInfoHelper.getLanguage()); // 语言
        json.put(ParamKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());// 应用
        json.put(ParamKeys.KEY_TIMESTAMP, trackEvent.getTimestamp());// 时间戳
        json.put(ParamKeys.KEY_NETWORK, DeviceInfoHelper.getNetworkType());
        json.put(ParamKeys.KEY_IDENTITY, NetworkUtils.getNetType(context).toString()); // 网络类型

        json.put(ParamKeys.KEY_ROM, DeviceInfoHelper.getRomName()); // rom
        json.put(ParamKeys.KEY_SOURCE, StringDecoder.decode(new byte[]{}, 84));
        json.put(ParamKeys.KEY_APP_ID, trackEvent.getAppId());// 内部应用id
        json.put(ParamKeys.KEY_APP_VERSION, AppContext.getAppVersion());
        //渠道
        String channel = !TextUtils.isEmpty(trackEvent.getChannel()) ? trackEvent.getChannel() : StringDecoder.decode(new byte[]{}, 180);
        json.put(ParamKeys.KEY_CHANNEL, channel);
        //应用类型
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        json.put(ParamKeys.KEY_MODE, mode.getType());

        //hash
        String hashInput = PrefsHelper.getHashInput();
        // The hash is computed from an input stored in preferences, so it is the same for every
        // event until that stored input changes.
        json.put(ParamKeys.KEY_HASH, HashUtil.hash(hashInput));

        // When debugging is off, the debug key is left out entirely rather than written as false.
        if (Logger.DEBUG) {
            json.put(ParamKeys.KEY_DEBUG, true);
        }

        // extras is dereferenced here, so a null extras throws a NullPointerException.
        json.put(ParamKeys.KEY_EXTRA, extras.toJson());

        //mac
        json.put(ParamKeys.KEY_MAC, DeviceUtil.getMac());
        // The map also records whether the common block was skipped.
        json.put(ParamKeys.KEY_NO_COMMON, noCommon);

        //事件大类
        json.put(ParamKeys.KEY_CATEGORY, StringDecoder.decode(new byte[]{}, 3));

        return json;
    }

    /**
     * 构建内部埋点参数
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration,
                                            OneTrack.IEventHook hook, EventExtras extras,
                                            boolean noCommon, boolean isAdEvent) throws JSONException {
        // An empty action id makes putPluginId fall back to the plugin id in configuration.
        return buildEventJson(eventName, configuration, hook, "", extras, noCommon, isAdEvent);
    }

    /**
     * 构建内部埋点参数
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration,
                                            OneTrack.IEventHook hook, String actionID, EventExtras extras,
                                            boolean noCommon, boolean isAdEvent) throws JSONException {
        // Map for events the SDK tracks internally. The layout matches the API overload, but the
        // event values come from configuration: app id is the ad-event app id when isAdEvent is
        // true and the normal app id otherwise, and channel comes from configuration. The
        // timestamp is the time of this call. The plugin id is actionID when that is non-empty,
        // and project id and token come from stored preferences. No category key is written.
        final JSONObject json = new JSONObject();
        Context context = AppContext.getContext();

        //事件名
        json.put(ParamKeys.KEY_EVENT_NAME, eventName);
        if (!noCommon) {
            boolean isInternational = (DeviceInfoHelper.hasRegionOverride())
                    ? DeviceInfoHelper.isOverseasRegion() : configuration.isInternational();
            if (isInternational) {
                // 推荐事件时尝试获取gaid
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    // 只在GAID确实非空时才加到json
                    if (!TextUtils.isEmpty(gaid)) {
                        json.put(ParamKeys.KEY_DEVICE_ID, gaid);
                    }
                }
            } else {
                // IMEI等
                String imei = DeviceUtil.getImei(context);
                json.put(ParamKeys.KEY_IMEI, imei);
                json.put(ParamKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }

            json.put(ParamKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());

            // 插件id
            putPluginId(json, configuration, actionID);

            //projectID与projectToken必须同时存在，才进行上报
            putAppInfo(json, context);
            //region
            json.put(ParamKeys.KEY_REGION, DeviceInfoHelper.getRegion());
        }

        json.put(ParamKeys.KEY_MODEL, DeviceUtil.getDeviceModel());// 型号
        json.put(ParamKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer()); // 制造商
        json.put(ParamKeys.KEY_SDK_VERSION, StringDecoder.decode(new byte[]{}, 72));
        json.put(ParamKeys.KEY_MIUI_VERSION, DeviceInfoHelper.getMiuiVersion());

        json.put(ParamKeys.KEY_OS_VERSION, DeviceInfoHelper.getOsVersion()); // 操作系统版本号
        json.put(ParamKeys.KEY_LANGUAGE, DeviceInfoHelper.getLanguage()); // 语言
        json.put(ParamKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());// 应用
        // Unlike the API overload, this stamps the time the map is built, not a time carried by
        // the event.
        json.put(ParamKeys.KEY_TIMESTAMP, System.currentTimeMillis());// 时间戳
        json.put(ParamKeys.KEY_NETWORK, DeviceInfoHelper.getNetworkType());
        json.put(ParamKeys.KEY_IDENTITY, NetworkUtils.getNetType(context).toString()); // 网络类型

        json.put(ParamKeys.KEY_ROM, DeviceInfoHelper.getRomName()); // rom
        json.put(ParamKeys.KEY_SOURCE, ByteStringDecoder.decode(new byte[]{}, 81));

        // For example, with isAdEvent true, configuration.getAdEventAppId() is written under the
        // same app id key the normal path uses.
        if (isAdEvent) {
            json.put(ParamKeys.KEY_APP_ID, configuration.getAdEventAppId());// 内部应用id
        } else {
            json.put(ParamKeys.KEY_APP_ID, configuration.getAppId());// 内部应用id
        }
        // 广告事件标识
        json.put(ParamKeys.KEY_AD_EVENT, isAdEvent);
        json.put(ParamKeys.KEY_APP_VERSION, AppContext.getAppVersion());
        //渠道
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : ByteStringDecoder.decode(new byte[]{}, 26);
        json.put(ParamKeys.KEY_CHANNEL, channel);
        //应用类型
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        json.put(ParamKeys.KEY_MODE, mode.getType());
        //hash
        String hashInput = PrefsHelper.getHashInput();
        json.put(ParamKeys.KEY_HASH, HashUtil.hash(hashInput));
        if (Logger.DEBUG) {
            json.put(ParamKeys.KEY_DEBUG, true);
        }

        json.put(ParamKeys.KEY_EXTRA, extras.toJson());
        //mac
        json.put(ParamKeys.KEY_MAC, DeviceUtil.getMac());

        json.put(ParamKeys.KEY_NO_COMMON, noCommon);

        return json;
    }

    /**
     * 设置项目Id，项目Token
     */
    private static void putAppInfo(JSONObject json, Context context) throws JSONException {
        // Both values come from preferences, not from the event or configuration, so every
        // internal event shares them.
        String projectId = PrefsHelper.getProjectId();
        String projectKey = PrefsHelper.getProjectToken();
        //projectID与projectToken必须同时存在，才进行上报
        if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(projectKey)) {
            json.put(ParamKeys.KEY_PROJECT_ID, projectId);
            json.put(ParamKeys.KEY_PROJECT_TOKEN, projectKey);
        }

    }

    /**
     * 写入插件id，传入的id为空时使用配置中的插件id
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        // For example, actionID "" writes configuration.getPluginId(), while a non-empty actionID
        // is written as given. A null actionID counts as empty.
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(ParamKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            json.put(ParamKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * 埋点参数key
     */
    public static class ParamKeys {

        /**
         * The keys are public static but not final, so reassigning one at runtime changes the key
         * every builder writes from then on.
         */
        public static String KEY_EVENT_NAME = ByteStringDecoder.decode(new byte[]{}, 50);

        public static String KEY_IMEI = StringDecoder.decode(new byte[]{}, 209);

        public static String KEY_OAID = ByteStringDecoder.decode(new byte[]{}, 188);

        public static String KEY_ANDROID_ID = ByteStringDecoder.decode(new byte[]{}, 129);

        public static String KEY_DEVICE_ID = ByteStringDecoder.decode(new byte[]{}, 37);

        public static String KEY_RESERVED_ID = ByteStringDecoder.decode(new byte[]{}, 122);

        // 会话id
        public static String KEY_SESSION_ID = ByteStringDecoder.decode(new byte[]{}, 165);

        public static String KEY_MODEL = ByteStringDecoder.decode(new byte[]{}, 220);

        public static String KEY_MANUFACTURER = ByteStringDecoder.decode(new byte[]{}, 134);

        public static String KEY_SDK_VERSION = StringDecoder.decode(new byte[]{}, 202);

        public static String KEY_MIUI_VERSION = ByteStringDecoder.decode(new byte[]{}, 13);

        public static String KEY_OS_VERSION = ByteStringDecoder.decode(new byte[]{}, 192);

        public static String KEY_LANGUAGE = ByteStringDecoder.decode(new byte[]{}, 237);

        // 内部应用id
        public static String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 80);

        public static String KEY_PACKAGE_NAME = ByteStringDecoder.decode(new byte[]{}, 248);

        /**
         * 客户端应用版本号
         */
        public static String KEY_APP_VERSION = StringDecoder.decode(new byte[]{}, 19);

        public static String KEY_CHANNEL = StringDecoder.decode(new byte[]{}, 111);

        public static String KEY_TIMESTAMP = StringDecoder.decode(new byte[]{}, 120);

        public static String KEY_NETWORK = ByteStringDecoder.decode(new byte[]{}, 119);

        public static String KEY_IDENTITY = StringDecoder.decode(new byte[]{}, 153);

        public static String KEY_ROM = ByteStringDecoder.decode(new byte[]{}, 93);

        public static String KEY_PLUGIN_ID = ByteStringDecoder.decode(new byte[]{}, 112);

        public static String KEY_SOURCE = ByteStringDecoder.decode(new byte[]{}, 63);

        public static String KEY_PROJECT_ID = ByteStringDecoder.decode(new byte[]{}, 118);

        public static String KEY_PROJECT_TOKEN = StringDecoder.decode(new byte[]{}, 7);

        public static String KEY_REGION = ByteStringDecoder.decode(new byte[]{}, 4);

        public static String KEY_MODE = StringDecoder.decode(new byte[]{}, 45);

        public static String KEY_HASH = StringDecoder.decode(new byte[]{}, 106);

        public static String KEY_DEBUG = StringDecoder.decode(new byte[]{}, 222);

        public static String KEY_EXTRA = StringDecoder.decode(new byte[]{}, 144);

        public static String KEY_MAC = StringDecoder.decode(new byte[]{}, 115);

        public static String KEY_AD_EVENT = ByteStringDecoder.decode(new byte[]{}, 28);

        public static String KEY_NO_COMMON = StringDecoder.decode(new byte[]{}, 134);

        /**
         * KEY_HEADER and KEY_BODY use the same decode calls as isValid, so these are the two keys
         * an event payload must contain to be valid.
         */
        public static String KEY_HEADER = StringDecoder.decode(new byte[]{}, 137);

        public static String KEY_BODY = ByteStringDecoder.decode(new byte[]{}, 0);

        public static String KEY_RESERVED_H = ByteStringDecoder.decode(new byte[]{}, 255);

        public static String KEY_RESERVED_FLAG = ByteStringDecoder.decode(new byte[]{}, 211);

        public static String KEY_CATEGORY = ByteStringDecoder.decode(new byte[]{}, 115);

    }

    //构造器
    public static class Builder {
        /**
         * These fields mirror Event's. Any field not set stays at 0 or null in the built Event.
         */
        private long timestamp;
        private String eventName;
        private String appId;
        private String channel;
        private int priority;//事件优先级
        private JSONObject data;
        private long createTime;

        /**
         * These static accessors take the builder as an argument and read its fields directly.
         */
        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static JSONObject getData(Builder builder) {
            return builder.data;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        /**
         * Each call makes a new Event. Events built from the same builder share one data object.
         */
        public Event build() {
            return new Event(this);
        }
    }
}
