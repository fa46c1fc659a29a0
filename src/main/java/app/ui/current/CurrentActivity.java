/*
 * Keeps the current activity in a lazily created, process-wide singleton and can call a configured
 * hook on it through reflection. ConfigReader supplies the hook class name and method name. The
 * class is created with its no-argument constructor, and its public method taking one Activity is
 * called with the stored activity. setActivity must run before invokeActivityHook; otherwise
 * activityRef is null and the call throws outside the try.
 */
package app.ui.current;

import android.app.Activity;
import android.text.TextUtils;

import app.util2.DebugLog;
import app.sdk.core.platform.config.ConfigReader;
import app.shared.text.codec.impl.ByteStringDecoder;
import app.shared.text.codec.impl.StringDecoder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class CurrentActivity {
    public WeakReference<Activity> activityRef;
    public static CurrentActivity instance;

    public static CurrentActivity getInstance() {
        // Locking on the class object means threads that race on the first call still share one
        // instance.
        synchronized (CurrentActivity.class) {
            if (instance == null) {
                instance = new CurrentActivity();
            }
            return instance;
        }
    }

    public void invokeActivityHook() {
        // If the activity has been garbage collected, the hook receives null.
        Activity mCurrentActivity = activityRef.get();
        Object[] arguments;
        Class<?>[] argClasses;
        try {
            DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 64), ByteStringDecoder.decode(new byte[]{}, 147));
            String hookClsStr = ConfigReader.getInstance().getValue(StringDecoder.decode(new byte[]{}, 112));
            Class<?> hook = Class.forName(hookClsStr);
            Object hookInstance = hook.newInstance();
            argClasses = new Class[1];
            argClasses[0] = Activity.class;
            arguments = new Object[1];
            arguments[0] = mCurrentActivity;
            String mthName = ConfigReader.getInstance().getValueOrDefault(ByteStringDecoder.decode(new byte[]{}, 230),
                    ByteStringDecoder.decode(new byte[]{}, 19));
            // An empty configured method name falls back to a built-in name.
            if (TextUtils.isEmpty(mthName)) {
                mthName = ByteStringDecoder.decode(new byte[]{}, 81);
            }
            Method method = hook.getMethod(mthName, argClasses);
            method.invoke(hookInstance, arguments);
        } catch (Exception e) {
            // Failures are logged and swallowed, not rethrown. These include a missing class, no
            // public no-argument constructor, no matching method, and an exception thrown by the
            // hook, which arrives wrapped by Method.invoke.
            DebugLog.logDebugThrowable(ByteStringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 141), e);
        }
    }

    public void setActivity(Activity activity) {
        // The weak reference lets a finished activity be garbage collected while this singleton
        // lives on.
        activityRef = new WeakReference<>(activity);
    }
}
