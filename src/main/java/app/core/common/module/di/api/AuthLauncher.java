package app.core.common.module.di.api;

/**
 * The service type under which the service registry lists the notice service.
 */
public interface AuthLauncher {
}
