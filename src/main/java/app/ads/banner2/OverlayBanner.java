/*
 * Builds a banner that stacks a content container, a background view and a text label inside one
 * wrapper, then lays them out from a JSON string held in ConfigStore. init creates every view and
 * sets the view IDs that the AdRequest later uses to find them. canShow sizes the banner to the
 * box that encloses all three JSON rectangles, places each child relative to that box, and adds a
 * bottom-right button row. applyBitmap and attachView put the ad content into the same container.
 * All of these use fields created in init, so init must run before the other methods.
 */
package app.ads.banner2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;

import app.ads.core.view.AdConfig;
import app.ads.core.view.AdViewCallback;
import app.ads.banner.BannerAdView;
import app.text.StringCipher;
import app.text.StringCodec;
import app.util2.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayBanner extends BannerAdView {
    /**
     * Holds the ad image or custom view and the button row; it is the wrapper's first child, so
     * the background and label are drawn over it.
     */
    public FrameLayout overlayLayer;
    public View backgroundView;
    public TextView labelView;
    public FrameLayout wrapper;
    public LinearLayout buttonRow;

    public OverlayBanner(Context context, AdConfig config) {
        super(context, config);
        DebugLog.logDebugMessage(StringCipher.decode(new byte[]{}, 21), StringCodec.decode(new byte[]{}, 162) + config);
    }

    @Override
    public void init() {
        overlayLayer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        wrapper = new FrameLayout(getContext());
        buttonRow = new LinearLayout(getContext());

        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        // FrameLayout draws later children on top, so this order puts the label above the
        // background and the background above the content container.
        wrapper.addView(overlayLayer);
        wrapper.addView(backgroundView);
        wrapper.addView(labelView);

        addView(wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // These IDs let the AdRequest below find the views inside the wrapper, so they must stay
        // in step with the setter calls on the request.
        overlayLayer.setId(R.id.overlay);
        backgroundView.setId(R.id.background);
        labelView.setId(R.id.message);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        buttonRow.setId(R.id.buttonRow);

        // The request is stored in the inherited request field and refers to views only through
        // the IDs assigned above.
        final AdViewCallback.AdRequest request = new AdViewCallback.AdRequest(wrapper);
        request.setTextId(R.id.message);
        request.setContainerId(R.id.overlay);
        request.setButtonRowId(R.id.buttonRow);
        this.request = request;
    }

    @Override
    public String getAdTag() {
        return StringCodec.decode(new byte[]{}, 0x4E);
    }

    @Override
    public boolean canShow() {
        try {
            String json = ConfigStore.getString(StringCodec.decode(new byte[]{}, 0xCA));
            JSONObject jsonObject = new JSONObject(json);
            DebugLog.logDebugMessage(StringCodec.decode(new byte[]{}, 0x73), StringCipher.decode(new byte[]{}, 0xD1) + json);
            JSONObject imageScale = jsonObject.optJSONObject(StringCodec.decode(new byte[]{}, 0x32));

            final JSONArray layers = jsonObject.optJSONArray(StringCodec.decode(new byte[]{}, 0xAA));
            // Positioning needs at least one layer and the image-scale object; otherwise every
            // child keeps its default layout params.
            if (layers != null && layers.length() > 0 && imageScale != null) {
                final JSONObject bgJson = layers.optJSONObject(0);
                JSONObject labelJson = null;
                // The second layer is optional and only supplies the label's colour and bounds.
                if (layers.length() > 1) {
                    labelJson = layers.optJSONObject(1);
                    if (labelJson != null) {
                        String labelBgColour = labelJson.optString(StringCipher.decode(new byte[]{}, 0xC2));
                        // A colour is applied only when the string contains the decoded marker;
                        // Color.parseColor accepts forms such as #RRGGBB.
                        if (!TextUtils.isEmpty(labelBgColour) && labelBgColour.contains(StringCodec.decode(new byte[]{}, 0xDD))) {
                            labelView.setBackgroundColor(Color.parseColor(labelBgColour));
                        }
                    }
                }

                String bgColour = bgJson.optString(StringCipher.decode(new byte[]{}, 0x1B));
                if (!TextUtils.isEmpty(bgColour) && bgColour.contains(StringCodec.decode(new byte[]{}, 0x1E))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColour));
                }

                // optInt gives 0 for a missing key, so an absent layer edge sits at the origin
                // with zero size.
                int bgX = bgJson.optInt(StringCodec.decode(new byte[]{}, 0xB8));
                int bgY = bgJson.optInt(StringCodec.decode(new byte[]{}, 0x17));
                int bgWidth = bgJson.optInt(StringCipher.decode(new byte[]{}, 0xBF));
                int bgHeight = bgJson.optInt(StringCodec.decode(new byte[]{}, 0xEC));

                int bgRight = bgWidth + bgX;
                int bgBottom = bgHeight + bgY;

                int labelX, labelY, labelWidth, labelHeight;
                int labelRight, labelBottom;

                // Without a second layer the label takes the background's bounds
                if (labelJson != null) {
                    labelX = labelJson.optInt(StringCodec.decode(new byte[]{}, 0xCC));
                    labelY = labelJson.optInt(StringCipher.decode(new byte[]{}, 0xCC));
                    labelWidth = labelJson.optInt(StringCipher.decode(new byte[]{}, 0xCB));
                    labelHeight = labelJson.optInt(StringCipher.decode(new byte[]{}, 0x1F));
                    labelRight = labelWidth + labelX;
                    labelBottom = labelHeight + labelY;
                } else {
                    labelX = bgX;
                    labelHeight = bgHeight;
                    labelY = bgY;
                    labelWidth = bgWidth;
                    labelRight = bgRight;
                    labelBottom = bgBottom;
                }

                int imgX = imageScale.optInt(StringCipher.decode(new byte[]{}, 0x84));
                int imgY = imageScale.optInt(StringCipher.decode(new byte[]{}, 0xD5));
                int imgWidth = imageScale.optInt(StringCipher.decode(new byte[]{}, 0xF0));
                int imgHeight = imageScale.optInt(StringCipher.decode(new byte[]{}, 0xB9));

                // Union of the three rectangles, e.g. bg (10,20,100x50), label (30,40,60x20),
                // image (0,10,80x80): left min(10,30,0)=0, top min(20,40,10)=10, width
                // max(110,90,80)-0=110, height max(70,60,90)-10=80.
                int globalLeft = Math.min(Math.min(bgX, labelX), imgX);
                int globalTop = Math.min(Math.min(bgY, labelY), imgY);
                int globalWidth = Math.max(Math.max(bgRight, labelRight), imgWidth + imgX) - globalLeft;
                int globalHeight = Math.max(Math.max(bgBottom, labelBottom), imgHeight + imgY) - globalTop;

                // The banner itself takes the union size and is offset by its top-left corner
                // inside its own parent.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(globalWidth, globalHeight);
                layoutParams.topMargin = globalTop;
                layoutParams.leftMargin = globalLeft;
                setLayoutParams(layoutParams);

                // Each child's margins are relative to the union's corner; in the example the
                // background gets left 10-0=10 and top 20-10=10.
                layoutParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                layoutParams.topMargin = bgY - globalTop;
                layoutParams.leftMargin = bgX - globalLeft;
                backgroundView.setLayoutParams(layoutParams);

                layoutParams = new FrameLayout.LayoutParams(labelWidth, labelHeight);
                layoutParams.topMargin = labelY - globalTop;
                layoutParams.leftMargin = labelX - globalLeft;
                labelView.setLayoutParams(layoutParams);

                layoutParams = new FrameLayout.LayoutParams(imgWidth, imgHeight);
                layoutParams.topMargin = imgY - globalTop;
                layoutParams.leftMargin = imgX - globalLeft;
                overlayLayer.setLayoutParams(layoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs on every call; buttonRow can have only one parent, so a second call to canShow
        // would make addView throw IllegalStateException.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        overlayLayer.addView(buttonRow, layoutParams);
        // attachButtons is inherited and receives the row after it is already inside the content
        // container.
        attachButtons(buttonRow);
        // The inherited views list gets background, content container and label in this order.
        views.add(backgroundView);
        views.add(overlayLayer);
        views.add(labelView);
        return true;
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.image);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        overlayLayer.addView(imageView, layoutParams);
    }

    @Override
    public void attachView(View customView) {
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        overlayLayer.addView(customView, layoutParams);
    }

}
