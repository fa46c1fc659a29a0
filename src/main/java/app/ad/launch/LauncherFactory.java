/*
 * Supplies the Launcher in use, a new AppLauncher each call.
 */
package app.ad.launch;

public class LauncherFactory {
    public static Launcher createLauncher() {
        return new AppLauncher();
    }
}
