/*
 * Builds a resource URL from a route, an optional suffix and a middle segment, which is either a
 * shared separator string or a channel value decrypted from a bundled asset. resolveUrl picks the
 * separator from a flag and calls buildUrl. buildUrl stores the Context in appContext before
 * anything else, and loadChannelConfig, readChannelId, readAssetText and assetExists all read that
 * field, so they depend on buildUrl having run first. A non-empty cachedChannel replaces the
 * separator and skips the asset lookup. Every failure in the lookup chain gives an empty channel
 * value, which makes buildUrl fall back to the separator.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.device.util.Md5Util;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

/**
 * 资源配置文件加载工具类，读取并解密assets中的渠道配置，动态拼装资源地址。
 */
public class AssetConfig {
    /** 资源地址拼接时使用的分隔片段 */
    public static String separator = AltStringDecoder.decode(new byte[]{}, 152);
    /** 缓存的分隔片段，非空时优先使用 */
    public static String cachedChannel = "";

    /**
     * Set on each buildUrl call and read by the asset and metadata helpers below; nothing else in
     * this class assigns it.
     */
    public static Context appContext;   // 应用全局Context缓存

    static {
        // The three decoded values are discarded; the block only runs these calls once, when the
        // class is first loaded.
        StringDecoder.decode(new byte[]{}, 90);
        AltStringDecoder.decode(new byte[]{}, 4);
        StringDecoder.decode(new byte[]{}, 215);
    }

    /**
     * 构建完整的资源URL地址。
     * @param route  主资源路径
     * @param suffix 后缀或分支资源名
     * @return 拼接的完整路径（可能为空）
     */
    public static String resolveUrl(Context context, boolean channelEnabled, String route, String suffix) {
        // The choice is written to a shared static field, so it persists for later direct buildUrl
        // calls, and buildUrl may still overwrite it with cachedChannel.
        if (channelEnabled) {
            separator = StringDecoder.decode(new byte[]{}, 46);
        } else {
            separator = StringDecoder.decode(new byte[]{}, 61);
        }
        return buildUrl(context, route, suffix);
    }

    /**
     * 具体资源路径拼接实现
     * @param context 上下文
     * @param route   主路径
     * @param suffix  后缀
     * @return 完整URL或空字符串
     */
    public static String buildUrl(Context context, String route, String suffix) {
        // Stored first because loadChannelConfig and the helpers it calls read the Context from
        // this field.
        appContext = context;
        // TextUtils.isEmpty also treats null as empty, so a missing route returns an empty string
        // before any asset is touched.
        if (TextUtils.isEmpty(route)) {
            Log.d(StringDecoder.decode(new byte[]{}, 103),
                    AltStringDecoder.decode(new byte[]{}, 9));
            return "";
        }
        // Stays empty when the cache is used, which forces the separator branch below.
        String channelId = "";
        // 有缓存值时用作分隔片段，否则实时读取渠道配置
        if (!TextUtils.isEmpty(cachedChannel)) {
            separator = cachedChannel;
        } else {
            // Returns an empty string on any failure, which also selects the separator branch.
            channelId = loadChannelConfig();
        }
        Log.d(StringDecoder.decode(new byte[]{}, 93),
                AltStringDecoder.decode(new byte[]{}, 5) + channelId);

        // 规整化后缀前缀
        if (!TextUtils.isEmpty(suffix) && !suffix.startsWith(AltStringDecoder.decode(new byte[]{}, 182))) {
            suffix = AltStringDecoder.decode(new byte[]{}, 246) + suffix;
        }
        // 规整化路径结尾
        if (!route.endsWith(AltStringDecoder.decode(new byte[]{}, 32))) {
            route = route + AltStringDecoder.decode(new byte[]{}, 35);
        }
        String url = "";
        // 无渠道配置时使用分隔片段拼接
        if (TextUtils.isEmpty(channelId)) {
            // Shape: decoded prefix, route, separator, suffix.
            url = StringDecoder.decode(new byte[]{}, 182) + route + separator + suffix;
        } else {
            // When the channel value ends with the decoded marker, the suffix loses its first
            // character, e.g. suffix "xab" contributes "ab"; an empty suffix contributes nothing,
            // so substring never runs on it.
            if (channelId.endsWith(StringDecoder.decode(new byte[]{}, 48))) {
                // 去掉suffix首字符后拼接
                url = StringDecoder.decode(new byte[]{}, 206) + route + channelId + (TextUtils.isEmpty(suffix) ? "" : suffix.substring(1, suffix.length()));
            } else {
                // Otherwise the channel value sits between the route and the full suffix.
                url = StringDecoder.decode(new byte[]{}, 204) + route + channelId + suffix;
            }
        }
        Log.d(AltStringDecoder.decode(new byte[]{}, 244),
                StringDecoder.decode(new byte[]{}, 39) + url);
        return url;
    }

    /**
     * 读取渠道配置文件的具体实现。
     * 解密assets文件内容，返回解密结果。
     * @return 解密后的配置值，失败返回空
     */
    public static String loadChannelConfig() {
        // The asset name is the MD5 of the channel ID joined with a decoded string, so each
        // channel ID maps to its own asset file.
        String assetFileName = Md5Util.md5String(readChannelId() + AltStringDecoder.decode(new byte[]{}, 103));
        Log.d(AltStringDecoder.decode(new byte[]{}, 157),
                AltStringDecoder.decode(new byte[]{}, 177) + readChannelId());
        Log.d(StringDecoder.decode(new byte[]{}, 75),
                AltStringDecoder.decode(new byte[]{}, 95) + assetFileName);

        // Only the top level of the assets directory is searched; a missing file ends the lookup
        // with an empty result.
        if (!assetExists(assetFileName)) {
            Log.d(StringDecoder.decode(new byte[]{}, 208),
                    AltStringDecoder.decode(new byte[]{}, 54));
            return "";
        } else {
            Log.d(AltStringDecoder.decode(new byte[]{}, 74),
                    AltStringDecoder.decode(new byte[]{}, 136));
        }

        // readAssetText yields an empty string on read failure; the decoded result is parsed as
        // JSON below, and an empty one ends the lookup.
        String encrypted = StringCodec.decode(readAssetText(assetFileName));
        if (TextUtils.isEmpty(encrypted)) {
            Log.d(StringDecoder.decode(new byte[]{}, 227),
                    StringDecoder.decode(new byte[]{}, 81));
            return "";
        }
        // Any exception from JSON parsing or decryption is logged and turns into an empty result.
        try {
            JSONObject json = new JSONObject(encrypted);
            // optString returns the empty default when a field is missing rather than throwing.
            String value = json.optString(AltStringDecoder.decode(new byte[]{}, 178), "");
            String keyPart = json.optString(StringDecoder.decode(new byte[]{}, 210), "");
            // 解密密钥由配置字段与渠道ID拼接后哈希得到
            String suffix = AesDecryptor.decryptBase64Aes(value,
                    Md5Util.md5String(keyPart + StringDecoder.decode(new byte[]{}, 241) + readChannelId()));
            return suffix;
        } catch (Exception e) {
            Log.d(StringDecoder.decode(new byte[]{}, 228),
                    StringDecoder.decode(new byte[]{}, 43));
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取渠道ID，先按首选键读取，取不到再按备用键读取，均无则返回默认值
     * @return 渠道ID字符串
     */
    public static String readChannelId() {
        // Reads manifest metadata through DeviceUtils2 using appContext, so buildUrl must have set
        // it.
        String channelId = DeviceUtils2.getMetaData(appContext, AltStringDecoder.decode(new byte[]{}, 147));
        if (TextUtils.isEmpty(channelId)) {
            byte[] bs = {};
            xorDecode(bs, 112);
            String val = new String(bs);
            channelId = DeviceUtils2.getMetaData(appContext, val + StringDecoder.decode(new byte[]{}, 217));
        }
        // 未取到时使用默认值
        return TextUtils.isEmpty(channelId) ? StringDecoder.decode(new byte[]{}, 17) : channelId;
    }

    /**
     * 读取文件文字内容
     *
     * @param assetFileName 资源文件名
     * @return 文件内容字符串（可能为空）
     */
    public static String readAssetText(String assetFileName) {
        // Starts empty so that any exception returns an empty string.
        String result = "";
        try {
            AssetManager assetManager = appContext.getAssets();
            InputStream inputStream = assetManager.open(assetFileName);
            // The buffer is sized from available() and filled by a single read call, so the text
            // covers whatever that call returns.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);

            // The charset name comes from a decoded string.
            result = new String(buffer, AltStringDecoder.decode(new byte[]{}, 13));
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检查指定名称资源文件是否存在
     * @param targetName 目标文件名
     * @return true=存在，false=不存在
     */
    public static boolean assetExists(String targetName) {
        AssetManager assets = appContext.getAssets();
        try {
            // list("") returns only the top-level entries, so files in subfolders never match.
            String[] fileNames = assets.list("");
            for (int i = 0; i < fileNames.length; i++) {
                // The target is trimmed before comparing, so spaces around the name are ignored;
                // entry names are compared exactly.
                if (fileNames[i].equals(targetName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // Reached when no entry matches or the listing fails.
        return false;
    }

    /**
     * Undoes a chained XOR in place and returns the same array. Walking from the end, each byte is
     * XORed with its still-encoded predecessor, then the first byte is XORed with the key's low
     * byte. Example: key 0x10 and {0x11, 0x13} give enc[1] = 0x13^0x11 = 0x02, then enc[0] =
     * 0x11^0x10 = 0x01, so the result is {0x01, 0x02}.
     */
    public static byte[] xorDecode(byte[] enc, Integer key) {
        for (int i = enc.length - 1; i > 0; i--) {
            enc[i] ^= enc[i - 1];
        }
        enc[0] ^= key.byteValue();
        return enc;
    }
}
