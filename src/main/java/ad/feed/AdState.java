package ad.feed;

/**
 * An ad request's end states, handed to the native side by their ordinal.
 */
public enum AdState {
    FAILED,
    COMPLETED
}
