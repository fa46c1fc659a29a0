/*
 * Base for pool tasks that carry a name and a description. Subclasses put their work in doWork,
 * and the final run method wraps it so that any Throwable is caught. The error is logged under the
 * task name with the description formatted into the message, instead of propagating to the thread
 * or pool.
 */
package app.task;

import app.device.util.StringUtils;
import app.device.util.Logger;

import text.secure.runtime.codec.impl.StringDecryptor;

public abstract class NamedTask implements Runnable {
    public String description;
    public boolean highPriority;
    public String name;

    public abstract void doWork() throws Exception;

    public NamedTask(String name, String description) {
        this(name, description, false);
    }

    public NamedTask(String name, String description, boolean highPriority) {
        this.name = StringUtils.nullToEmpty(name);
        this.description = StringUtils.nullToEmpty(description);
        this.highPriority = highPriority;
    }

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Throwable th) {
            Logger.errorWithThrowable(this.name, String.format(StringDecryptor.decode(new byte[]{}, 118), new Object[]{this.description}), th);
        }
    }
}
