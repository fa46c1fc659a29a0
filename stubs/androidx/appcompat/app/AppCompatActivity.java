// Stand-in for androidx.appcompat's AppCompatActivity (its AAR's theme resources don't build with Debian's aapt): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
