/*
 * Declares an empty interface with no methods, adding no behaviour.
 */
package app.ad.install;

public interface ReceiverMarker {
}
