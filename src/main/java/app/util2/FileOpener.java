/*
 * Starts another app's activity for a file, building the intent's action, URI and MIME type
 * differently below and from API level N; a null file is ignored.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import common.strings.StringCipher;
import common.strings.StringDecoder;

public class FileOpener {

    /**
     * 调用外部APP打开文件
     */
    public static void openFile(Context context, File curFile) {
        if (curFile != null) {
            Intent intent;
            Uri uri;
            String type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringCipher.decode(new byte[]{}, 181));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + StringDecoder.decode(new byte[]{}, 129), curFile);
                type = StringDecoder.decode(new byte[]{}, 1);
            } else {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 187));
                uri = Uri.fromFile(curFile);
                type = StringDecoder.decode(new byte[]{}, 228);
            }
            intent.setDataAndType(uri, type);
            // addFlags keeps the read grant set above, and NEW_TASK lets a non-Activity context
            // start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
