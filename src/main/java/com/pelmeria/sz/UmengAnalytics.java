package com.pelmeria.sz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.channel.ChannelConfig;

import app.core.analytics.helper.AnalyticsHelper;
import app.util2.DebugLog;
import app.util2.DeviceUtils2;
import analytics.events.AppSettings;
import app.base.strings.codec.decoder.StringTable;
import app.base.strings.codec.decoder.StringTable2;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 类名: UmengAnalytics
 */

public class UmengAnalytics extends AppSettings {
    private static final String TAG = null;
    private boolean inited = false;

    public UmengAnalytics() {
    }

    public static String[] getTestDeviceInfo(Context context) {
        String[] info = new String[2];
        if (context != null) {
            try {
                info[0] = DeviceConfig.getDeviceIdForGeneral(context);
                info[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
                ;
            }
        }

        return info;
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        UMConfigure.preInit(app, DeviceUtils2.getMetaData(app, StringTable.decode2(new byte[]{}, 181)), ChannelConfig.getDeviceId());
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!this.inited) {
            return;
        }

        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String item, int amount, double coin, int source) {
        UMGameAgent.bonus(item, amount, coin, source);
    }

    @Override
    public void event(Context context, String id) {
        this.event(context, id, (HashMap) null);
    }

    @Override
    public void event(Context context, String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        this.event(context, key, map);
    }

    @Override
    public void event(Context context, String id, HashMap<String, String> map) {
        HashMap eventMap = AnalyticsHelper.buildBaseParams(map);
        DebugLog.logDebugVerbose(StringTable2.decode1(new byte[]{}, 201), StringTable.decode2(new byte[]{}, 105) + id + StringTable.decode2(new byte[]{}, 102) + eventMap);
        if (TextUtils.equals(id, StringTable.decode2(new byte[]{}, 113)) && eventMap.containsKey(StringTable.decode2(new byte[]{}, 120))) {
            try {
                String rawValue = (String) eventMap.get(StringTable2.decode1(new byte[]{}, 55));
                eventMap.remove(StringTable2.decode1(new byte[]{}, 254));
                eventMap.put(StringTable.decode2(new byte[]{}, 197), Integer.parseInt(rawValue));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (eventMap.size() == 0) {
            MobclickAgent.onEventObject(context, id, null);
        } else {
            MobclickAgent.onEventObject(context, id, eventMap);
        }

    }

    @Override
    public void eventValue(Context context, String id, HashMap<String, String> map, int value) {
        MobclickAgent.onEventValue(context, id, map, value);
    }

    @Override
    public void failLevel(String level, String difficulty) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String difficulty) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public boolean init(Context context) {
        if (!this.inited) {
            AnalyticsHelper.init(context);
        }

        this.inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPageEnd(String value) {
        MobclickAgent.onPageEnd(value);
    }

    @Override
    public void onPageStart(String value) {
        MobclickAgent.onPageStart(value);
    }

    @Override
    public void onPause(Activity activity) {
        if (!this.inited) {
            return;
        }

        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!this.inited) {
            return;
        }

        MobclickAgent.onResume(activity);
    }

    @Override
    public void pay(double money, double rmb, int source) {
        UMGameAgent.pay(money, rmb, convertPayType(source));
    }

    @Override
    public void pay(double money, String item, int amount, double rmb, int source) {
        UMGameAgent.pay(money, item, amount, rmb, convertPayType(source));
    }

    @Override
    public void profileSignIn(String pid) {
        MobclickAgent.onProfileSignIn(pid);
    }

    @Override
    public void profileSignIn(String provider, String pid) {
        MobclickAgent.onProfileSignIn(provider, pid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setDebugMode(boolean bln) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    // Maps the caller's pay type onto a pay source in 1..99, falling back to 1.
    private static int convertPayType(int type) {
        int payType = 1;
        if (type >= 1 && type <= 29) {
            payType = type + 20;
        } else if (type >= 100 && type < 150) {
            payType = type + 50 - 100;
        }

        return payType > 0 && payType < 100 ? payType : 1;
    }
}
