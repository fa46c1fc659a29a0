/*
 * A Runnable that calls CloudConfigManager.refresh, so the refresh can be posted to an executor.
 */
package com.xiaomi.onetrack.cache;

public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        CloudConfigManager.refresh();
    }
}
