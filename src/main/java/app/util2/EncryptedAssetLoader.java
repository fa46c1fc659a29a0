package app.util2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.io.IoUtils;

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
                entries.add(readText(in));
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
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The stream's text (UTF-8); a read that fails is an IOException, as the callers expect. */
    private static String readText(InputStream in) throws IOException {
        byte[] data = IoUtils.readAll(in);
        if (data == null) {
            throw new IOException();
        }
        return new String(data, "UTF-8");
    }
}
