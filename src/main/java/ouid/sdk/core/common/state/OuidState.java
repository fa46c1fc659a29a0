package ouid.sdk.core.common.state;

/**
 * What OuidManager.init found: whether the device offers an OUID, and whether init has run.
 */
public class OuidState {
    public static volatile boolean supported;
    public static volatile boolean initialized;
}
