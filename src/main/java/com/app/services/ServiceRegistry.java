/*
 * Static registry mapping a service interface to a SparseArray of implementations keyed by int,
 * filled once at class load with a DefaultAnalyticsService under key 0 for AnalyticsService.
 */
package com.app.services;

import android.util.SparseArray;

import core.app.analytics.DefaultAnalyticsService;
import app.di.ComponentProvider;
import core.app.module.common.registry.stats.AnalyticsService;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentProvider {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> statisticsSparseArray = new SparseArray<>();
        statisticsSparseArray.put(0, new DefaultAnalyticsService());
        ServiceRegistry.serviceMap.put(AnalyticsService.class, statisticsSparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getHandlers() {
        // Returns the shared static map itself, so a change made through one instance is seen by
        // every caller.
        return serviceMap;
    }
}
