/*
 * Counts the rows in EventDatabase and passes count == 0 to Config.setEnabled. If counting throws,
 * the flag keeps its previous value and only a warning is logged.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.cache.Config;
import com.xiaomi.onetrack.util.Logger;

/**
 * Refreshes the "database empty" flag that the upload handler checks.
 */
public class CheckTask implements Runnable {
    public final RetryHandler handler;

    public CheckTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Config.setEnabled(EventDatabase.getInstance().getCount() == 0);
        } catch (Exception e) {
            Logger.w("CheckTask", "count failed: " + e);
        }
    }
}
