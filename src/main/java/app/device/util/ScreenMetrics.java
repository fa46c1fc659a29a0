/*
 * Maps layout keys, modes, orientation flags and file or icon names to resource ids, pixel sizes,
 * screen sides or yes/no answers used to size views. Most methods work in two steps. A switch on
 * the string's hash code, followed by an equals check, picks a group number, with a negative
 * sentinel when nothing matches. A second switch turns that group into a resource name for
 * ResourceUtils.getLayoutId, a dp amount, a screen side or a boolean. The compared and returned
 * strings come from StringDecoder and ByteStringDecoder. Most methods answer empty input early,
 * but getDisplayDimension, getHeightForKey and computeScaledSize have no such check and throw
 * NullPointerException on null.
 */
package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import app.device.util2.AdViewUtil;
import app.util.BitmapUtils;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

/* Keys are matched on their hash code first, then on the decoded value. */
public class ScreenMetrics {

    /**
     * Returns a layout resource id. The hash switch sets a group from 0 to 5, or -159 for no
     * match. The second switch maps groups 0 and 1 to one name, group 2 to another, and everything
     * else to the fallback name.
     */
    public static int resolveDeviceCode(String mark) {
        // An empty or null mark returns here before hashCode is called, so null never throws.
        if (TextUtils.isEmpty(mark)) return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 40));
        final int hash;
        switch (mark.hashCode()) {
            // The equals check is needed because different strings can share a hash code; a
            // matching hash with other text gets -159, just like an unknown mark.
            case -158236772:
                hash = mark.equals(StringDecoder.decode(new byte[]{}, 92)) ? 1 : -159;
                break;
            case -158236771:
                hash = mark.equals(StringDecoder.decode(new byte[]{}, 248)) ? 2 : -159;
                break;
            case -158236773:
                hash = mark.equals(StringDecoder.decode(new byte[]{}, 199)) ? 0 : -159;
                break;
            case 543108269:
                hash = mark.equals(ByteStringDecoder.decode(new byte[]{}, 99)) ? 3 : -159;
                break;
            case 543108270:
                hash = mark.equals(StringDecoder.decode(new byte[]{}, 4)) ? 4 : -159;
                break;
            case 543108271:
                hash = mark.equals(ByteStringDecoder.decode(new byte[]{}, 61)) ? 5 : -159;
                break;
            default:
                hash = -159;
        }

        final String marker;
        switch (hash) {
            case 0:
            case 1:
                marker = ByteStringDecoder.decode(new byte[]{}, 165);
                break;
            case 2:
                marker = StringDecoder.decode(new byte[]{}, 22);
                break;
            // Groups 3, 4 and 5 are recognised above but land here together with the unmatched
            // -159, so all of them get the same fallback id.
            default:
                marker = StringDecoder.decode(new byte[]{}, 152);
                break;
        }
        return ResourceUtils.getLayoutId(marker);
    }


    /**
     * Works like resolveDeviceCode for orientation flags. Groups 0 and 1 share one layout name,
     * while groups 2 and 3 and every unknown flag (-185) share the other. Empty or null input
     * takes a separate early name.
     */
    public static int resolveOrientationCode(String orientationFlag) {
        if (TextUtils.isEmpty(orientationFlag)) return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 200));
        final int code;
        switch (orientationFlag.hashCode()) {
            case -791633791:
                code = orientationFlag.equals(StringDecoder.decode(new byte[]{}, 49)) ? 0 : -185;
                break;
            case -791633790:
                code = orientationFlag.equals(ByteStringDecoder.decode(new byte[]{}, 168)) ? 1 : -185;
                break;
            case 1733928083:
                code = orientationFlag.equals(StringDecoder.decode(new byte[]{}, 65)) ? 2 : -185;
                break;
            case 1733928084:
                code = orientationFlag.equals(ByteStringDecoder.decode(new byte[]{}, 64)) ? 3 : -185;
                break;
            default:
                code = -185;
        }
        switch (code) {
            case 0:
            case 1:
                return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 1));
            default:
                return ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 184));
        }
    }


    /**
     * Returns false when the name is one of the sixteen recognised keys and true for any other
     * name. Empty or null input also returns false, so it is never reported as unknown.
     */
    public static boolean isUnknownKey(String fieldName) {
        if (TextUtils.isEmpty(fieldName)) return false;
        final boolean matched;
        switch (fieldName.hashCode()) {
            case 1733928081:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 48)); break;
            case 1733928084:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 181)); break;
            case 1733928082:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 105)); break;
            case 1733928083:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 250)); break;
            case -791633790:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 243)); break;
            case -791633791:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 202)); break;
            case 1733928085:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 46)); break;
            case 1733928086:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 76)); break;

            case -791633789:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 65)); break;
            case -791633793:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 148)); break;
            case -791633792:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 137)); break;
            case -791633788:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 226)); break;
            case -791633786:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 97)); break;
            case -791633787:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 104)); break;
            case 1733928088:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 140)); break;
            case 1733928087:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 175)); break;
            default:
                matched = false;
        }

        return !matched;
    }


    /**
     * Returns twice the pixel size of a dp amount chosen by key, or 0 for an empty, unknown or
     * hash-colliding key. Keys come in pairs that share an amount: 190, 295, 12 and 60 dp.
     * Example: a key in the 12 dp pair gives 2 * BitmapUtils.dpToPx(context, 12), so if that call
     * gives 24 the result is 48.
     */
    public static int getPaddingForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) return 0;
        final int w;
        switch (key.hashCode()) {
            case -791633787:
                // A hash hit whose text differs returns 0 at once instead of taking another case's
                // amount.
                if (!key.equals(StringDecoder.decode(new byte[]{}, 3))) return 0;
                w = 190; break;
            case -791633786:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 225))) return 0;
                w = 190; break;

            case -791633789:
                if (!key.equals(ByteStringDecoder.decode(new byte[]{}, 236))) return 0;
                w = 295; break;
            case -791633788:
                if (!key.equals(ByteStringDecoder.decode(new byte[]{}, 41))) return 0;
                w = 295; break;

            case 1733928088:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 171))) return 0;
                w = 12; break;
            case 1733928087:
                if (!key.equals(ByteStringDecoder.decode(new byte[]{}, 167))) return 0;
                w = 12; break;

            case 1733928086:
                if (!key.equals(ByteStringDecoder.decode(new byte[]{}, 207))) return 0;
                w = 60; break;
            case 1733928085:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 29))) return 0;
                w = 60; break;
            default:
                return 0;
        }

        // The value is converted before it is doubled, so every non-zero result is even.
        return 2 * BitmapUtils.dpToPx(context, w);
    }

    /**
     * Returns the screen height for the four matched names and the screen width for any other
     * name. With no empty check, a null name throws at hashCode and an empty one gives the width.
     */
    public static int getDisplayDimension(Context context, String fieldName) {
        final boolean matched;
        switch (fieldName.hashCode()) {
            case 1733928086:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 19)); break;
            case 1733928087:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 26)); break;
            case 1733928085:
                matched = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 81)); break;
            case 1733928088:
                matched = fieldName.equals(StringDecoder.decode(new byte[]{}, 156)); break;
            default:
                matched = false;
        }

        return matched ? AdViewUtil.getScreenHeight(context) : AdViewUtil.getScreenWidth(context);
    }


    /**
     * Returns false for empty or null input and for the six recognised modes, and true for any
     * other mode. The six hash codes are the same ones resolveDeviceCode checks.
     */
    public static boolean isUnsupportedMode(String mode) {
        if (TextUtils.isEmpty(mode)) return false;
        final boolean supported;
        switch (mode.hashCode()) {
            case -158236772:
                supported = mode.equals(StringDecoder.decode(new byte[]{}, 172)); break;
            case 543108269:
                supported = mode.equals(StringDecoder.decode(new byte[]{}, 118)); break;
            case 543108270:
                supported = mode.equals(ByteStringDecoder.decode(new byte[]{}, 140)); break;
            case 543108271:
                supported = mode.equals(StringDecoder.decode(new byte[]{}, 29)); break;
            case -158236773:
                supported = mode.equals(ByteStringDecoder.decode(new byte[]{}, 137)); break;
            case -158236771:
                supported = mode.equals(ByteStringDecoder.decode(new byte[]{}, 235)); break;
            default:
                supported = false;
        }

        return !supported;
    }

    /* Clamps the leading side to a minimum and derives the other side at a 16:9 ratio. */
    public static int[] computeScaledSize(final String fieldName, int width, int height) {
        // methodCode 0 comes from four names, 1 from two, and -177 from any other or colliding
        // name.
        final int methodCode;
        switch (fieldName.hashCode()) {
            case 1733928085:
                methodCode = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 46)) ? 0 : -177; break;
            case 1733928086:
                methodCode = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 154)) ? 0 : -177; break;
            case -791633789:
                methodCode = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 228)) ? 0 : -177; break;
            case -791633788:
                methodCode = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 253)) ? 0 : -177; break;
            case 1733928087:
                methodCode = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 99)) ? 1 : -177; break;
            case 1733928088:
                methodCode = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 118)) ? 1 : -177; break;
            default:
                methodCode = -177;
        }

        final int min;
        switch(methodCode) {
            case 0:
                min = 650;
                // In group 0 the incoming height is discarded and only the width is kept, raised
                // to at least 650.
                if (width < min) width = min;
                height = width * 9 / 16; break;
            case 1:
                min = 650;
                // In group 1 the incoming width is discarded and rebuilt from the clamped height.
                if (height < min) height = min;
                width = height * 9 / 16; break;
            default:
                // Unknown names get the larger 1000 floor. Example: height 800 becomes 1000 and
                // width becomes 1000 * 9 / 16 = 562, since integer division drops the .5.
                min = 1000;
                if (height < min) height = min;
                width = height * 9 / 16;
        }

        // Examples: width 400 in group 0 gives {650, 365}, because 5850 / 16 truncates 365.6.
        // Width 1920 in group 0 keeps its size and gives height 1080. Height 500 in group 1 gives
        // {365, 650}.
        return new int[] {width, height};
    }


    /**
     * Returns a text size resource id. Each of the four groups is reached by two hash codes,
     * unknown names take the fallback, and empty or null input takes its own early name.
     */
    public static int getTextSize(String fieldName) {
        if (TextUtils.isEmpty(fieldName)) return ResourceUtils.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 61));
        final int group;
        switch (fieldName.hashCode()) {
            case 1733928085:
                group = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 210)) ? 0 : -1; break;
            case -791633789:
                group = fieldName.equals(StringDecoder.decode(new byte[]{}, 19)) ? 0 : -1; break;
            case 1733928086:
                group = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 187)) ? 1 : -1; break;
            case -791633788:
                group = fieldName.equals(StringDecoder.decode(new byte[]{}, 29)) ? 1 : -1; break;
            case 1733928087:
                group = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 195)) ? 2 : -1; break;
            case -791633787:
                group = fieldName.equals(StringDecoder.decode(new byte[]{}, 70)) ? 2 : -1; break;
            case 1733928088:
                group = fieldName.equals(ByteStringDecoder.decode(new byte[]{}, 233)) ? 3 : -1; break;
            case -791633786:
                group = fieldName.equals(StringDecoder.decode(new byte[]{}, 95)) ? 3 : -1; break;
            default:
                group = -1;
        }
        final String textSize;
        switch (group) {
            case 0:
                textSize = ByteStringDecoder.decode(new byte[]{}, 242); break;
            case 1:
                textSize = ByteStringDecoder.decode(new byte[]{}, 69); break;
            case 2:
                textSize = ByteStringDecoder.decode(new byte[]{}, 121); break;
            case 3:
                textSize = ByteStringDecoder.decode(new byte[]{}, 53); break;

            default:
                textSize = ByteStringDecoder.decode(new byte[]{}, 212);
        }
        return ResourceUtils.getLayoutId(textSize);
    }



    /**
     * Returns true for any name outside the five recognised ones, and false for those five and for
     * empty or null input.
     */
    public static boolean isUnsupportedType(String fileName) {
        if (TextUtils.isEmpty(fileName)) return false;
        final boolean supported;
        switch (fileName.hashCode()) {
            case -336959849:
                supported = fileName.equals(ByteStringDecoder.decode(new byte[]{}, 207)); break;
            case -336959847:
                supported = fileName.equals(StringDecoder.decode(new byte[]{}, 67)); break;
            case -336959850:
                supported = fileName.equals(ByteStringDecoder.decode(new byte[]{}, 237)); break;
            case -336959851:
                supported = fileName.equals(ByteStringDecoder.decode(new byte[]{}, 1)); break;
            case -336959848:
                supported = fileName.equals(StringDecoder.decode(new byte[]{}, 48)); break;

            default:
                supported = false;
        }

        return !supported;
    }


    /**
     * Same lookup for icon sizes: group 0 has one name, group 1 two and group 2 one. Unknown names
     * take the fallback, and empty or null input takes its own early name.
     */
    public static int getIconSize(String iconNo) {
        if (TextUtils.isEmpty(iconNo)) return ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 225));
        final int group;
        switch (iconNo.hashCode()) {
            case -336959850:
                group = iconNo.equals(ByteStringDecoder.decode(new byte[]{}, 150)) ? 0 : -1; break;
            case -336959849:
                group = iconNo.equals(StringDecoder.decode(new byte[]{}, 155)) ? 1 : -1; break;
            case -336959847:
                group = iconNo.equals(StringDecoder.decode(new byte[]{}, 244)) ? 1 : -1; break;
            case -336959848:
                group = iconNo.equals(ByteStringDecoder.decode(new byte[]{}, 50)) ? 2 : -1; break;
            default:
                group = -1;
        }
        final String iconSize;
        switch (group) {
            case 0:
                iconSize = StringDecoder.decode(new byte[]{}, 144); break;
            case 1:
                iconSize = ByteStringDecoder.decode(new byte[]{}, 57); break;
            case 2:
                iconSize = StringDecoder.decode(new byte[]{}, 148); break;
            default:
                iconSize = StringDecoder.decode(new byte[]{}, 111);
        }

        return ResourceUtils.getLayoutId(iconSize);
    }


    /**
     * The reverse of getDisplayDimension: the four matched keys give the screen width and every
     * other key the height. A null key throws at hashCode, and an empty key gives the height.
     */
    public static int getHeightForKey(Context context, String key) {
        final boolean matched;
        switch (key.hashCode()) {
            case 1733928085:
                matched = key.equals(StringDecoder.decode(new byte[]{}, 135)); break;
            case 1733928086:
                matched = key.equals(ByteStringDecoder.decode(new byte[]{}, 111)); break;
            case 1733928087:
                matched = key.equals(StringDecoder.decode(new byte[]{}, 17)); break;
            case 1733928088:
                matched = key.equals(ByteStringDecoder.decode(new byte[]{}, 215)); break;
            default:
                matched = false;
        }
        return matched ? AdViewUtil.getScreenWidth(context) : AdViewUtil.getScreenHeight(context);
    }



    /**
     * Groups 0, 1 and 2 each come from one key and group 3 from twelve. Unknown keys take the
     * fallback name, and empty or null input takes its own early name.
     */
    public static int getLayoutOffset(String key) {
        if (TextUtils.isEmpty(key)) return ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 54));
        final int group;
        switch (key.hashCode()) {
            case 1733928082:
                group = key.equals(StringDecoder.decode(new byte[]{}, 85)) ? 0 : -1; break;
            case -791633793:
                group = key.equals(StringDecoder.decode(new byte[]{}, 94)) ? 1 : -1; break;
            case -791633792:
                group = key.equals(StringDecoder.decode(new byte[]{}, 193)) ? 2 : -1; break;
            case -791633791:
                group = key.equals(StringDecoder.decode(new byte[]{}, 55)) ? 3 : -1; break;
            case 1733928083:
                group = key.equals(ByteStringDecoder.decode(new byte[]{}, 166)) ? 3 : -1; break;
            case 1733928084:
                group = key.equals(StringDecoder.decode(new byte[]{}, 203)) ? 3 : -1; break;
            case -791633790:
                group = key.equals(StringDecoder.decode(new byte[]{}, 94)) ? 3 : -1; break;
            case 1733928085:
                group = key.equals(ByteStringDecoder.decode(new byte[]{}, 63)) ? 3 : -1; break;
            case -791633788:
                group = key.equals(ByteStringDecoder.decode(new byte[]{}, 17)) ? 3 : -1; break;
            case 1733928086:
                group = key.equals(StringDecoder.decode(new byte[]{}, 88)) ? 3 : -1; break;
            case 1733928087:
                group = key.equals(StringDecoder.decode(new byte[]{}, 41)) ? 3 : -1; break;
            case 1733928088:
                group = key.equals(ByteStringDecoder.decode(new byte[]{}, 161)) ? 3 : -1; break;
            case -791633789:
                group = key.equals(StringDecoder.decode(new byte[]{}, 121)) ? 3 : -1; break;
            case -791633786:
                group = key.equals(StringDecoder.decode(new byte[]{}, 148)) ? 3 : -1; break;
            case -791633787:
                group = key.equals(StringDecoder.decode(new byte[]{}, 65)) ? 3 : -1; break;
            default:
                group = -1;
        }
        final String offset;
        switch (group) {
            case 0:
                offset = ByteStringDecoder.decode(new byte[]{}, 213); break;
            case 1:
                offset = ByteStringDecoder.decode(new byte[]{}, 38); break;
            case 2:
                offset = ByteStringDecoder.decode(new byte[]{}, 224); break;
            case 3:
                offset = ByteStringDecoder.decode(new byte[]{}, 123); break;
            default:
                offset = StringDecoder.decode(new byte[]{}, 158);
        }
        return ResourceUtils.getLayoutId(offset);
    }

    /**
     * Same shape as getPaddingForKey with other amounts. Pairs of keys give 177, 270, 10 or 60 dp,
     * and the result is twice the converted pixels. Empty, unknown or colliding keys give 0.
     * Example: a key in the 10 dp pair returns 2 * BitmapUtils.dpToPx(context, 10).
     */
    public static int getMarginForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) return 0;
        final int margin;
        switch (key.hashCode()) {
            case 1733928085:
                if (!key.equals(ByteStringDecoder.decode(new byte[]{}, 76))) return 0;
                margin = 177; break;
            case 1733928086:
                if (!key.equals(ByteStringDecoder.decode(new byte[]{}, 69))) return 0;
                margin = 177; break;
            case 1733928088:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 222))) return 0;
                margin = 270; break;
            case 1733928087:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 204))) return 0;
                margin = 270; break;
            case -791633788:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 196))) return 0;
                margin = 10; break;
            case -791633789:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 72))) return 0;
                margin = 10; break;
            case -791633786:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 218))) return 0;
                margin = 60; break;
            case -791633787:
                if (!key.equals(StringDecoder.decode(new byte[]{}, 122))) return 0;
                margin = 60; break;
            default:
                return 0;
        }

        return 2 * BitmapUtils.dpToPx(context, margin);
    }
}
