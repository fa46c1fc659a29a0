/*
 * A banner ad view that shows its content in a popup and is built one of two ways by init(),
 * depending on the mode read from BannerConfig. One way is a plain white frame holding a new
 * AdContentLayout; the other is an inflated layout with a frame, a content area and several icon
 * views. canShow() then sizes and places the view from four integers read from BannerConfig, and
 * sets padding, background and icon visibility by ad type; in its last branch it also writes the
 * adjusted geometry back to BannerConfig. applyBitmap() and attachView() put creative content into
 * contentView, and onClick() enlarges the floating icon once canShow() has set pagesLoaded. init()
 * must run before canShow() and onClick(), since both read mode and the views init() creates.
 */
package app.ads.banner2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adview.AdContentLayout;
import com.ex.app.mig.R;

import app.ads.core.view.AdConfig;
import app.ads.banner.BannerAdView;
import app.ads.core.view.AdViewCallback.AdRequest;
import app.media.support.LayoutWidthHelper;
import ad.feed.AdManager2;
import app.launch.host.AdSdkManager;
import app.config.xmlsettings.AdViewFactory;
import app.util2.DeviceUtils;
import app.util2.DebugLog;
import app.util2.Span;
import app.event.util.AdStatsReporter;
import app.event.util.DensityUtil;
import app.protect.strings.codec.runtime.AltStringDecoder;
import app.protect.strings.codec.runtime.StringDecoder;

public class PopupView extends BannerAdView {

    /**
     * Tag passed to every DebugLog call in this view.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 29);

    public ViewGroup container;
    public RelativeLayout iconHolder;

    public String mode;

    public AdContentLayout contentView;
    /**
     * The five icon fields, like iconHolder, are assigned only in the inflated branch of init()
     * and stay null in the plain-frame branch.
     */
    public ImageView adIcon;
    public ImageView closeIcon;
    public ImageView touchIcon;
    public ImageView imageIcon;
    public ImageView floatIcon;

    /**
     * Set to true only in canShow(), for one ad type with a positive configured value; onClick()
     * requires it before resizing floatIcon.
     */
    public boolean pagesLoaded = false;

    public PopupView(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public void init() {

        FrameLayout.LayoutParams params = null;

        mode = BannerConfig.getMode();
        // Plain-frame branch: no layout is inflated, so iconHolder and every icon field keep their
        // null defaults.
        if (TextUtils.equals(mode, StringDecoder.decode(new byte[]{}, 195))) {
            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            contentView = new AdContentLayout(getContext());
            container.addView(contentView);
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        else {
            // Inflated with a null parent, so the layout's root params are not applied; addView
            // below supplies centred WRAP_CONTENT params instead.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.popup_banner, null);
            iconHolder = container.findViewById(R.id.popup_frame);
            contentView = container.findViewById(R.id.popup_content);
            adIcon = container.findViewById(R.id.popup_close_full);
            closeIcon = container.findViewById(R.id.popup_close);
            touchIcon = container.findViewById(R.id.popup_touch);
            imageIcon = container.findViewById(R.id.popup_image);
            floatIcon = container.findViewById(R.id.popup_float);

            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // The request wraps the whole container and targets the popup_content id, which is the
        // view looked up as contentView in the inflated branch.
        AdRequest adRequest = new AdRequest(container);
        adRequest.setTargetId(R.id.popup_content);
        this.request = adRequest;

        // Must follow the view lookups; called earlier, every null check in setupListeners() would
        // skip its listener.
        setupListeners();

        // iconHolder is added even when the plain-frame branch left it null.
        views.add(iconHolder);
        views.add(contentView);
        params.gravity = Gravity.CENTER;
        addView(container, params);
    }

    /**
     * Sets floatIcon's width and height to dip converted to pixels. At 10 dip or less it first
     * swaps in a copy of the layout params with 22-pixel left and top margins, in raw pixels
     * rather than dip. Callers pass 10 to 20, so the margins apply only at exactly 10.
     */
    public final void resizeIcon(float dip) {

        if (dip <= 10f) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(floatIcon.getLayoutParams());
            lp.setMargins(22, 22, 0, 0);
            floatIcon.setLayoutParams(lp);
        }
        // Reads getLayoutParams() again so it edits the params just installed; requestLayout() is
        // needed because changing fields in place does not trigger a new layout.
        floatIcon.getLayoutParams().width  = DensityUtil.dipToPx(AdSdkManager.getInstance().getApplication(), dip);
        floatIcon.getLayoutParams().height = DensityUtil.dipToPx(AdSdkManager.getInstance().getApplication(), dip);
        floatIcon.requestLayout();

    }

    @Override
    public String getAdTag() {
        // Reads BannerConfig directly rather than the mode field, which canShow() may overwrite.
        return BannerConfig.getMode();
    }

    @Override
    public boolean canShow() {

        // Below, getStart() is used as the screen width and getEnd() as the screen height.
        Span screenSize = DeviceUtils.getScreenSize(AdManager2.getInstance().getApplication());

        // These parses sit outside the try, so a missing or non-numeric value throws to the caller
        // instead of reaching the catch below.
        int width      = Integer.parseInt(BannerConfig.readString(StringDecoder.decode(new byte[]{}, 149)));
        int height     = Integer.parseInt(BannerConfig.readString(AltStringDecoder.decode(new byte[]{}, 105)));
        int leftMargin = Integer.parseInt(BannerConfig.readString(StringDecoder.decode(new byte[]{}, 112)));
        int topMargin  = Integer.parseInt(BannerConfig.readString(StringDecoder.decode(new byte[]{}, 190)));

        // Default is full width and content height; each mode branch adjusts or replaces it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        DebugLog.logDebugVerbose(logTag, AltStringDecoder.decode(new byte[]{}, 66) + BannerConfig.getProcessName());

        try {

            // Lowercased, and empty when unset, so later comparisons never receive null.
            String adType = TextUtils.isEmpty(BannerConfig.getAdType()) ? "" : BannerConfig.getAdType().toLowerCase();

            // Lay out according to the display mode chosen in buildView()
            if (mode.equals(StringDecoder.decode(new byte[]{}, 124))) {
                // Ten dip in pixels, used as equal padding on all four sides of iconHolder.
                int modalOpacity = DensityUtil.dipToPx(getContext(), 10);
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 105)));
                if (TextUtils.equals(adType, AltStringDecoder.decode(new byte[]{}, 131))) {
                    ViewGroup.LayoutParams p = iconHolder.getLayoutParams();
                    // Makes iconHolder a square as wide as the screen.
                    p.height = p.width = screenSize.getStart();
                    iconHolder.setLayoutParams(p);
                }
                if (TextUtils.equals(adType, AltStringDecoder.decode(new byte[]{}, 217)) ||
                        TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 48)) ||
                        TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 30))) {
                    iconHolder.setPadding(modalOpacity, modalOpacity, modalOpacity, modalOpacity);
                    iconHolder.setBackgroundResource(R.drawable.popup_frame_background);
                    // Orientation 0 shows closeIcon; any other value shows the close bar and
                    // adIcon instead.
                    if (AdViewFactory.getInstance().getOrientation() == 0) {
                        closeIcon.setVisibility(View.VISIBLE);
                    }
                    else {
                        container.findViewById(R.id.popup_close_bar).setVisibility(View.VISIBLE);
                        adIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.equals(adType, AltStringDecoder.decode(new byte[]{}, 33))) {
                    // Clamped to 10..20 before resizeIcon: 5 becomes 10, 35 becomes 20, and 15
                    // stays 15. Zero or less leaves the icons hidden and pagesLoaded false.
                    int touchProgress = BannerConfig.readInt(AltStringDecoder.decode(new byte[]{}, 161));
                    DebugLog.logDebug(logTag, AltStringDecoder.decode(new byte[]{}, 5) + touchProgress);
                    if (touchProgress > 0) {
                        pagesLoaded = true;
                        touchIcon.setVisibility(View.VISIBLE);
                        imageIcon.setVisibility(View.VISIBLE);
                        floatIcon.setVisibility(View.VISIBLE);
                        if (touchProgress >= 20) {
                            touchProgress = 20;
                        }
                        else if (touchProgress < 10) {
                            touchProgress = 10;
                        }
                        resizeIcon(touchProgress);
                    }
                }
            }
            else if (mode.equals(AltStringDecoder.decode(new byte[]{}, 44))) {
                // Same size as the default but centred.
                lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
            }
            else {
                // Overwrites mode, so onClick() later compares against this value.
                mode = StringDecoder.decode(new byte[]{}, 69);
                // Example: screen 1080x1920, top 1500, height 600: 2100 > 1920, so height becomes
                // 420 and leftMargin recentres to (1080 - 600) / 2 = 240 for width 600.
                if (topMargin + height > screenSize.getEnd()) {
                    height = screenSize.getEnd() - topMargin;
                    leftMargin = (screenSize.getStart() - width) / 2;
                }
                else if (topMargin > screenSize.getEnd()) {
                    // Returns before setLayoutParams, so the view keeps its earlier params.
                    BannerConfig.showError(AltStringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 13), "", "");
                    return false;
                }

                // One ad type is forced to a 240 dip square when narrower; at density 3 a
                // 300-pixel width becomes 720 by 720.
                if (TextUtils.equals(adType, AltStringDecoder.decode(new byte[]{}, 208)) && width < DensityUtil.dipToPx(AdSdkManager.getInstance().getContext(), 240)) {
                    width = height = DensityUtil.dipToPx(AdSdkManager.getInstance().getContext(), 240);
                }

                lp.width = width;
                lp.height = height;
                lp.topMargin = topMargin;
                lp.leftMargin = leftMargin;

                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 223))) {
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) container.getLayoutParams();
                    // Container and view height become 90% of the width, e.g. 720 gives 648.
                    lp.height = p.height = (int) (width * 0.9);
                    container.setLayoutParams(p);
                }

                // Stores the adjusted geometry as strings, so later reads get the clamped values.
                BannerConfig.saveValue(AltStringDecoder.decode(new byte[]{}, 184), width + "");
                BannerConfig.saveValue(AltStringDecoder.decode(new byte[]{}, 31), height + "");
                BannerConfig.saveValue(AltStringDecoder.decode(new byte[]{}, 164), leftMargin + "");
                BannerConfig.saveValue(AltStringDecoder.decode(new byte[]{}, 203), topMargin + "");

                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 68)) || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 182))) {
                    // Five dip in pixels, half the padding used in the full-screen branch.
                    int modalOpacity = DensityUtil.dipToPx(getContext(), 5);
                    iconHolder.setPadding(modalOpacity, modalOpacity, modalOpacity, modalOpacity);
                    iconHolder.setBackgroundResource(R.drawable.popup_frame_background);
                    closeIcon.setVisibility(View.VISIBLE);
                }

                // contentView fills its parent's width either way; without an available top
                // activity it also gets ratio 1.0 and mode 0.
                ViewGroup.LayoutParams p = contentView.getLayoutParams();
                if (!AdStatsReporter.isActivityAvailable(AdSdkManager.getInstance().getTopActivity())) {
                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentView.setRatio(1.0F);
                    contentView.setMode(0);
                }
                else {
                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                contentView.setLayoutParams(p);
            }

            // Reached only when no exception was thrown; the catch logs the error and the method
            // returns false.
            setLayoutParams(lp);

            return true;
        }
        catch (Exception e) {
            BannerConfig.showError(AltStringDecoder.decode(new byte[]{}, 15), AltStringDecoder.decode(new byte[]{}, 99), "", "");
            DebugLog.logDebugThrowable(logTag, AltStringDecoder.decode(new byte[]{}, 162) + BannerConfig.getProcessName() + StringDecoder.decode(new byte[]{}, 221), e);
        }

        return false;
    }

    public final void setupListeners() {

        // Each icon is checked for null because only the inflated branch of init() assigns it.
        if (adIcon != null) {
            adIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // adIcon, closeIcon and floatIcon all route their clicks to onLoad().
                    onLoad();
                }
            });
        }

        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoad();
                }
            });
        }

        if (touchIcon != null) {
            // Returning true consumes every touch on touchIcon, so no click handling on it would
            // fire.
            touchIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    DebugLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, 231));
                    return true;
                }
            });
        }

        if (floatIcon != null) {
            floatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugLog.logDebug(
                            logTag,
                            AltStringDecoder.decode(new byte[]{}, 132));
                    onLoad();
                }
            });
        }

        // Swallow clicks on the popup background
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public void applyBitmap(Bitmap bitmap) {

        // FIT_CENTER scales the whole bitmap inside a full-width, content-height image view
        // centred in contentView.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        contentView.addView(imageView, lp);
    }

    @Override
    public void attachView(View view) {

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The view is added centred at its own measured size.
        contentView.addView(view, lp);

        LayoutWidthHelper.measureOnLayout(view);
    }

    @Override
    public void onClick() {

        // Derived the same way as in canShow(), so an unset ad type compares as empty.
        String adType = TextUtils.isEmpty(BannerConfig.getAdType()) ? "" : BannerConfig.getAdType().toLowerCase();

        // All three must hold: a matching ad type, pagesLoaded set by canShow(), and mode equal to
        // a given string, possibly the value canShow() assigned. resizeIcon(20) then grows the
        // icon to the upper clamp and skips the margin step.
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 137)) && pagesLoaded &&
                StringDecoder.decode(new byte[]{}, 173).equals(mode)) {
            DebugLog.logDebug(logTag, AltStringDecoder.decode(new byte[]{}, 249));
            resizeIcon(20.0F);
        }
    }

}
