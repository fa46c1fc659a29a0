/*
 * Implementers put their work in execute, which takes and returns nothing.
 */
package app.version.spi;

public interface Task
{
    public abstract void execute();
}
