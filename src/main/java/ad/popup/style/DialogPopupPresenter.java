/*
 * Shows the ad popup as a modal dialog over the host's current top activity. It hides the dialog
 * again after a timer or when the lifecycle bus reports the foreground state. show builds the
 * view, wires its buttons to the PopupListener and forwards the dialog's show and dismiss events
 * to onShown and onDismissed. The current dialog is kept in one field shared by show, dismiss and
 * the lifecycle callback, and each instance registers itself with the event bus in its
 * constructor.
 */
package ad.popup.style;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.launch.host.AdSdkManager;
import ad.lifecycle.EventBus2;
import ad.lifecycle.LifecycleListener;
import ad.popup.AdPopupInfo;
import ad.popup.style.PopupPresenter.PopupListener;
import app.device.util.ActivityUtils;
import app.device.util.AppContext;
import app.device.util.ResourceUtils;
import app.device.util2.AdViewUtil;
import strings.codec.ByteStringDecoder;
import strings.codec.StringDecoder;

public class DialogPopupPresenter implements PopupPresenter, LifecycleListener {

	/**
	 * Only the latest dialog is tracked: show sets it and dismiss clears it, so a second show
	 * before a dismiss replaces the reference.
	 */
	public Dialog dialog;

	public DialogPopupPresenter() {
		EventBus2.getDefault().register(this);
	}

	/**
	 * A switch to the foreground closes any open popup; a switch to the background does nothing.
	 */
	@Override
	public void onStateChanged(boolean isForeground) {
		if (isForeground) {
			dismiss();
		}
	}

	@Override
	public void show(AdPopupInfo adPopupInfo, final PopupListener listener) {
		if (adPopupInfo == null) {
			return;
		}

		// Nothing is shown when there is no top activity or that activity is already destroyed,
		// because the dialog is built on that activity.
		Activity activity = AdSdkManager.getInstance().getTopActivity();
		if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
			return;
		}

		final ActivatePopupStyleViewA dialogView = ActivatePopupStyleViewA.a(activity);
		dialogView.setTitle(buildTitle(adPopupInfo));

		dialogView.setClickCancelBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancelClick(v);
				}
			}
		});

		dialogView.setClickOpenBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOpenClick(v);
				}
			}
		});

		// Auto-dismiss runs after getExposedTimeMillis, which is five seconds by default; dismiss
		// does nothing if the dialog is no longer showing.
		dialogView.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, adPopupInfo.getExposedTimeMillis());

		dialog = new Dialog(activity, ResourceUtils.getStyleId(StringDecoder.decode(new byte[]{}, 16)));
		dialog.setContentView(dialogView);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (listener != null) {
					listener.onShown();
				}
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismissed();
				}
			}
		});

		// Sizing is applied before show, so the window opens at its final width.
		setDialogWindowSize(dialog);

		// Back presses and outside touches cannot close the dialog. It ends through the timer, a
		// foreground change or an explicit dismiss call.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}


	@Override
	public void dismiss() {
		// Only a showing dialog is dismissed and forgotten; a dialog that is not showing stays
		// referenced.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}




	/**
	 * Makes the dialog as wide as the screen minus 12dp on each side, with height wrapping the
	 * content; for example, a 1080px screen at 3x density gives 1080 - 72 = 1008px.
	 */
	public final void setDialogWindowSize(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}

		WindowManager.LayoutParams params = window.getAttributes();
		if (params == null) {
			return;
		}

		final int offset = AdViewUtil.dp2px(AppContext.getApplication(), 12f);
		params.width = AdViewUtil.getScreenWidth(AppContext.getApplication()) - offset * 2;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	/**
	 * Joins fixed text around the brand; a null or empty brand adds an empty string rather than
	 * "null".
	 */
	public final String buildTitle(AdPopupInfo adPopupInfo) {
		return StringDecoder.decode(new byte[]{}, 58) + ByteStringDecoder.decode(new byte[]{}, 102)
				+ (TextUtils.isEmpty(adPopupInfo.getBrand()) ? "" : adPopupInfo.getBrand()) +
				ByteStringDecoder.decode(new byte[]{}, 45) + StringDecoder.decode(new byte[]{}, 23);
	}
}
