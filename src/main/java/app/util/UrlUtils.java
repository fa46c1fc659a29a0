/*
 * Holds query-string helpers: replaceParam rewrites a parameter in a URL using a pattern built
 * from decoded pieces around the trimmed name, applyParams applies it once per map entry,
 * hasQueryParam tests a URL for any listed parameter name, and buildQuery joins pairs into an
 * encoded string. Empty input is returned unchanged or yields false or an empty string, while
 * buildQuery gives null if encoding any pair throws.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import app.cache.model.StringPair;
import app.device.util.Logger;

import codec.strings.runtime.core.decoder.StringDecoder;
import codec.strings.runtime.core.decoder.StringUnpacker;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    public static String replaceParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }

        // The untrimmed url comes back when trimming leaves nothing; otherwise the trimmed form is
        // returned even if nothing is replaced.
        String tmpUrl = url.trim();
        String tmpParamName = key.trim();
        if (TextUtils.isEmpty(tmpUrl) || TextUtils.isEmpty(tmpParamName)) {
            return url;
        }

        String replaceStr = StringUnpacker.unpack(new byte[]{}, 82) + tmpParamName + StringUnpacker.unpack(new byte[]{}, 201);
        String paramValue = tmpParamName + StringUnpacker.unpack(new byte[]{}, 230) + value;
        // replaceAll treats replaceStr as a regular expression and paramValue as a replacement
        // pattern, so every match is rewritten and a dollar sign or backslash in value has special
        // meaning.
        tmpUrl = tmpUrl.replaceAll(replaceStr, paramValue);
        return tmpUrl;
    }

    public static boolean hasQueryParam(String url, List<String> whiteKeys) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (whiteKeys == null || whiteKeys.isEmpty()) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        if (uri == null) {
            return false;
        }

        // Only names in the parsed query are compared, and a listed key matches by exact,
        // case-sensitive equality.
        Set<String> querySet = uri.getQueryParameterNames();
        if (querySet == null || querySet.isEmpty()) {
            return false;
        }

        for (String whiteKey : whiteKeys) {
            if (querySet.contains(whiteKey)) {
                return true;
            }
        }

        return false;
    }

    public static String buildQuery(List<StringPair> mAdParams) {
        StringBuffer sb = new StringBuffer();
        if(mAdParams != null) {
            for (StringPair p : mAdParams) {
                try {
                    // Pairs with a null value are skipped; each kept pair is written as encoded
                    // name, separator, encoded value, then a trailing separator that is removed
                    // after the loop.
                    if (p.getSecond() == null) {
                        continue;
                    }
                    sb.append(URLEncoder.encode(p.getFirst(), StringDecoder.decode(new byte[]{}, 170)));
                    sb.append(StringDecoder.decode(new byte[]{}, 46));

                    sb.append(URLEncoder.encode(p.getSecond(), StringUnpacker.unpack(new byte[]{}, 40)));
                    sb.append(StringDecoder.decode(new byte[]{}, 136));
                } catch (Exception e) {

                    Logger.info(StringUnpacker.unpack(new byte[]{}, 218), StringUnpacker.unpack(new byte[]{}, 235) + e.toString());
                    Logger.info(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 23) + p.toString());
                    // A single failing pair discards the whole query, so the caller gets null
                    // rather than a partial string.
                    return null;
                }
            }
        }

        if (sb.length() > 0){
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static String applyParams(String url, Map<String, String> attachMap) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (attachMap == null || attachMap.isEmpty()) {
            return url;
        }
        String result = url;
        Iterator<Map.Entry<String, String>> item = attachMap.entrySet().iterator();
        while (item.hasNext()) {
            Map.Entry<String, String> next = item.next();
            if (next == null) {
                continue;
            }
            // Replacements run in the map's iteration order on the running result, so a later
            // entry can act on text produced by an earlier one.
            String tmp = UrlUtils.replaceParam(result, next.getKey(), next.getValue());
            result = tmp;
        }

        return result;
    }
}
