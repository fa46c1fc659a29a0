/*
 * An activity that only runs the base creation step and sets no content view.
 */
package app.ads.activity;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
