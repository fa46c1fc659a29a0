/*
 * Supplies a static map from service interface to a SparseArray of implementations, filled once at
 * class load with AppLifecycleService at index 0 for LaunchRouter. getHandlers returns that same
 * mutable map, so changes made by one caller are seen by all.
 */
package com.module.registry;

import android.util.SparseArray;

import app.di.ComponentProvider;
import app.core.common.module.di.api.LaunchRouter;
import app.lifecycle.AppLifecycleService;

import java.util.HashMap;

public final class ModuleRegistry implements ComponentProvider {
    public static final HashMap<Class, SparseArray<Object>> handlers = new HashMap<>();

    // Maps each service interface to its implementations, keyed by index.
    static {
        SparseArray<Object> list0 = new SparseArray<>();
        list0.put(0, new AppLifecycleService());
        handlers.put(LaunchRouter.class, list0);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getHandlers() {
        return handlers;
    }
}
