package app.sdk.core.base.di.service;

/**
 * The service type under which the SDK's service registry lists the ad service.
 */
public interface Service {
}
