/*
 * Builds a request signature as the MD5 digest, via Md5Util, of one string that joins decoded
 * separators, the app key, the secret, a canonical query string of the parameters and the method
 * name.
 */
package app.util;

import android.text.TextUtils;

import app.cache.model.StringPair;
import app.device.util.Md5Util;

import codec.strings.runtime.core.decoder.StringDecoder;
import codec.strings.runtime.core.decoder.StringUnpacker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignatureBuilder {
    public static String buildSignature(String appKey, String secret, List<StringPair> params, String method) {
        StringBuilder sb = new StringBuilder();
        StringBuilder result10 = new StringBuilder();
        // With null params the prefix, key and secret are skipped, so the hashed text is only the
        // trailing separator and the method.
        if (params != null) {
            sb.append(StringDecoder.decode(new byte[]{}, 203));
            sb.append(StringUnpacker.unpack(new byte[]{}, 149));
            sb.append(appKey);
            sb.append(StringUnpacker.unpack(new byte[]{}, 81));
            sb.append(secret);
            sb.append(StringUnpacker.unpack(new byte[]{}, 0));
            // Parameters are joined as name=value pairs, sorted by name; a repeated name keeps its last value.
            Map<String, StringPair> sortedParamsMap = new HashMap<>();
            // Pairs that are null or have an empty name are dropped, and sorting uses String
            // natural order, so uppercase names come before lowercase ones.
            List<String> sortedKeys = new ArrayList<String>();
            for (int i = 0; i < params.size(); ++i) {
                StringPair s = params.get(i);
                if (s == null || TextUtils.isEmpty(s.getFirst())) {
                    continue;
                }
                String key = s.getFirst();
                if (!sortedParamsMap.containsKey(key)) {
                    sortedKeys.add(key);
                }
                sortedParamsMap.put(key, s);
            }
            Collections.sort(sortedKeys);
            for (String iterator : sortedKeys) {
                if (result10.length() > 0) {
                    result10.append(StringDecoder.decode(new byte[]{}, 244));
                }
                // Names and values use the one-argument URLEncoder.encode, which form-encodes
                // them, so a space becomes a plus sign.
                result10.append(URLEncoder.encode(iterator));
                result10.append(StringDecoder.decode(new byte[]{}, 228));
                result10.append(URLEncoder.encode(sortedParamsMap.get(iterator).getSecond()));
            }
        }
        // Appended even when empty, so the method is always preceded by the same separators.
        sb.append(result10);
        sb.append(StringDecoder.decode(new byte[]{}, 172));
        sb.append(method);

        return Md5Util.md5String(sb.toString());
    }
}
