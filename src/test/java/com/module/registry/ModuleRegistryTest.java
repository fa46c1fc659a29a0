/*
 * Checks that a new ModuleRegistry, used as a ComponentProvider, lists an AppLifecycleService as
 * the first handler under LaunchRouter.
 */
package com.module.registry;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.common.module.di.api.LaunchRouter;
import app.di.ComponentProvider;
import app.lifecycle.AppLifecycleService;

@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {
    @Test
    public void registryHandsOutItsService() {
        ComponentProvider registry = new ModuleRegistry();
        // get(0) throws if the LaunchRouter list is empty, so the test also requires at least one
        // handler.
        assertTrue(registry.getHandlers().get(LaunchRouter.class).get(0) instanceof AppLifecycleService);
    }
}
