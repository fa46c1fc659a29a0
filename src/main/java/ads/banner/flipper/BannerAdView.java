/*
 * Shows a banner ad whose layout is picked from the ad's template type, then reports clicks,
 * closing, load failure and display to a ViewListener. setAdInfo drives the whole flow: it stores
 * the ad, inflates the layout into this view, wires click targets in bindViews, and then decodes
 * the local image on a background pool. After decoding, the main thread fills either a single
 * picture view or a two-page flipper with summary, button and icon effects, then calls
 * notifyShown. onInterceptTouchEvent records the latest gesture into touchPosition, which every
 * item-click listener passes along. Set the listener before setAdInfo, because failure and shown
 * callbacks can fire from within that call.
 */
package ads.banner.flipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.ex.ppdfk.mig.R;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.tracking.TouchPosition;
import app.device.util.ScreenMetrics;
import app.device.util.Logger;
import app.device.util.ThreadUtils;
import app.device.util.ThreadPools;
import app.device.util.ViewUtils;
import app.device.util.ResourceUtils;
import app.device.util.AppContext;
import app.device.util2.AdViewUtil;
import app.util.BitmapUtils;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

public final class BannerAdView extends FrameLayout
{

    /**
     * Gets every callback from this view; each call site checks it for null, so an unset listener
     * makes the events no-ops.
     */
    public ViewListener viewListener;

    public Context context;

    /**
     * Set by setAdInfo; bindViews and setupBannerButton search for all their views under this
     * root.
     */
    public ViewGroup contentRoot;

    public ViewGroup bannerRoot;

    public ImageView pictureView;

    public TextView summaryView;

    public TextView buttonView;

    /**
     * summaryView, buttonView, flipper and iconView are only looked up for non-picture templates,
     * so they stay null when the picture layout is used.
     */
    public ViewFlipper flipper;

    public ImageView iconView;

    public ImageView forwardView;

    public ImageView closeView;

    public TextView adMarkView;

    /**
     * Null until setAdInfo; isTemplateAdType, setImage and setupBannerButton dereference it, so
     * they must only run afterwards.
     */
    public BaseAdInfo adInfo;

    /**
     * Holds the layout resource id returned by ScreenMetrics.getIconSize, or 0 before setAdInfo;
     * the is...Template checks compare it with named layout ids.
     */
    public int templateType;

    /**
     * -1 means the scaled slop has not been read yet; the first intercepted event fills it in.
     */
    public int touchSlop = -1;

    public long touchDownTime;
    /**
     * Replaced on every ACTION_DOWN, and click listeners read the field when the click fires, so
     * onItemClick gets the current gesture's data.
     */
    public TouchPosition touchPosition = new TouchPosition();

    public BannerAdView(Context context)
    {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        templateType = 0;
        this.context = context;
    }

    /**
     * Builds a new listener on each call that forwards the tapped view and the current
     * touchPosition to onItemClick.
     */
    private View.OnClickListener getBannerViewClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (viewListener != null)
                    viewListener.onItemClick(v, touchPosition);
            }
        };
    }

    /**
     * Decodes the file on ThreadPools.SCHEDULED_EXECUTOR to keep disk work off the UI thread, then
     * touches views only on the main thread. If decoding fails, BitmapFactory returns null, the
     * views get no image, and notifyShown still runs.
     */
    private void setImage(final String path)
    {
        ThreadPools.SCHEDULED_EXECUTOR.submit(new Runnable()
        {
            @Override
            public void run()
            {
                final Bitmap bitmap = BitmapFactory.decodeFile(path, BitmapUtils.getDecodeOptions());
                ThreadUtils.runOnMainThread(new Runnable()
                {
                    public void run()
                    {
                        if (!isPictureTemplate())
                        {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 146), SecondaryStringDecoder.decode(new byte[]{}, 20));
                            ImageView dest;
                            // Clears earlier pages so that a repeated call does not add more than
                            // two children.
                            flipper.removeAllViews();
                            // Adds two identical picture pages, so the flipper alternates between
                            // copies of the same bitmap every 3000 ms.
                            for (int i = 0; i < 2; i++)
                            {
                                dest = (ImageView) ViewUtils.inflateView(context,
                                        ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 191)), ClickAreaType.TYPE_PICTURE);
                                dest.setImageBitmap(bitmap);
                                dest.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(dest);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            summaryView.setTextColor(getResources().getColor(
                                    AdViewUtil.isDarkMode(getContext()) ? R.color.mimo_adBlack_dark_mode : R.color.mimo_adBlack));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three calls checks its own template or ad type, so
                            // only the matching effect runs.
                            refreshBanner();
                            showDelayedButton();
                            playIconAnimation();
                        } else
                        {
                            Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 146));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Runs on both branches, after the views are filled.
                        notifyShown();
                    }
                });
            }
        });
    }

    /**
     * Only button-template layouts get the ad's banner text on their button.
     */
    public final void refreshBanner()
    {
        if (isButtonTemplate())
            setupBannerButton();
    }

    /**
     * Ignores a null view, because some layouts do not contain every view that bindViews looks
     * for.
     */
    public final void bindClick(View v, View.OnClickListener l)
    {
        if (v == null)
            return;
        v.setOnClickListener(l);
    }

    /**
     * For the highlight template, fills the button at once and then restyles it 1000 ms later on
     * the main handler. stopAnimations does not cancel that posted runnable.
     */
    public final void showDelayedButton()
    {
        if (isHighlightButtonTemplate())
        {
            setupBannerButton();
            AppContext.getMainHandler().postDelayed(new Runnable()
            {
                public void run()
                {
                    // The colour int -1 is 0xFFFFFFFF, opaque white.
                    buttonView.setTextColor(-1);
                    buttonView.setBackgroundResource(ResourceUtils.getDrawableId(StringDecoder.decode(new byte[]{}, 206)));
                }
            }, 1000L);
        }
    }

    /**
     * Hides the icon and animates the button instead when the ad's template-type string matches.
     * adInfo and its template type must be non-null here.
     */
    public final void playIconAnimation()
    {
        if (isTemplateAdType())
        {
            iconView.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    ResourceUtils.getAnimId(SecondaryStringDecoder.decode(new byte[]{}, 30)));
            buttonView.startAnimation(anim);
        }
    }

    /**
     * Null checks let this run before setAdInfo or for the picture layout, where flipper and
     * buttonView are never set.
     */
    public void stopAnimations()
    {
        Logger.debug(StringDecoder.decode(new byte[]{}, 47), SecondaryStringDecoder.decode(new byte[]{}, 112));
        if (flipper != null)
            flipper.stopFlipping();
        if (buttonView != null)
            buttonView.clearAnimation();
    }

    /**
     * Needs contentRoot from setAdInfo. The main click target is the button for text layouts and
     * the picture otherwise. The close view is the only view wired to onButtonClick rather than
     * onItemClick.
     */
    public final void bindViews()
    {
        View clicker = null;
        if (!isPictureTemplate())
        {
            summaryView = (TextView) ViewUtils.findClickableView(contentRoot,
                    ResourceUtils.getId(SecondaryStringDecoder.decode(new byte[]{}, 235)), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ViewUtils.findView(contentRoot,
                    ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 132)));
            buttonView = (TextView) ViewUtils.findClickableView(contentRoot,
                    ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 25)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findView(contentRoot,
                    ResourceUtils.getId(SecondaryStringDecoder.decode(new byte[]{}, 20)));
            // Glide loads a drawable resource id into the icon view, not a URL.
            Glide.with(context).
                    load(Integer.valueOf(ResourceUtils.getDrawableId(StringDecoder.decode(new byte[]{}, 55)))).
                    into(iconView);
            clicker = buttonView;
            // The summary text is a second click target, besides the button, that reports an item
            // click.
            bindClick(summaryView, getBannerViewClickListener());
        } else {
            clicker = pictureView = (ImageView) ViewUtils.findClickableView(contentRoot,
                    ResourceUtils.getId(SecondaryStringDecoder.decode(new byte[]{}, 228)), ClickAreaType.TYPE_PICTURE);
        }
        bindClick(clicker, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findClickableView(contentRoot,
                ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 95)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findClickableView(contentRoot,
                ResourceUtils.getId(SecondaryStringDecoder.decode(new byte[]{}, 212)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findView(contentRoot,
                ResourceUtils.getId(SecondaryStringDecoder.decode(new byte[]{}, 249)));
        forwardView = (ImageView) ViewUtils.findClickableView(contentRoot,
                ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 194)), ClickAreaType.TYPE_FORWARD);
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // Closing reports onButtonClick and does not pass any touch data.
        bindClick(closeView, new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (viewListener != null)
                    viewListener.onButtonClick();
            }
        });
    }

    /**
     * These template checks compare templateType with layout ids looked up by name, so they only
     * mean something after setAdInfo.
     */
    public final boolean isPictureTemplate()
    {
        return templateType == ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 7));
    }

    public final boolean isButtonTemplate()
    {
        return templateType == ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 222));
    }

    public ViewGroup getBannerRoot()
    {
        return bannerRoot;
    }

    public final boolean isHighlightButtonTemplate()
    {
        return templateType == ResourceUtils.getLayoutId(SecondaryStringDecoder.decode(new byte[]{}, 246));
    }

    /**
     * Unlike the layout checks, this compares the ad's raw template-type string.
     */
    public final boolean isTemplateAdType()
    {
        return adInfo.getTemplateType().equals(SecondaryStringDecoder.decode(new byte[]{}, 255));
    }

    /**
     * Called from setAdInfo when the ad has no local image path; it logs and then notifies the
     * listener.
     */
    public void notifyLoadFailed()
    {
        Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 235));
        if (viewListener != null)
            viewListener.onLoadFailed();
    }

    /**
     * Makes the view visible before notifying the listener, so the listener sees it already shown.
     */
    public void notifyShown()
    {
        Logger.debug(StringDecoder.decode(new byte[]{}, 58), SecondaryStringDecoder.decode(new byte[]{}, 131));
        setVisibility(VISIBLE);
        if (viewListener != null)
            viewListener.onShown(this);
    }

    /**
     * Looks up the button again on each call and skips it when the layout lacks it; the text is
     * ellipsized once laid out.
     */
    public final void setupBannerButton()
    {
        TextView ok = (TextView) ViewUtils.findClickableView(contentRoot,
                ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 221)), ClickAreaType.TYPE_BUTTON);
        if (ok != null)
        {
            ok.setText(adInfo.getBannerText());
            ok.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeWhenLaidOut(ok);
        }
    }

    /**
     * Order matters: the layout id must exist before inflation, and bindViews needs contentRoot. A
     * null or empty image path fails at once, before this method returns; otherwise display
     * happens later on the main thread.
     */
    public void setAdInfo(BaseAdInfo info)
    {
        adInfo = info;
        // getIconSize turns the ad's template-type string into the layout resource that is
        // inflated and then compared by the is...Template checks.
        templateType = ScreenMetrics.getIconSize(info.getTemplateType());
        contentRoot = (ViewGroup) ViewUtils.inflateInto(context, templateType, this);
        bindViews();
        String imgLocalPath = info.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath))
            notifyLoadFailed();
        else
            setImage(imgLocalPath);
    }

    public void setViewListener(ViewListener listener)
    {
        viewListener = listener;
    }

    // Records touch coordinates so that click callbacks can report where a tap happened.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (touchSlop < 0)
        {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // A new ACTION_DOWN starts a new TouchPosition and timestamp, so data from an earlier
        // gesture is not mixed in.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            touchDownTime = System.currentTimeMillis();
            touchPosition = new TouchPosition();
            touchPosition.clickDownY = (int) ev.getX();
            touchPosition.viewWidth = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP)
        {
            touchPosition.clickUpY = (int) ev.getX();
            touchPosition.clickUpX = (int) ev.getY();
            touchPosition.clickDownX = getWidth();
            touchPosition.viewHeight = getHeight();
            // Movement on each axis is the absolute gap between the down and up coordinates. For
            // example, with slop 24 and down/up x of 100 and 110, the gap is 10, which is under
            // the slop.
            float xDistance = Math.abs(touchPosition.clickUpY - touchPosition.clickDownY);
            float yDistance = Math.abs(touchPosition.clickUpX - touchPosition.viewWidth);
            float timeOffset = Math.abs(System.currentTimeMillis() - touchDownTime);
            // not a tap: moved too far or held too long
            if (xDistance >= touchSlop || yDistance >= touchSlop || timeOffset >= ViewConfiguration.getTapTimeout())
            {
                return super.onInterceptTouchEvent(ev);
            }
            // For a tap, stores this view's top-left corner on screen in rawX and rawY.
            int screenLocation[] = new int[2];
            getLocationOnScreen(screenLocation);
            touchPosition.rawX = screenLocation[0];
            touchPosition.rawY = screenLocation[1];
        }
        // Every path returns super's result, so this view never takes events from its children; it
        // only observes them.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Implemented by the host to receive close, item-click, load-failure and shown events.
     */
    public interface ViewListener
    {
        void onButtonClick();

        void onItemClick(View view ,TouchPosition touchPosition);

        void onLoadFailed();

        void onShown(BannerAdView bannerAdView);
    }

}
