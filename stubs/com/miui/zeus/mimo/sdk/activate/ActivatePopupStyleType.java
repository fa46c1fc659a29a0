// Stand-in for the MiMo ad SDK's install-popup style: A is the dialog, B the floating bar; create() makes the app's presenter for it (named, as the presenters come into the build with the startup chain).
package com.miui.zeus.mimo.sdk.activate;

import ad.popup.style.PopupPresenter;

public enum ActivatePopupStyleType {
    POPUP_A("ad.popup.style.DialogPopupPresenter"), POPUP_B("ad.popup.style.InlinePopupPresenter");

    private final String presenterClass;

    ActivatePopupStyleType(String presenterClass) {
        this.presenterClass = presenterClass;
    }

    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType t : values()) {
            if (t.name().equalsIgnoreCase(style)) {
                return t;
            }
        }
        return POPUP_A;
    }

    public PopupPresenter create() {
        try {
            return (PopupPresenter) Class.forName(presenterClass).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
