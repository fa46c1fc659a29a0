package base.ui.activity;

import android.app.Activity;

/**
 * Base of the app's dialog-like screens (the agreement, the dialog activity).
 */
public class BaseActivity extends Activity {
}
