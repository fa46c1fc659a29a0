package ad.core.mediation.config;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Binds a native ad to the view a host makes for it.
 */
public final class AdViewBinder {
    private AdViewBinder() {
    }

    public interface ViewCallback {
        void onViewCreated(AdViewCallback view, List<View> clickViews, FrameLayout.LayoutParams params);
    }
}
