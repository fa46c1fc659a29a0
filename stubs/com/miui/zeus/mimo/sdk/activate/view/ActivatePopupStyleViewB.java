// Stand-in for the MiMo ad SDK's install-popup view (style B, a floating bar): the app's icon, a title and open/cancel buttons, built in code.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public final ImageView imageView;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, 0, new LayoutParams(96, 96));
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setImage(String url) {
        if (url != null) {
            Glide.with(getContext()).load(url).into(imageView);
        }
    }
}
