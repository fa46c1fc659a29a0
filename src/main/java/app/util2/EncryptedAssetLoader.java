package app.util2;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the config entries the app ships in an asset folder: one XML document per file.
 */
public final class EncryptedAssetLoader {
    private EncryptedAssetLoader() {
    }

    /** The text of each file in the asset folder; empty when there is no such folder. */
    public static List<String> getConfigEntries(Context context, String folder) throws IOException {
        List<String> entries = new ArrayList<>();
        if (context == null || folder == null || folder.length() == 0) {
            return entries;
        }
        String[] names = context.getAssets().list(folder);
        if (names == null) {
            return entries;
        }
        for (String name : names) {
            try (InputStream in = context.getAssets().open(folder + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                entries.add(out.toString("UTF-8"));
            }
        }
        return entries;
    }

    /** The text of one config asset (AdViewFactory's settings file); empty when there is none. */
    public static String readConfigText(Context context, String name) {
        if (context == null || name == null || name.length() == 0) {
            return "";
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
