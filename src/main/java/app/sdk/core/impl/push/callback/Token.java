package app.sdk.core.impl.push.callback;

/**
 * What PushRouter hands the push service when it binds (it passes an empty one).
 */
public interface Token {
}
