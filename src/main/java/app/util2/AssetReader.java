package app.util2;

import android.content.Context;

/**
 * Reads an asset file as UTF-8 text; "" when it can't be read.
 */
public final class AssetReader {
    private AssetReader() {
    }

    public static String read(String path, Context context) {
        return EncryptedAssetLoader.readConfigText(context, path);
    }
}
