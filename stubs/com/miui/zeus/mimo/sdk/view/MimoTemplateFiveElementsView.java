// Stand-in for the MiMo ad SDK's "five elements" line of an app ad (app name, developer, version, privacy and permission links), built in code.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface g {
        void a(View view, String privacyUrl);

        void b(View view, String permissionUrl);
    }

    private int textColor = 0xFF757575;
    private g listener;

    public MimoTemplateFiveElementsView(Context context) {
        super(context);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    public void a(String appName, String developer, String version, final String privacyUrl, final String permissionUrl,
                  boolean showLinks, boolean shadowLayer) {
        removeAllViews();
        addText(appName, null);
        addText(developer, null);
        addText(version, null);
        if (showLinks) {
            addText(privacyUrl, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.a(v, privacyUrl);
                    }
                }
            });
            addText(permissionUrl, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.b(v, permissionUrl);
                    }
                }
            });
        }
    }

    private void addText(String text, OnClickListener click) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setPadding(0, 0, 8, 0);
        if (click != null) {
            tv.setOnClickListener(click);
        }
        addView(tv);
    }
}
