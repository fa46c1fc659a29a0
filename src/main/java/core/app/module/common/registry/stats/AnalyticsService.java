package core.app.module.common.registry.stats;

/**
 * The service type under which the app's service registry lists the analytics service.
 */
public interface AnalyticsService {
}
