/*
 * Declares no methods, so any class can implement it as a marker.
 */
package app.version.spi;

public interface Callback
{
    
}
