// Stand-in for the MiMo ad SDK's install-popup style: A is the dialog, B the floating bar; create() makes the app's presenter for it.
package com.miui.zeus.mimo.sdk.activate;

import ad.popup.style.DialogPopupPresenter;
import ad.popup.style.InlinePopupPresenter;
import ad.popup.style.PopupPresenter;

public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType t : values()) {
            if (t.name().equalsIgnoreCase(style)) {
                return t;
            }
        }
        return POPUP_A;
    }

    public PopupPresenter create() {
        return this == POPUP_B ? new InlinePopupPresenter() : new DialogPopupPresenter();
    }
}
