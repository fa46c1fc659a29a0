package app.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import app.util.text.strings.decode.ByteStringDecoder;
import app.util2.PrefsStore;

/**
 * Base of the real-name form: its main-thread handler, the pending tips that the form's fields post after a pause,
 * the progress dialog of a request, and the toast that shows a message.
 */
public class NoticeActivity extends Activity {
    public Handler handler;
    public ProgressDialog progressDialog;
    /** The id-number check's last answer. */
    public String pendingMessage = "";

    public Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(pendingMessage);
        }
    };
    /** Tip when the account lacks its required part: the message the form's submit shows for it. */
    public Runnable firstTipRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(ByteStringDecoder.decode(new byte[]{}, 233));
        }
    };
    /** Tip when the two passwords differ: the message the form's submit shows for it. */
    public Runnable secondTipRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(ByteStringDecoder.decode(new byte[]{}, 81));
        }
    };

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The account that registered last. */
    public static class SingletonBase {
        private static final String KEY_ACCOUNT = "notice_account";

        public static void saveAccount(String account) {
            PrefsStore.putString(KEY_ACCOUNT, account);
        }
    }
}
