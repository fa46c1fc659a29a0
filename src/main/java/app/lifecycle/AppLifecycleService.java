package app.lifecycle;

import app.core.common.module.di.api.LaunchRouter;

/**
 * The app-lifecycle service the module registry hands out.
 */
public class AppLifecycleService implements LaunchRouter {
}
