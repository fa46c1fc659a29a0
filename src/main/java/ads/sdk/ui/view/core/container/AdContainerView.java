package ads.sdk.ui.view.core.container;

import android.view.View;
import android.view.ViewGroup;

/**
 * A zero-size view put into a banner's container: it tells its listener when the container's window is shown again
 * (onResume) or hidden (onPause), so that the banner's viewability polling runs only while it can be seen.
 */
public class AdContainerView extends View {
    public interface OnShownListener {
        void onPause();

        void onResume();
    }

    private OnShownListener listener;

    public AdContainerView(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        if (visibility == VISIBLE) {
            listener.onResume();
        } else {
            listener.onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }
}
