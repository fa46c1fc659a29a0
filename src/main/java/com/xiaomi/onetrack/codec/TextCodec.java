package com.xiaomi.onetrack.codec;

import com.xiaomi.onetrack.crypto.EncodingUtils;

/**
 * The name the event cache uses for the library's Base64 helper, {@link EncodingUtils}.
 */
public class TextCodec extends EncodingUtils {
}
