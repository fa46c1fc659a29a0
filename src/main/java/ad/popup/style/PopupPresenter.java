/*
 * Contract that both popup presenters implement: show an ad popup that reports clicks and
 * visibility to a listener, and dismiss it.
 */
package ad.popup.style;

import android.view.View;

import ad.popup.AdPopupInfo;

public interface PopupPresenter {

	void show(AdPopupInfo adPopupInfo, PopupListener listener);

	void dismiss();


	interface PopupListener {

		void onOpenClick(View view);

		void onCancelClick(View view);

		void onShown();

		void onDismissed();
	}
}
