/*
 * Checks that two configured values are present, and supplies a string by delegating to the
 * reflection lookup in d.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.h;

import wrapper.strings.runtime.codec.util.StringDecoder;

public class c extends a_2 {

    public static boolean a() {
        // Both h.a results must be non-empty for a() to return true; the first empty one returns
        // false straight away.
        if (TextUtils.isEmpty(h.a(StringDecoder.decode(new byte[]{}, 46))))
            return false;
        if (TextUtils.isEmpty(h.a(StringDecoder.decode(new byte[]{}, 244))))
            return false;
        return true;
    }

    @Override
    public String a(Context context) {
        return d.a(context);
    }

}
