package app.notice;

import android.content.Context;
import android.text.TextUtils;

import app.config.xmlsettings.AdViewFactory;

/**
 * The age-level notice: the text for the app's level, shown in AdViewFactory's message dialog.
 */
public class NoticeDialogManager {
    private static final NoticeDialogManager INSTANCE = new NoticeDialogManager();

    public static NoticeDialogManager getSingleton() {
        return INSTANCE;
    }

    public void startLevelCheck(Context context) throws InterruptedException {
        AdViewFactory factory = AdViewFactory.getInstance();
        String text = factory.resolveText(context, factory.getAgeLevel());
        if (!TextUtils.isEmpty(text)) {
            factory.showMessageDialog(context, text);
        }
    }
}
