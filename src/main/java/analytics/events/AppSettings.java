/*
 * Defines what each analytics plugin supplies: initialisation, the activity lifecycle, events in
 * three shapes and two kinds of payment are abstract, while every later hook has an empty body, so
 * a plugin overrides only what it tracks. The class keeps no state of its own.
 */
package analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin that the stats hub loads by the class name in the app's config and hands the app's
 * lifecycle, events and payments to. The game-progress calls are optional for a plugin.
 */
public abstract class AppSettings {

    /**
     * The only member that returns a value, so this boolean is a plugin's one way to answer its
     * caller.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Three overloads: an event id alone, an id with one label, or an id with a map of named
     * values.
     */
    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    public abstract void pay(double money, String item, int amount, double price, int source);

    public abstract void pay(double money, double coin, int source);

    /**
     * From here on each method's default does nothing, so calling one on a plugin that does not
     * override it is a no-op.
     */
    public void applicationAttachBaseContext(Application app) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void bonus(double coin, int source) {
    }

    public void bonus(String item, int amount, double coin, int source) {
    }

    public void buy(String item, int amount, double price) {
    }

    public void use(String item, int amount, double price) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String difficulty) {
    }

    public void failLevel(String level, String difficulty) {
    }

    public void setPlayerLevel(int level) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void profileSignIn(String pid) {
    }

    public void profileSignIn(String provider, String pid) {
    }

    public void profileSignOff() {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void setOpenGLContext(GL10 gl) {
    }
}
