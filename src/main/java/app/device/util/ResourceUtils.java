/*
 * Looks up resource ids by name in the app's own package. Each per-type wrapper supplies a type
 * string and passes it to getIdentifier, and the short names at the end only forward to those
 * wrappers. Every lookup goes through AppContext.getContext, so AppContext.init must have run
 * first.
 */
package app.device.util;

import android.content.Context;
import android.content.res.Resources;

import app.core.text.StringDecoder;
import app.core.text.TextDecoder;

public class ResourceUtils {

    public static int getId(String name) {
        String type = StringDecoder.decode(new byte[]{}, 229);
        return getIdentifier(type, name);
    }

    public static int getDrawableId(String name) {
        String type = StringDecoder.decode(new byte[]{}, 138);
        return getIdentifier(type, name);
    }

    public static int getStringId(String name) {
        String type = StringDecoder.decode(new byte[]{}, 12);
        return getIdentifier(type, name);
    }

    public static int getColorId(String name) {
        String type = TextDecoder.decode(new byte[]{}, 159);
        return getIdentifier(type, name);
    }

    public static int getAnimId(String name) {
        String type = StringDecoder.decode(new byte[]{}, 219);
        return getIdentifier(type, name);
    }

    public static int getStyleId(String name) {
        String type = TextDecoder.decode(new byte[]{}, 124);
        return getIdentifier(type, name);
    }

    /**
     * Resources.getIdentifier takes the name first and the type second. It returns 0 when nothing
     * matches, so callers must treat 0 as not found.
     */
    public static int getIdentifier(String type, String name) {
        Context ctx = AppContext.getContext();
        Resources resources = ctx.getResources();
        String pkgName = ctx.getPackageName();
        return resources.getIdentifier(name, type, pkgName);
    }

    // The names the ad views call these lookups by.
    public static int getLayoutId(String name) {
        return getIdentifier("layout", name);
    }

    public static int layoutId(String name) {
        return getLayoutId(name);
    }

    public static int getViewId(String name) {
        return getId(name);
    }

    public static int viewId(String name) {
        return getId(name);
    }
}
