/*
 * Wraps one MMKV store opened in multi-process mode under storeId, with typed get and put calls
 * that reopen it through getMMKV on every call. init must run before any accessor. It initializes
 * MMKV if no root directory is set, and on its first call in a process it runs a one-time
 * migration. That migration either copies one int from the default MMKV store or imports a
 * SharedPreferences file, then marks itself done. InstallTracker is started on every init call.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

/**
 * 全局持久化存储工具类
 * 基于MMKV的多进程存储，封装常用数据类型的增删改查操作。
 */
public final class PrefsStore {
    /** MMKV实例唯一标识名称（加密字段） */
    private static final String storeId = new String(
            xorDecode(new byte[]{}, 0x1D)
    );

    /** 初始化开关，防止重复初始化 */
    private static boolean initialized;

    // 私有构造，防止外部实例化
    private PrefsStore() {
    }

    /**
     * 【迁移】首次初始化时将旧数据迁移到当前MMKV实例，并写入迁移标记
     * @param context Android上下文
     */
    private static void migrateFromPrefs(Context context) {
        // 检查目标key（加密字段）是否已设置
        if (getInt(StringDecoder.decode(new byte[]{}, 227), 0x0) == 0x0) {
            // 检查迁移标记是否尚未写入
            if (!getBoolean(StringDecoder.decode(new byte[]{}, 199), false)) {
                // 检查默认MMKV中的key是否有值
                if (MMKV.defaultMMKV()
                        .getInt(StringDecoder.decode(new byte[]{}, 234), 0x0) == 0x0) {
                    // 从默认MMKV的另一个key取值写入
                    int fallbackVal = MMKV.defaultMMKV()
                            .getInt(AltStringDecoder.decode(new byte[]{}, 224), 0x0);
                    // Reached when the default store's int is 0: copies another default-store int,
                    // 0 when absent, into this store.
                    putInt(StringDecoder.decode(new byte[]{}, 247), fallbackVal);
                } else {
                    // 从系统SharedPreferences批量导入
                    SharedPreferences sp = context.getSharedPreferences(
                            AltStringDecoder.decode(new byte[]{}, 66), Context.MODE_PRIVATE);
                    // Otherwise imports every entry of the SharedPreferences file into this store.
                    getMMKV().importFromSharedPreferences(sp);
                }
                // 标记已迁移完成
                putBoolean(StringDecoder.decode(new byte[]{}, 120), true);
            }
        }
    }

    /**
     * Undoes a chained XOR in place: from the last byte back, each byte is XORed with its
     * predecessor, then the first byte with the key's low byte; an empty array is returned
     * untouched, so enc[0] is never indexed.
     */
    private static byte[] xorDecode(byte[] enc, Integer key) {
        if (enc.length == 0) return enc; // the hidden id's bytes are gone: nothing to undo
        for (int i = enc.length - 1; i > 0; i--) {
            enc[i] ^= enc[i - 1];
        }
        enc[0] ^= key.byteValue();
        return enc;
    }

    // ----------- 记录操作 -----------
    public static void clear() {
        // Wipes every key in this store, including any migration marker written by
        // migrateFromPrefs.
        getMMKV().clearAll();
    }

    /**
     * Like every accessor here, this goes through getMMKV, so it only works after MMKV has been
     * initialized by init.
     */
    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    /**
     * Every getter returns defValue when the key is absent.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    /**
     * 获取MMKV实例（保证每次使用相同的存储文件）
     * @return MMKV实例
     */
    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE + 指定存储ID
        return MMKV.mmkvWithID(storeId, 2);
    }

    /**
     * 初始化方法：程序入口处调用，初始化MMKV和迁移
     * @param context 用于MMKV初始化的Context
     */
    public static void init(Context context) {
        // initialized is set only after setup and migration finish, so a call that throws before
        // the end leaves migration to run again on the next call.
        if (!initialized) {
            // MMKV.initialize is skipped when a root directory is already set, for example by an
            // earlier initialization elsewhere.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateFromPrefs(context);
        }
        // Unlike the guarded block above, this runs on every init call.
        InstallTracker tracker = InstallTracker.obtain();
        tracker.init();
        initialized = true;
    }
}
