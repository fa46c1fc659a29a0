package ad.core.mediation.config;

import android.view.View;

/**
 * The view that a host has made for a native ad.
 */
public interface AdViewCallback {
    View getView();
}
