/*
 * Shows a centered panel of notices with linked text, an age-rating image and up to three buttons,
 * and sends each button to one of three exits depending on a remote ad type. onCreate fills the
 * panel. It picks which notice lines to show from AdViewFactory flags, and it renders text whose
 * clickable spans call shareApp, openPrivacy and, when a company name is set, openFeedback on
 * RemoteConfig. onClick switches on the integer tag given to each button and calls
 * getAgreementFlag to choose the path. It either leaves through closeDialog, calls
 * AppSettings.exit with an exit ad and finishes, or opens a confirmation dialog built by
 * createMyDialog. While that dialog is up the panel is hidden, and only the dialog paths that keep
 * the user on the screen show it again.
 */
package com.ralnelio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.ex.ppdfk.mig.R;

import base.ui.activity.BaseActivity;

import app.config.remote.RemoteConfig;
import app.config.xmlsettings.AdViewFactory;
import app.launch.host.StatsReporter;
import app.singleton.AppSettings;
import app.singleton.dialog.CustomDialog;
import app.util2.DebugLog;
import app.util2.DeviceUtils2;

public class AgreementActivity extends BaseActivity implements OnClickListener {
    /**
     * Root of the panel layout. showCancelDialog makes it INVISIBLE while the confirmation dialog
     * is up, and the dialog's return-to-panel paths set it VISIBLE again.
     */
    private View rootView = null;
    /**
     * Holds the age level read in onCreate, which the ageAppropriateTips click passes to
     * getFlagUrl. Locals named flag in onCreate and onClick shadow it, so those branches never
     * change this field.
     */
    public int flag = 0;
    /**
     * Read from an intent extra in onCreate, default 0. Each link span reads it when clicked and
     * passes it to RemoteConfig.
     */
    public int companyIndex = 0;

    private Button positiveBtn;
    private Button nagativeBtn;
    private Button closeBtn;
    private ImageView ageAppropriateTips;
    private final String TAG = iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 27);
    /**
     * Kept as a field so the dialog's own listeners can cancel it. Each showCancelDialog call
     * replaces it with a new dialog.
     */
    private Dialog cancelDialog;

    /**
     * Calls reset on AppSettings, destroys the ad helper when one exists, then finishes. It runs
     * when the ad type needs no confirmation, and from the dialog's negative button for types 3
     * and 6.
     */
    private void closeDialog() {
        AppSettings.getInstance(this).reset();
        if (AppSettings.getInstance(this).adHelper != null) {
            AppSettings.getInstance(this).adHelper.destroy();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog from layout xwt and fills its message with
     * createSpannableString(1), the short-offset variant, so the same links work inside the
     * dialog. A null listener leaves that view without a click handler.
     */
    private CustomDialog createMyDialog(final Context context, String title, String positiveTxt, String nagativeTxt, final View.OnClickListener positiveClickListener, View.OnClickListener nagativeClickListener, View.OnClickListener closeClickListener) {
        CustomDialog customDialog = new CustomDialog(context, 330f, -2f, R.layout.xwt, R.style.b2t);
        customDialog.setContentView(R.layout.xwt);
        TextView tvMessage = customDialog.findViewById(R.id.m7l);
        Button yesBtn = customDialog.findViewById(R.id.qf6);
        Button noBtn = customDialog.findViewById(R.id.cdx);
        AppCompatImageView close = customDialog.findViewById(R.id.lf_);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        yesBtn.setText(positiveTxt);
        noBtn.setText(nagativeTxt);
        if (positiveClickListener != null) {
            yesBtn.setOnClickListener(positiveClickListener);
        }
        if (nagativeClickListener != null) {
            noBtn.setOnClickListener(nagativeClickListener);
        }
        if (closeClickListener != null) {
            close.setOnClickListener(closeClickListener);
        }
        return customDialog;
    }

    /**
     * Loads one of four string resources, chosen by flag (0 for the panel, 1 for the dialog) and
     * by whether a company name is set. It then lays color and clickable spans over fixed
     * character offsets. The offsets are tied to the text of those resources: if a resource is
     * shorter than an end offset, setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int flag) {
        String companyName = AdViewFactory.getInstance().getCompanyName();
        String message = "";
        // Defaults apply when flag is not 1: link spans of length 6 at 7–13 and 14–20, and a
        // feedback span of length 8 at 21–29.
        int privateStart = 14;
        int linkLength = 6;
        int tosStart = 7;
        int feedbackStart = 21;
        int feedbackLength = 8;
        // For flag 1 the spans shrink: link length 4 gives 2–6 and 7–11, and feedback length 6
        // gives 12–18.
        if (flag == 1) {
            if (TextUtils.isEmpty(companyName)) {
                message = getResources().getString(R.string.gwf);
            } else {
                message = getResources().getString(R.string.j6h);
            }
            tosStart = 2;
            privateStart = 7;
            feedbackStart = 12;
            feedbackLength = 6;
            linkLength = 4;
        } else {
            if (TextUtils.isEmpty(companyName)) {
                message = getResources().getString(R.string.cnz);
            } else {
                message = getResources().getString(R.string.itp);
            }
        }

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(message);
        // Without a company name only the first two ranges get a color, and the feedback range
        // gets neither color nor a click handler below.
        if (TextUtils.isEmpty(companyName)) {
            style.setSpan(new ForegroundColorSpan(Color.parseColor(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 12))), tosStart, tosStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 187))), privateStart, privateStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            style.setSpan(new ForegroundColorSpan(Color.parseColor(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 20))), tosStart, tosStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 86))), privateStart, privateStart + linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 18))), feedbackStart, feedbackStart + feedbackLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The first link reports an event and then calls shareApp with companyIndex. Its
        // updateDrawState recolors the run and drops the default link underline.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 158));
                RemoteConfig.obtain().shareApp(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 175))); // 设置文字颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        }, tosStart, tosStart + linkLength, 0);
        // The second link calls openPrivacy first and reports its event afterwards, the reverse of
        // the first link's order.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                RemoteConfig.obtain().openPrivacy(AgreementActivity.this, companyIndex);
                StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 69));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 13))); // 设置文字颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        }, privateStart, privateStart + linkLength, 0);
        // The feedback link is added only when there is a company name, matching the third color
        // span above. For flag 0 it covers characters 21–29.
        if (!TextUtils.isEmpty(companyName)) {
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {
                    RemoteConfig.obtain().openFeedback(AgreementActivity.this, companyIndex);
                    StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 64));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 145)));  //设置文字颜色
                    ds.setUnderlineText(false);      //不显示下划线
                }
            }, feedbackStart, feedbackStart + feedbackLength, 0);
        }
        return style;
    }

    /**
     * Reads the ad type from RemoteConfig and maps -1 to 6, so an unset value behaves like type 6.
     * That means the negative button is shown, both close and negative open the confirmation
     * dialog, and that dialog's negative button calls closeDialog.
     */
    private int getAgreementFlag() {
        int flag = RemoteConfig.obtain().getAdType();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    /**
     * Shows a non-cancelable confirmation dialog and hides the panel behind it. The type passed in
     * decides the dialog's negative button: for 3 or 6 it leaves through closeDialog, otherwise it
     * closes the dialog and shows the panel again. Example: with ad type 5 the panel's negative
     * button opens the dialog, and the dialog's negative button then returns to the panel.
     */
    private void showCancelDialog(final int type) {
        StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 184));
        // The dialog's positive button ends the same way as the panel's positive button: exit on
        // AppSettings, the exit ad if a helper exists, then finish.
        cancelDialog = createMyDialog(this, "", getString(R.string.f6g), getString(R.string.ece), new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 149));
                cancelDialog.cancel();
                AppSettings.getInstance(AgreementActivity.this).exit();
                if (AppSettings.getInstance(AgreementActivity.this).adHelper != null) {
                    AppSettings.getInstance(AgreementActivity.this).adHelper.showExitAd();
                }
                finish();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 184));
                if (type == 3 || type == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new OnClickListener() {

            // The close icon returns to the panel whatever the type.
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 242));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Neither back press nor an outside touch can dismiss the dialog, so one of its three
        // buttons must be used. Each of those either shows the panel again or finishes the
        // activity.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE keeps the panel's layout space while it is hidden.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while the agreement is shown
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No orientation request on API 26-27 when targeting API 28 or higher
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            DebugLog.logDebugMessage(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 198), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 238));
        } else {
            setRequestedOrientation(AdViewFactory.getInstance().getOrientation());
        }
        // Prepared before super.onCreate. The flags, age level and company name read below also
        // come from AdViewFactory.
        AdViewFactory.getInstance().prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ds1);
        rootView = this.findViewById(R.id.d81);
        // Sizes the window to full width and content height, centered on screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView no_personal_recommendation = findViewById(R.id.n9a);
        TextView no_rework_tips = findViewById(R.id.s6i);
        TextView no_applied_scl = findViewById(R.id.p8q);
        // All three notice lines start hidden. Each one is shown only if some flag item contains
        // its marker string, and a repeated match just sets the same text again.
        no_personal_recommendation.setVisibility(View.GONE);
        no_rework_tips.setVisibility(View.GONE);
        no_applied_scl.setVisibility(View.GONE);
        String[] flags = AdViewFactory.getInstance().getFlags();
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < AdViewFactory.getInstance().getFlags().length; i++) {
                String flagItem = AdViewFactory.getInstance().getFlags()[i];
                if (flagItem.contains(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 175))) {
                    no_rework_tips.setVisibility(View.VISIBLE);
                    no_rework_tips.setText(getResources().getString(R.string.g2v) + getResources().getString(R.string.lkl));
                }
                if (flagItem.contains(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 145))) {
                    no_personal_recommendation.setVisibility(View.VISIBLE);
                    no_personal_recommendation.setText(getResources().getString(R.string.ee9) + getResources().getString(R.string.x0k));
                }
                if (flagItem.contains(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 106))) {
                    no_applied_scl.setVisibility(View.VISIBLE);
                    no_applied_scl.setText(getResources().getString(R.string.gch) + getResources().getString(R.string.tqm));
                }
            }
        } else {
            // With a null or empty flags array, only the rework notice is shown.
            no_rework_tips.setVisibility(View.VISIBLE);
            no_rework_tips.setText(getResources().getString(R.string.g2v) + getResources().getString(R.string.lkl));
        }
        companyIndex = getIntent().getIntExtra(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 253), 0);

        TextView tvAppAgreement = findViewById(R.id.rzc);
        tvAppAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAppAgreement.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.au5);
        // Tags 1, 2 and 3 are the keys that onClick switches on. The age image gets no tag, so its
        // clicks reach the getId branch instead.
        closeBtn.setTag(1);

        nagativeBtn = findViewById(R.id.idl);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.cn7);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.ioo);
        DebugLog.logDebugMessage(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 87), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 247) + AdViewFactory.getInstance().getAgeLevel());
        // Stores the age level in the field flag. Levels 1 to 3 each pick a rating image, and any
        // other value hides the image.
        flag = AdViewFactory.getInstance().getAgeLevel();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.azt));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.lhg));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.qtp));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // This local shadows the field, which keeps the age level for the image click.
        int flag = getAgreementFlag();

        // The negative button is shown only for ad types 4, 5 and 6.
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils2.hideSystemUi(this);
        StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 30));
    }

    /**
     * Dispatches by tag. Close (1) opens the confirmation for ad types 2, 3, 5 and 6, and
     * otherwise calls closeDialog. Negative (3) asks for confirmation only for 5 and 6. Example:
     * with type 3, close opens the dialog and its negative button then calls closeDialog, while
     * with type 5 that same button returns to the panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // Every tag set in this class is an int, so the cast holds for the three buttons.
            int type = (Integer) v.getTag();
            switch (type) {
                case 1:
                    StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 208));
                    int flag = getAgreementFlag();
                    if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 75));
                    AppSettings.getInstance(AgreementActivity.this).exit();
                    if (AppSettings.getInstance(AgreementActivity.this).adHelper != null) {
                        AppSettings.getInstance(AgreementActivity.this).adHelper.showExitAd();
                    }
                    finish();
                    break;
                case 3:
                    StatsReporter.reportEvent(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 100));
                    // Reuses the local declared in case 1, which shares the switch block's scope;
                    // it is assigned here before use.
                    flag = getAgreementFlag();
                    if (flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else if (v.getId() == R.id.ioo) {
            // Uses the age level kept in the field. getFlagUrl returning null or an empty string
            // opens nothing.
            String flagUrl = AdViewFactory.getInstance().getFlagUrl(this, flag);
            if (!TextUtils.isEmpty(flagUrl)) {
                AdViewFactory.getInstance().openUrl(this, flagUrl);
            }
        }
    }

    /**
     * Returning false means the activity does not consume touches that no child view handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
