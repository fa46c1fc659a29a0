/*
 * Shows the ad popup as a FloatingAdWindow instead of a dialog, under the same PopupPresenter
 * contract. show builds the view with the ad's image and title and wires its buttons to the
 * listener. It reports shown and dismissed when the view attaches to or detaches from its window.
 * The window receives the exposure time, and the instance closes it on foreground changes through
 * the event bus registration made in its constructor.
 */
package ad.popup.style;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.launch.host.AdSdkManager;
import ad.lifecycle.EventBus2;
import ad.lifecycle.LifecycleListener;
import ad.popup.AdPopupInfo;
import ad.popup.style.PopupPresenter.PopupListener;
import app.device.util.ActivityUtils;
import app.ad.popup.FloatingAdWindow;
import strings.codec.StringDecoder;

public class InlinePopupPresenter implements PopupPresenter, LifecycleListener {

	/**
	 * Holds the window from the latest show until dismiss clears it.
	 */
	public FloatingAdWindow presenter;

	public InlinePopupPresenter() {
		EventBus2.getDefault().register(this);
	}

	@Override
	public void onStateChanged(boolean isForeground) {
		if (isForeground) {
			dismiss();
		}
	}

	@Override
	public void show(AdPopupInfo adPopupInfo, final PopupListener listener) {

		Activity activity = AdSdkManager.getInstance().getTopActivity();
		if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
			return;
		}

		final ActivatePopupStyleViewB popupView = ActivatePopupStyleViewB.a(activity);
		popupView.setImage(adPopupInfo.getImageUrl());
		popupView.setTitle(buildTitle(adPopupInfo));
		popupView.setClickOpenBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOpenClick(v);
				}
			}
		});

		popupView.setClickCancelBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancelClick(v);
				}
			}
		});

		// Shown and dismissed follow attach and detach, so they fire no matter what adds or
		// removes the view.
		popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (listener != null) {
					listener.onShown();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (listener != null) {
					listener.onDismissed();
				}
			}
		});

		presenter = FloatingAdWindow.create(popupView, adPopupInfo.getExposedTimeMillis());
		presenter.show();
	}

	/**
	 * Hides the window and forgets it; a repeated call does nothing because the field is already
	 * null.
	 */
	@Override
	public void dismiss() {
		if (presenter != null) {
			presenter.hide();
			presenter = null;
		}
	}

	/**
	 * A null or empty brand adds an empty string between the fixed parts.
	 */
	public final String buildTitle(AdPopupInfo adPopupInfo) {
		return StringDecoder.decode(new byte[]{}, 228) + StringDecoder.decode(new byte[]{}, 83) +
				(TextUtils.isEmpty(adPopupInfo.getBrand()) ? "" : adPopupInfo.getBrand()) + StringDecoder.decode(new byte[]{}, 101)
				+ StringDecoder.decode(new byte[]{}, 186);
	}
}
