// Stand-in for the MiMo ad SDK's install-popup view (style A, shown in a dialog): a title and open/cancel buttons, built in code.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {
    public final TextView titleView;
    public final Button openButton;
    public final Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF212121);
        addView(titleView);
        LinearLayout row = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        openButton = new Button(context);
        openButton.setText("Open");
        row.addView(cancelButton);
        row.addView(openButton);
        addView(row);
    }

    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
