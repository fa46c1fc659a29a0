package core.app.analytics;

import core.app.module.common.registry.stats.AnalyticsService;

/**
 * The analytics service the app's service registry hands out.
 */
public class DefaultAnalyticsService implements AnalyticsService {
}
