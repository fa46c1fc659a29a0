package app.core.common.module.di.api;

/**
 * The service type under which the module registry lists the app-lifecycle service.
 */
public interface LaunchRouter {
}
