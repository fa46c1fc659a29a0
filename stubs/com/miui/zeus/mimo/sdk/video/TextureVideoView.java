// Stand-in for the MiMo ad SDK's TextureVideoView (the video surface of its templates; no video is played): a plain FrameLayout.
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureVideoView extends FrameLayout {
    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
