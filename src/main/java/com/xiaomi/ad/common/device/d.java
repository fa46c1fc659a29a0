/*
 * Loads one class by name while d is being initialized, creates an instance in a, and stores one
 * of its single-Context methods in c. a(Context) invokes that stored method on the shared
 * instance. If the static block fails before c is assigned, a or c stays null and every later call
 * returns null instead of throwing.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import wrapper.strings.runtime.codec.util.StringDecoder;
import wrapper.strings.runtime.codec.util.StringTable;

import java.lang.reflect.Method;

public class d {
    public static Class<?> b;
    public static Object a;
    public static Method c;

    // Resolves the provider class and its methods by reflection; only c is kept.
    static {
        try {
            b = Class.forName(StringDecoder.decode(new byte[]{}, 216));
            a = b.newInstance();
            b.getMethod(StringTable.lookup(new byte[]{}, 25), Context.class);
            c = b.getMethod(StringDecoder.decode(new byte[]{}, 79), Context.class);
            b.getMethod(StringTable.lookup(new byte[]{}, 162), Context.class);
            b.getMethod(StringTable.lookup(new byte[]{}, 93), Context.class);
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 144), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        // A null instance or method means resolution failed, so this returns null without
        // attempting the call.
        if (a == null || method == null) {
            return null;
        }
        try {
            Object invoke = method.invoke(a, context);
            // If the method returns something other than a String, the cast throws
            // ClassCastException. The catch below logs it and returns null.
            return invoke != null ? (String) invoke : null;
        } catch (Exception e) {
            MLog.e(StringTable.lookup(new byte[]{}, 31), StringTable.lookup(new byte[]{}, 76), e);
            return null;
        }
    }
}
