/*
 * Keeps one process-wide OAID cache behind a lazily created singleton. getOaid returns the cached
 * value once it is non-empty. Otherwise it makes one lookup attempt per call while holding a lock,
 * up to three attempts in total. On target devices it uses IdentifierUtil; elsewhere it tries a
 * primary helper and then a fallback helper. After three attempts it stops querying and keeps
 * returning whatever is cached.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.CallChecker;
import com.xiaomi.onetrack.util.DeviceInfoHelper;
import com.xiaomi.onetrack.util.IdentifierUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.helpers.FallbackOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;

import encoded.strings.runtime.decoder.impl.ByteStringDecoder;
import encoded.strings.runtime.decoder.impl.StringDecoder;

/**
 * 使用单例模式，在OaidManager中维护和更新Oaid字段；
 * 最多尝试获取三次Oaid，之后不再尝试获取
 */
public class OaidManager {
    private static final String TAG = "";

    /**
     * Double-checked locking. volatile makes other threads see a fully constructed instance.
     */
    private static volatile OaidManager instance;

    private volatile boolean initialized = false;
    private volatile String oaid = "";
    private final int maxRetry = 3;
    /**
     * Incremented once per lookup attempt, whether it succeeds or not, and compared with maxRetry
     * in isRetryExceeded.
     */
    private volatile int retryCount = 0;

    public OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean isRetryExceeded() {
        return retryCount >= maxRetry;
    }

    public String getOaid(Context context) {
        synchronized (oaid) {
            // When calls are disallowed, debug mode throws IllegalStateException. Otherwise the
            // call logs and returns an empty string without touching the retry count.
            if (CallChecker.isDisallowed()) {
                if (Logger.debugMode) {
                    throw new IllegalStateException(ByteStringDecoder.decode(new byte[]{}, 45));
                } else {
                    Logger.logError(TAG, StringDecoder.decode(new byte[]{}, 10));
                    return "";
                }
            }

            // 如果缓存了OAID则直接返回
            if (null != oaid && !oaid.equals("")) {
                return oaid;
            }

            // 如果已经尝试了3次，则放弃重试
            if (isRetryExceeded()) {
                Logger.log(TAG, ByteStringDecoder.decode(new byte[]{}, 122));
                return oaid;
            }

            // On target devices the IdentifierUtil result is cached as it is, even if empty, and
            // counts as one attempt. The helpers are not tried.
            if (DeviceInfoHelper.isTargetDevice()) {
                oaid = IdentifierUtil.getOaid(context);
                retryCount++;
                return oaid;
            }

            // This local shadows the field, so OaidManager.this.oaid is needed below to update the
            // cache.
            String oaid = new PrimaryOaidHelper().getOaid(context);
            if (null != oaid && !oaid.equals("")) {
                OaidManager.this.oaid = oaid;
                retryCount++;
                return oaid;
            }

            // 如果获取的OAID为空则尝试另一种方式获取
            oaid = new FallbackOaidHelper().getOaid(context);
            if (null != oaid && !oaid.equals("")) {
                OaidManager.this.oaid = oaid;
                retryCount++;
                return oaid;
            }
            // Both helpers came back empty, which still counts as one attempt. For example, after
            // three such calls isRetryExceeded is true, and later calls return the empty cache at
            // once.
            retryCount++;
            return OaidManager.this.oaid;
        }
    }
}
