/*
 * Classifies an ad's template from its BaseAdInfo with two yes/no checks. One compares the raw
 * template-type string against a fixed set of decoded constants. The other maps the info through
 * InterstitialTemplateType.typeOf and accepts four CD kinds. Both return false on null input
 * rather than throwing.
 */
package app.device.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

public class AdTemplateUtils {

    /**
     * Returns true only when the template type is non-empty and equals one of eight decoded
     * constants; a null info or a null or empty type returns false before any constant is decoded.
     */
    public static boolean isSupportedTemplate(BaseAdInfo debugInfo) {
        if (debugInfo == null) {
            return false;
        }
        String templateType = debugInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        // String.equals is case-sensitive, so a type that differs from a constant only in letter
        // case is rejected.
        if (templateType.equals(StringDecoder.decode(new byte[]{}, 236))
                || templateType.equals(ByteStringDecoder.decode(new byte[]{}, 230))
                || templateType.equals(ByteStringDecoder.decode(new byte[]{}, 131))
                || templateType.equals(ByteStringDecoder.decode(new byte[]{}, 96))
                || templateType.equals(ByteStringDecoder.decode(new byte[]{}, 160))
                || templateType.equals(StringDecoder.decode(new byte[]{}, 27))
                || templateType.equals(ByteStringDecoder.decode(new byte[]{}, 17))
                || templateType.equals(ByteStringDecoder.decode(new byte[]{}, 66))) {
            return true;
        }
        return false;
    }

    public static boolean isCdTemplate(BaseAdInfo debugInfo) {
        if (debugInfo == null) {
            return false;
        }
        // A null result from typeOf is treated as not CD, and so is every enum value not listed in
        // the switch.
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(debugInfo);
        if (type == null) {
            return false;
        }
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                break;
        }
        return false;
    }

}
