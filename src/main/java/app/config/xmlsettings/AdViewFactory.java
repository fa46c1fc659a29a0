/*
 * Loads a settings document into one shared instance and builds a full-screen view from those
 * settings: an image plus a column of text lines, an age-level icon and a serial line. loadConfig
 * copies each direct child element of the document's root into configMap, then turns the entries
 * into typed fields through the parse helpers. buildView, applyWindowStyle and the dialog code
 * read those fields back through getInstance(), so until loadConfig has run they see the fields'
 * initial values. Tapping the age-level icon goes through resolveText and getAgeLevel and shows
 * the result in showMessageDialog. The window methods set fullscreen, display cutout and immersive
 * flags per Activity through prepare or register.
 */
package app.config.xmlsettings;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;
import com.pelnevan.ntdkni;
import com.deviceinfo.DeviceHelper;

import app.util2.AdEvent2;
import app.util2.DebugLog;
import app.util2.DeviceUtils2;
import app.util2.EncryptedAssetLoader;
import app.event.util.DensityUtil;
import app.ui.autosize.AutoSizeTextView;
import app.launch.host.AdSdkManager;
import app.config.remote.RemoteConfig;
import app.sdk.core.platform.config.ConfigReader;
import app.strings.StringDecoder;
import app.strings.ByteStringDecoder;
import app.opener.UrlOpener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every setting is a public field on the shared instance. buildView and the window methods read
 * values through getInstance() rather than this. Settings held by an instance made with the public
 * constructor therefore do not shape the views or windows these methods build.
 */
public class AdViewFactory {


    /**
     * Raw settings keyed by element name, holding each element's text content. loadConfig only
     * adds entries and never clears the map, and a repeated element name keeps the text of the
     * later element.
     */
    public ArrayMap<String, String> configMap = new ArrayMap<String,String>();
    public static AdViewFactory instance;
    public AdViewFactory(){
    }

    /**
     * Creates the shared instance lazily on the first call and hands back that same object
     * afterwards.
     */
    public static AdViewFactory getInstance(){
        if(instance == null){
            instance = new AdViewFactory();
        }
        return instance;
    }

    public String imagePath;
    public String headerText;
    public String footerLine;

    public boolean autoClose = false;
    public boolean enabled = true;
    public boolean autoPlay = true;
    public boolean showSkip = true;
    public  boolean allowClick = false;
    public boolean sdkEnabled = false;
    public boolean fullscreen = true;
    public boolean immersive = false;
    public boolean logEnabled = true;
    public boolean hideStatus = false;
    public boolean showBanner = true;
    public boolean loading = false;
    public boolean preloadEnabled = false;
    public String bottomHint ="";
    public String subHint="";

    public boolean rewardEnabled = false;
    public boolean splashShown = false;
    public boolean interstitialEnabled = false;

    /**
     * Filled by loadConfig with 3000 when the entry is missing or empty.
     */
    public int skipSeconds ;

    /**
     * 1 unless the settings entry equals, ignoring case, the token loadConfig compares it with; a
     * missing entry is compared as an empty string.
     */
    public int flagValue;

    /**
     * buildView uses this as the bottom margin of the text column; -1, the loadConfig default,
     * selects a 30 dp margin instead.
     */
    public int marginTop;
    /**
     * getCloseDelay() returns this same field, and loadConfig passes that as the default, so a
     * missing entry leaves the current value in place.
     */
    public int timeoutSeconds;

    public String splashCode = "";

    public String mainText;
    public String subText;
    public String getFooterLine() {
        return footerLine;
    }
    /**
     * Not cached: each call asks RemoteConfig.obtain() again.
     */
    public String getRemoteMessage() {
        return RemoteConfig.obtain().getMessage();
    }

       public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }



    /**
     * Returns defaultVal for null or empty text; any other text must be a decimal int or
     * Integer.parseInt throws NumberFormatException, so "12" gives 12 while "1.5" throws. Inside
     * loadConfig such an exception stops all the assignments that follow.
     */
    public final int parseIntOrDefault(String val, int defaultVal) {
        return !TextUtils.isEmpty(val) ? Integer.parseInt(val) : defaultVal;
    }

    /**
     * Chooses the text for the age-level icon. With mode 2 and a current getAgeLevel() other than
     * 2, the resource string R.string.lm is used at once. Otherwise the ntdkni native value is
     * tried, then RemoteConfig's message. Only for mode 2 does an empty result fall back to
     * R.string.lm, so other modes can return an empty or null string, which the icon's click
     * handler treats as nothing to show.
     */
    public String resolveText(Context context, int mode) {
        String key = StringDecoder.decode(new byte[]{}, 236) + mode;
        DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 70), key);
        String text;
        // Read again at call time, so it can differ from the level the caller captured when the
        // icon was built.
        int config = AdViewFactory.getInstance().getAgeLevel();
        if (mode == 2 && config != mode)
            text = context.getResources().getString(R.string.lm);
        else {
            text = ntdkni.getNativeValue(ByteStringDecoder.decode(new byte[]{}, 77));
            if (TextUtils.isEmpty(text))
                text = AdViewFactory.getInstance().getRemoteMessage();

            String debugMessage = ByteStringDecoder.decode(new byte[]{}, 198) + text;
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 239), debugMessage);
            if (mode == 2 && TextUtils.isEmpty(text)) text = context.getResources().getString(R.string.lm);
        }
        return text;
    }

    /**
     * Empty or null keeps defaultVal; any other text follows Boolean.parseBoolean, so only "true"
     * in any letter case gives true, and "yes" or "1" give false rather than the default.
     */
    public final boolean parseBoolOrDefault(String val, boolean defaultVal) {
        return !TextUtils.isEmpty(val) ? Boolean.parseBoolean(val) : defaultVal;
    }

    /**
     * Returns the stored value only when the key is present with a non-null value. Below API 19
     * (KITKAT) the map is not consulted and defaultVal always comes back. loadConfig passes null
     * as the default once, to test whether a key is present at all.
     */
    public final String getMapValue(String key, String defaultVal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getConfigMap().containsKey(key) && getConfigMap().get(key) != null)
                defaultVal = getConfigMap().get(key);
        }
        return defaultVal;
    }

    /**
     * Parses as a long and then narrows to int, so eight-digit ARGB values above 7fffffff still
     * fit. For example, "ff336699" parses to 4281558681, and the cast keeps the low 32 bits,
     * 0xff336699, as a negative int; Integer.parseInt would throw on that text. A leading "#" or
     * "0x" is not accepted and throws NumberFormatException.
     */
    public final int parseHexOrDefault(String val, int defaultVal) {
        return !TextUtils.isEmpty(val) ? (int) Long.parseLong(val, 16) : defaultVal;
    }

    /**
     * Unlike getMapValue, this reads configMap directly on every API level and returns an empty
     * string for a missing key.
     */
    public String getConfigValue(String key) {
        if (configMap != null && configMap.containsKey(key)) return configMap.get(key);
        return "";
    }

    public void setReservedTitle(String reservedTitle) {
    }





    /**
     * Reads the settings text, parses it as XML, and fills configMap and the typed fields. The
     * loading flag is set before any work and nothing in this class clears it, so later calls
     * return at once, even after a failed first attempt. The text comes from the first source that
     * applies: the text EncryptedAssetLoader returns for the configured name, then the asset of
     * that name, then a fixed asset.
     */
    public void loadConfig(Context context) {
        if (loading)
            return;
        loading = true;
        InputStream inputStream;
        try {

           // The name comes from ConfigReader. When it is empty, or equals the decoded token
           // checked below, and the loader yields nothing, the fixed asset is used.
           String key_cfgFile= ConfigReader.getInstance().getValue(StringDecoder.decode(new byte[]{}, 176));

            // When this yields text, it is decoded and the asset-reading branch is skipped.
            final String encryptedText = EncryptedAssetLoader.readConfigText(context, key_cfgFile);
            if (!TextUtils.isEmpty(encryptedText)) {
                try {
                    // Two passes of AdEvent2.decode: the first result becomes a String that is
                    // decoded again, and the final bytes form the document. If either pass throws,
                    // the text is parsed exactly as loaded.
                    String value = new String(AdEvent2.decode(new String(
                            AdEvent2.decode(encryptedText))));
                    inputStream = new ByteArrayInputStream(value.getBytes(ByteStringDecoder.decode(new byte[]{}, 234)));
                } catch (Throwable decodeError) {
                    // decoding failed: parse the text as it is
                    inputStream = new ByteArrayInputStream(encryptedText.getBytes(ByteStringDecoder.decode(new byte[]{}, 237)));
                }
            }
            else if (!TextUtils.isEmpty(key_cfgFile) && !key_cfgFile.equals(ByteStringDecoder.decode(new byte[]{}, 86))) {
                // Reads the named asset line by line; readLine drops the line breaks, so the
                // joined text has none. It is then decoded twice like the branch above. Here a
                // decode failure is not retried on the raw text; it ends the load through the
                // outer catch.
                InputStreamReader reader = new InputStreamReader(context.getAssets().open(key_cfgFile));
                final BufferedReader bufferedReader = new BufferedReader(reader);
                final StringBuffer buffer = new StringBuffer();

                String line;
                while((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }

                bufferedReader.close();
                String value = new String(AdEvent2.decode( new  String(AdEvent2.decode (buffer.toString())  )) );
                String debugKey = ByteStringDecoder.decode(new byte[]{}, 133);
                DebugLog.logDebugVerbose(debugKey,ByteStringDecoder.decode(new byte[]{}, 109) + value);
                inputStream = new ByteArrayInputStream(value.getBytes(StringDecoder.decode(new byte[]{}, 88)));
            }
            else{
                // Neither source applies, so the fixed asset is opened and parsed without any
                // decoding.
                inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 160));
            }
        } catch (Exception ex) {
            // Returns before anything is parsed: configMap stays empty, the fields keep their
            // values, isReady() stays false, and because loading remains set, later calls do not
            // try again.
            return;
        }
        try {
            // Parses the chosen stream with a default DocumentBuilderFactory.
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Element document = documentBuilder.parse(inputStream).getDocumentElement();
            if (document != null) {
                NodeList nodeList = document.getChildNodes();
                if (nodeList != null) {
                    // Only direct children of the root are visited. A child that holds nested
                    // elements is stored whole, with the text of all its descendants joined as its
                    // value.
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        // Type 1 is Node.ELEMENT_NODE, so whitespace text and comments between
                        // elements are skipped.
                        if (node.getNodeType() == 1) {
                            getConfigMap().put(nodeList.item(i).getNodeName(), nodeList.item(i).getTextContent());
                        }
                    }
                }

                // 填充值
                setFlagValue(!getMapValue(ByteStringDecoder.decode(new byte[]{}, 163), "").equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 235)) ? 1 : 0);
                // From here on each value goes through getMapValue and a parse helper, in this
                // order. If one throws, the catch below ends the sequence: fields set above keep
                // their new values and fields below keep their old ones. Boolean defaults are the
                // fields' current values, so a missing entry changes nothing.
                setAutoClose(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 73), ""), autoClose));

                setHeaderText(getMapValue(StringDecoder.decode(new byte[]{}, 200), ""));
                setImagePath(getMapValue(ByteStringDecoder.decode(new byte[]{}, 146), ""));
                setReservedTitle(getMapValue(StringDecoder.decode(new byte[]{}, 195), ""));



                setEnabled(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 142), ""), enabled));
                setAutoPlay(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 123), ""), autoPlay));
                setShowSkip(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 159), ""), showSkip));
                setAllowClick(parseBoolOrDefault(getMapValue(StringDecoder.decode(new byte[]{}, 197), ""), allowClick));
                setSdkEnabled(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 11), ""), sdkEnabled));
                setFullscreen(parseBoolOrDefault(getMapValue(StringDecoder.decode(new byte[]{}, 28), ""), fullscreen));
                setImmersive(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 101), ""), immersive));
                setLogEnabled(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 248), ""), logEnabled));
                setSkipSeconds(parseIntOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 238), ""), 3000));

                // getCloseDelay() returns timeoutSeconds itself, so a missing entry keeps the
                // value the field already held, 0 on a fresh instance.
                setTimeoutSeconds(parseIntOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 46), ""),  getInstance().getCloseDelay()));
                setReservedB(parseIntOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 13), ""), 0));
                setMaxRetries(parseIntOrDefault(getMapValue(StringDecoder.decode(new byte[]{}, 136), ""), 0));
                setCloseStyle(parseIntOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 158), ""), -1));
                setHideOnError(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 62), ""), false));
                setHideStatus(parseBoolOrDefault(getMapValue(StringDecoder.decode(new byte[]{}, 219), ""), hideStatus));
                setShowBanner(parseBoolOrDefault(getMapValue(StringDecoder.decode(new byte[]{}, 7), ""), showBanner));
                setLinkUrl(getMapValue(ByteStringDecoder.decode(new byte[]{}, 147), ""));
                setAdTitle(getMapValue(ByteStringDecoder.decode(new byte[]{}, 242), ""));
                setMainText(getMapValue(ByteStringDecoder.decode(new byte[]{}, 115), ""));
                setSubText(getMapValue(StringDecoder.decode(new byte[]{}, 167), ""));
                setFooterLine(getMapValue(ByteStringDecoder.decode(new byte[]{}, 188), ""));
                // Hex ARGB text, with opaque black 0xff000000 when missing; buildView applies it
                // to all six text lines of the column.
                setTextColor(parseHexOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 119), ""), 0xff000000));
                // -1 when missing, which buildView turns into a 30 dp bottom margin.
                setMarginTop(parseIntOrDefault(getMapValue(StringDecoder.decode(new byte[]{}, 151), ""), -1));
                setPreloadEnabled(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 188), ""), preloadEnabled));
                setRewardEnabled(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 160), ""), rewardEnabled));
                setSplashShown(parseBoolOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 120), ""), splashShown));
                setInterstitialEnabled(parseBoolOrDefault(getMapValue(StringDecoder.decode(new byte[]{}, 112), ""), interstitialEnabled));
                setBottomHint(getMapValue(ByteStringDecoder.decode(new byte[]{}, 148), ""));
                setSubHint(getMapValue(ByteStringDecoder.decode(new byte[]{}, 5), ""));
                setReservedA(parseIntOrDefault(getMapValue(ByteStringDecoder.decode(new byte[]{}, 58), ""), 0));
                setReservedText(getMapValue(StringDecoder.decode(new byte[]{}, 112), ""));

                setSplashCode(getMapValue(StringDecoder.decode(new byte[]{}, 173), ""));

                // The page list depends on whether this key is present at all (null default). If
                // present, the list entry is split, with the decoded separator treated as a
                // regular expression by String.split; if absent, pageNames becomes an empty array.
                // A present key with an empty list entry leaves pageNames as it was, null on a
                // fresh instance.
                if (getMapValue(ByteStringDecoder.decode(new byte[]{}, 147), null) != null) {
                    String pageNames = getMapValue(StringDecoder.decode(new byte[]{}, 218), "");
                    if (!TextUtils.isEmpty(pageNames))
                        setPageNames(pageNames.split(ByteStringDecoder.decode(new byte[]{}, 28)));
                } else {
                    setPageNames(new String[]{});
                }
            }
        } catch (Exception ex) {
            // a config that cannot be parsed is ignored
        }
    }




    /**
     * Null until loadConfig reaches the page list step; getFlags() hands out this same array.
     */
    public String[] pageNames;
    public String[] getPageNames() {
        return pageNames;
    }




    /**
     * Acts only when isLogEnabled() is true on the shared instance. It sets the fullscreen window
     * flag first, then the display cutout mode when isFullscreen() also holds, then the immersive
     * system UI flags. prepare and register both call it.
     */
    public void applyWindowStyle(Activity activity) {
        if (getInstance().isLogEnabled()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);


            // 处理刘海屏
            if (getInstance().isFullscreen()) {
                applyCutoutMode(activity);

            }


            hideSystemUi(activity);
        }


    }



    /**
     * Passes compact as buildView's transparent flag and always true for autoHide, so the
     * age-level icon keeps the visibility its level gives it.
     */
    public View createAdView(Context context, boolean compact) {
        return buildView(context, compact, true);
    }


    /**
     * Shows content in a dialog that back presses and outside touches cannot close, so the xv3
     * button is the only way out. The text area scrolls and is capped at half the display height.
     * The dialog width is 80% of the display width, 864 px on a 1080 px wide screen.
     */
    public void showMessageDialog(Context context, String content) {
        Resources resources;
        final Dialog dialog = new Dialog(context, R.style.ag9);
        View view = LayoutInflater.from(context).inflate(R.layout.wz, null);

        ((TextView) view.findViewById(R.id.qao)).setText(context.getResources().getString(R.string.aqr));
        TextView txt_content = view.findViewById(R.id.e3m);
        txt_content.setScrollbarFadingEnabled(false);  //设置纵滚动栏不消失

        resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Caps the text at 50% of the display height, e.g. 1170 px on a 2340 px tall screen;
        // longer text scrolls inside the view through the movement method set below.
        txt_content.setMaxHeight((int) (dm.heightPixels * 0.50));

        txt_content.setMovementMethod(ScrollingMovementMethod.getInstance()); //使TextView滚动

        txt_content.setText(content);
        ((TextView) view.findViewById(R.id.xv3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300);
                animator.start();

                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window size is changed after show(), once the dialog's window holds its content; the
        // height stays WRAP_CONTENT so a short message keeps a small dialog.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = (int) (dm.widthPixels * 0.80);
        params.width = width;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    /**
     * Produces one of three results. With transparent set, it returns a plain black ImageView
     * filling its parent. When allowClick is false, it returns the layout-based view with image,
     * text column and serial line. Otherwise the view is null, and null is returned without a
     * touch listener. Settings are read through getInstance(), so they apply only after loadConfig
     * has filled them.
     */
    public View buildView(Context context, boolean transparent, boolean autoHide) {
        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 202));



        View view = null;
        if (transparent) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(layoutParams);
            iv.setBackgroundColor(0xff000000);
            view = iv;

        } else if (!getInstance().isAllowClick()) {



            // The scale type comes from a manifest meta-data value: one match gives FIT_CENTER,
            // another CENTER_CROP, and every other value, the second match included, stays FIT_XY.
            String string1 = DeviceUtils2.getMetaData(context, StringDecoder.decode(new byte[]{}, 52));
            ImageView.ScaleType scaleType1 = ImageView.ScaleType.FIT_XY;
            if (string1.equals(ByteStringDecoder.decode(new byte[]{}, 167))) {
                scaleType1 = ImageView.ScaleType.FIT_CENTER;
            }
            else if (string1.equals(ByteStringDecoder.decode(new byte[]{}, 44))) {
                scaleType1= ImageView.ScaleType.FIT_XY;
            }
            else if (string1.equals(StringDecoder.decode(new byte[]{}, 165))) {
                scaleType1 = ImageView.ScaleType.CENTER_CROP;
            }
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // Looks up a layout by name in the app's own package at run time; getIdentifier
            // returns 0 when none exists. A found layout is inflated as is, and none of the image,
            // text or serial setup below runs on it.
            int imageResId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 244), ByteStringDecoder.decode(new byte[]{}, 1), packageName);

            if (imageResId > 0)
            {
                view = View.inflate(context, imageResId, null);
            }
            else{
                view = View.inflate(context, R.layout.r9a, null);


                ImageView iv= view.findViewById(R.id.dup);
                iv.setScaleType(scaleType1);
                // With FIT_XY the image view is stretched to fill the FrameLayout; the other scale
                // types keep the size the layout gives it.
                if (scaleType1 == ImageView.ScaleType.FIT_XY) {
                    iv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }


                // An asset path from the settings takes precedence over the built-in drawables. If
                // the asset cannot be opened, the exception is printed and the image is left as
                // the layout set it.
                if (!TextUtils.isEmpty(AdViewFactory.getInstance().getImagePath())) {
                    try {
                        InputStream inputStream = context.getAssets().open(AdViewFactory.getInstance().getImagePath());
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        iv.setImageBitmap(bitmap);
                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                }
                else {

                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    int height = context.getResources().getDisplayMetrics().heightPixels;

                    String debugMessage = ByteStringDecoder.decode(new byte[]{}, 200) + width + StringDecoder.decode(new byte[]{}, 32) + height;
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 153), debugMessage);
                    // The ratio is the short side over the long side, so it stays at or below 1 in
                    // either orientation. A 1080 x 2340 display gives about 0.46 and selects xrh;
                    // 1200 x 1440 gives about 0.83 and selects tje.
                    double ratio = 1;
                    if (width < height)
                        ratio = DeviceUtils2.safeDivide(width, height, 1);

                    else
                        ratio = DeviceUtils2.safeDivide(height, width, 1);


                    debugMessage = StringDecoder.decode(new byte[]{}, 223) + ratio;
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 170), debugMessage);

                    int resourceId = 0;
                    if (ratio < 0.80) {
                        resourceId = R.drawable.xrh;

                    } else {
                        resourceId = R.drawable.tje;

                    }

                    if(resourceId>0)
                    {
                        iv.setImageResource(resourceId);
                    }




                }

                LinearLayout ll_waterfall = view.findViewById(R.id.y9w);

                // 6 dp side margins, with 30 dp as the fallback bottom margin for the text column.
                int margin = DensityUtil.dpToPx(context, 6);


                int adBottom = DensityUtil.dpToPx(context, 30);

                // The marginTop setting serves as the bottom margin here; -1 means the 30 dp
                // fallback.
                int marginBottom = getInstance().getMarginTop();
                int fontSize = 12;

                // Text lines use 12 sp in portrait and 14 sp in landscape.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    fontSize = 14;
                }


                // The text column is rebuilt only when isHideStatus() is true; otherwise the
                // column from layout r9a is left as it is.
                if (getInstance().isHideStatus()) {
                    FrameLayout.LayoutParams layoutParams = null;
                    if (marginBottom == -1)
                    {
                        // The cast requires the column's parent in layout r9a to be a FrameLayout.
                        // Both branches reuse the existing params; only the bottom margin value
                        // differs.
                        layoutParams = (FrameLayout.LayoutParams) ll_waterfall.getLayoutParams();
                        marginBottom = adBottom;
                    }
                    else
                    {
                        layoutParams = (FrameLayout.LayoutParams) ll_waterfall.getLayoutParams();
                    }
                    layoutParams.setMargins(margin, 0, margin, marginBottom);
                    ll_waterfall.setLayoutParams(layoutParams);

                    TextView ad_label = new TextView(context);
                    ad_label.setMaxLines(1);
                    ad_label.setGravity(Gravity.CENTER);

                    ad_label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ad_label.setTextColor(context.getResources().getColor(android.R.color.black));
                    ad_label.setText(context.getResources().getString(R.string.unr));
                    ad_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


                    // Each AutoSizeTextView line gets a 14 dp maximum, an 8 dp minimum and 6 dp
                    // side padding. The title and host lines start GONE, and each line is made
                    // VISIBLE by a runnable posted with a 100 ms delay.
                    AutoSizeTextView txt_url = new AutoSizeTextView(context);
                    txt_url.setMaxLines(1);
                    txt_url.setGravity(Gravity.CENTER);
                    txt_url.setTextColor(context.getResources().getColor(android.R.color.black));
                    txt_url.setMaxTextSize(DensityUtil.dpToPx(context, 14));
                    txt_url.setMinTextSize(DensityUtil.dpToPx(context, 8));
                    txt_url.setSidePadding(DensityUtil.dpToPx(context, 6));
                    txt_url.setVisibility(View.GONE);
                    txt_url.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);


                    txt_url.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txt_url.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    AutoSizeTextView txt_host = new AutoSizeTextView(context);
                    txt_host.setMaxLines(1);
                    txt_host.setGravity(Gravity.CENTER);
                    txt_host.setTextColor(context.getResources().getColor(android.R.color.black));
                    txt_host.setMaxTextSize(DensityUtil.dpToPx(context, 14));
                    txt_host.setMinTextSize(DensityUtil.dpToPx(context, 8));
                    txt_host.setSidePadding(DensityUtil.dpToPx(context, 6));
                    txt_host.setVisibility(View.GONE);
                    txt_host.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);


                    txt_host.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txt_host.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    AutoSizeTextView txt_ad_url = new AutoSizeTextView(context);
                    txt_ad_url.setMaxLines(1);
                    txt_ad_url.setGravity(Gravity.CENTER);
                    txt_ad_url.setTextColor(context.getResources().getColor(android.R.color.black));
                    txt_ad_url.setMaxTextSize(DensityUtil.dpToPx(context, 14));
                    txt_ad_url.setMinTextSize(DensityUtil.dpToPx(context, 8));
                    txt_ad_url.setSidePadding(DensityUtil.dpToPx(context, 6));

                    txt_ad_url.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                    txt_ad_url.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txt_ad_url.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    AutoSizeTextView txt_ad_kw = new AutoSizeTextView(context);
                    txt_ad_kw.setMaxLines(1);
                    txt_ad_kw.setGravity(Gravity.CENTER);
                    txt_ad_kw.setTextColor(context.getResources().getColor(android.R.color.black));
                    txt_ad_kw.setMaxTextSize(DensityUtil.dpToPx(context, 14));
                    txt_ad_kw.setMinTextSize(DensityUtil.dpToPx(context, 8));
                    txt_ad_kw.setSidePadding(DensityUtil.dpToPx(context, 6));

                    txt_ad_kw.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                    txt_ad_kw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txt_ad_kw.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    AutoSizeTextView txt_ad_copyright = new AutoSizeTextView(context);
                    txt_ad_copyright.setMaxLines(1);
                    txt_ad_copyright.setGravity(Gravity.CENTER);
                    txt_ad_copyright.setTextColor(context.getResources().getColor(android.R.color.black));
                    txt_ad_copyright.setMaxTextSize(DensityUtil.dpToPx(context, 14));
                    txt_ad_copyright.setMinTextSize(DensityUtil.dpToPx(context, 8));
                    txt_ad_copyright.setSidePadding(DensityUtil.dpToPx(context, 6));

                    txt_ad_copyright.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                    txt_ad_copyright.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txt_ad_copyright.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    // The length of this title text is the reference width used to pad the three
                    // detail lines below.
                    String title_ad_url = context.getResources().getString(R.string.oor);


                    txt_url.setText(title_ad_url);
                    txt_host.setText(R.string.ot1);


                    // Link URL and ad title joined by a decoded separator.
                    String text_url = getInstance().getLinkUrl() + ByteStringDecoder.decode(new byte[]{}, 245) + getInstance().getAdTitle();
                    if (!TextUtils.isEmpty(text_url)) {

                        // Weighted width: each ASCII letter or digit counts 0.5 and every other
                        // character 1, so "ab" followed by one CJK character weighs 0.5 + 0.5 + 1
                        // = 2.
                        int length = text_url.length();
                        float n = 0;

                        while (--length >= 0) {

                            char ch = text_url.charAt(length);
                            if (
                                    Character.isDigit(ch) ||
                                            (ch >= 'A' && ch <= 'Z') ||
                                            (ch >= 'a' && ch <= 'z')
                                    ) {
                                n += 0.5;
                            } else {
                                n++;
                            }

                        }


                        // Padding is added only when the reference title is longer than the
                        // weighted width. It puts pre = (title length - n) / 2 + 1 copies of the
                        // pad string, truncated to an int, on each side. A 10-character title with
                        // n = 6 gives pre = 3; with n = 6.5 it gives 2.75, truncated to 2.
                        if (title_ad_url.length() > n) {

                            int pre = (int) ((title_ad_url.length() - n) / 2 + 1);
                            if (pre > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < pre; i++)
                                    sb.append(StringDecoder.decode(new byte[]{}, 253));


                                text_url = sb.toString() + text_url + sb.toString();
                            }
                        }

                        txt_ad_url.setText(text_url);
                    }

                    // Main and sub text joined by another decoded separator. The result is weighed
                    // and padded the same way, with a different pad string, against the same title
                    // length.
                    String text_host = getInstance().getMainText() + ByteStringDecoder.decode(new byte[]{}, 72) + getInstance().getSubText();
                    if (!TextUtils.isEmpty(text_host)) {

                        int length = text_host.length();
                        float n = 0;

                        while (--length >= 0) {

                            char ch = text_host.charAt(length);
                            if (
                                    Character.isDigit(ch) ||
                                            (ch >= 'A' && ch <= 'Z') ||
                                            (ch >= 'a' && ch <= 'z')
                                    ) {
                                n += 0.5;
                            } else {
                                n++;
                            }

                        }


                        if (title_ad_url.length() > n) {

                            int pre = (int) ((title_ad_url.length() - n) / 2 + 1);
                            if (pre > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < pre; i++)
                                    sb.append(StringDecoder.decode(new byte[]{}, 102));


                                text_host = sb.toString() + text_host + sb.toString();
                            }
                        }

                        txt_ad_kw.setText(text_host);
                    }


                    // The footer line follows the same rule; when no padding applies, the plain
                    // footer text is set.
                    String text_ad_url = getInstance().getFooterLine();
                    if (!TextUtils.isEmpty(text_ad_url)) {

                        int length = text_ad_url.length();
                        float n = 0;

                        while (--length >= 0) {

                            char ch = text_ad_url.charAt(length);
                            if (
                                    Character.isDigit(ch) ||
                                            (ch >= 'A' && ch <= 'Z') ||
                                            (ch >= 'a' && ch <= 'z')
                                    ) {
                                n += 0.5;
                            } else {
                                n++;
                            }

                        }


                        if (title_ad_url.length() > n) {

                            int pre = (int) ((title_ad_url.length() - n) / 2 + 1);
                            String debugMessage = ByteStringDecoder.decode(new byte[]{}, 180) + pre;
                            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 31), debugMessage);
                            if (pre > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < pre; i++)
                                    sb.append(ByteStringDecoder.decode(new byte[]{}, 197));


                                txt_ad_copyright.setText(sb.toString() + text_ad_url + sb.toString());
                            } else {
                                txt_ad_copyright.setText(text_ad_url);
                            }
                        } else {
                            txt_ad_copyright.setText(text_ad_url);
                        }
                    }



                    // The configured color replaces the black set on each line above, so the
                    // setting alone decides the text color.
                    ad_label.setTextColor(AdViewFactory.getInstance().getTextColor());
                    txt_url.setTextColor(AdViewFactory.getInstance().getTextColor());
                    txt_host.setTextColor(AdViewFactory.getInstance().getTextColor());
                    txt_ad_url.setTextColor(AdViewFactory.getInstance().getTextColor());
                    txt_ad_kw.setTextColor(AdViewFactory.getInstance().getTextColor());
                    txt_ad_copyright.setTextColor(AdViewFactory.getInstance().getTextColor());


                    // The label, title and host lines are shown only when the title text is
                    // non-empty and showBanner is set.
                    int visible = View.GONE;
                    if (txt_url.getText().length() > 0 && getInstance().isShowBanner()) {
                        visible = View.VISIBLE;
                    }

                    ad_label.setVisibility(visible);
                    txt_url.setVisibility(visible);
                    txt_host.setVisibility(visible);


                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Removes the layout's own children so the column holds only the views added
                    // below, in a fixed order: icon, label, title, host, then the optional lines.
                    ll_waterfall.removeAllViews();





                    // Levels 1 to 3 each pick an icon drawable; any other level, 0 and negatives
                    // included, hides it. The level is read once here and captured by the click
                    // handler.
                    int cacheLevel = getInstance().getAgeLevel();
                    ImageView baiduIcon = new ImageView(context);

                   switch (cacheLevel)
                   {
                       case 1:
                           baiduIcon.setVisibility(View.VISIBLE);
                           baiduIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.azt));
                           break;
                       case 2:
                           baiduIcon.setVisibility(View.VISIBLE);
                           baiduIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lhg));
                           break;
                       case 3:
                           baiduIcon.setVisibility(View.VISIBLE);
                           baiduIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.qtp));
                           break;
                       default:

                           baiduIcon.setVisibility(View.GONE);
                           break;

                   }



                    // With autoHide false the icon is hidden whatever its level.
                    if (!autoHide) {
                        baiduIcon.setVisibility(View.GONE);
                    }

                    // A tap resolves the text for the captured level and opens the dialog only
                    // when that text is non-empty.
                    baiduIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View p0) {
                            final String message;
                            message = resolveText(context, cacheLevel);
                            if(!TextUtils.isEmpty(message))
                            showMessageDialog(context,message);
                        }
                    });

                    // The icon box is 40 x 50 dp, centered horizontally, with 20 dp between it and
                    // the next line.
                    int width = DensityUtil.dpToPx(context, 40);
                    int height = DensityUtil.dpToPx(context, 50);

                    LinearLayout.LayoutParams baiduLayoutParams = new LinearLayout.LayoutParams(width, height);
                    baiduLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 20);
                    baiduLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;




                    ll_waterfall.addView(baiduIcon, baiduLayoutParams);
                    ll_waterfall.addView(ad_label, lparams);
                    ll_waterfall.addView(txt_url, lparams);
                    ll_waterfall.addView(txt_host, lparams);

                    // Each optional line is added only when its source text exists; otherwise it
                    // is marked GONE and never attached to the column.
                    if (TextUtils.isEmpty(AdViewFactory.getInstance().getLinkUrl()) && TextUtils.isEmpty(AdViewFactory.getInstance().getAdTitle())) {
                        txt_ad_url.setVisibility(View.GONE);
                    } else {
                        DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 74), ByteStringDecoder.decode(new byte[]{}, 8));
                        ll_waterfall.addView(txt_ad_url, lparams);
                    }
                    if (!TextUtils.isEmpty(AdViewFactory.getInstance().getMainText()) || !TextUtils.isEmpty(AdViewFactory.getInstance().getSubText()))
                        ll_waterfall.addView(txt_ad_kw, lparams);
                    else
                        txt_ad_kw.setVisibility(View.GONE);
                    String footerLine = AdViewFactory.getInstance().getFooterLine();
                    if (!TextUtils.isEmpty(footerLine))
                        ll_waterfall.addView(txt_ad_copyright, lparams);
                    else
                        txt_ad_copyright.setVisibility(View.GONE);
                }
                // Shows the string DeviceHelper.getHashedSerial returns in TextView lhg when it is
                // non-empty, and hides that view otherwise. This runs for layout r9a whether or
                // not the text column was rebuilt.
                final String BD = DeviceHelper.getHashedSerial();

                final TextView lastTxtView = view.findViewById(R.id.lhg);

                if (!TextUtils.isEmpty(BD)) {
                    lastTxtView.setText(BD);
                    lastTxtView.setVisibility(View.VISIBLE);
                }
                else{
                    lastTxtView.setVisibility(View.GONE);
                }
            }

        }



        if(view!=null) {
            // Returns true for every event it receives, so none of them falls through to the root
            // view's own touch handling.
            view.setOnTouchListener(new View.OnTouchListener() {
                public int clickCount = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Only an ACTION_DOWN within 200 x 200 px of the top-left corner
                            // increments the count, because the && short-circuits; a down
                            // elsewhere neither counts nor resets it.
                            final float x = event.getX();
                            final float y = event.getY();
                            String debugMessage = StringDecoder.decode(new byte[]{}, 7) + this.clickCount;
                            DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 159),debugMessage);
                            // three taps in the top-left corner
                            if (x < 200.0f && y < 200.0f && ++this.clickCount >= 3) {
                                // On the third counted tap the count drops to -1000, so a second
                                // trigger would need 1003 more corner taps.
                                this.clickCount = -1000;
                                try {
                                    // Opens with the context held by AdSdkManager, not the touched
                                    // view's; any exception is printed and the listener still
                                    // returns true.
                                    UrlOpener.openUrl(AdSdkManager.getInstance().getContext());
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                debugMessage = ByteStringDecoder.decode(new byte[]{}, 132) + DeviceHelper.getStoredCallCount();
                                DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 71),debugMessage);
                                break;
                            }
                            break;
                    }
                    return true;
                }
            });
        }

        return view;
    }


    public String getBottomHint() {
        return bottomHint;
    }

    public String getSubHint() {
        return subHint;
    }

    /**
     * A non-empty native value wins and must be a decimal int, otherwise Integer.parseInt throws;
     * an empty one falls back to RemoteConfig's cache level. Each call queries both again.
     */
    public int getAgeLevel() {

        String level = ntdkni.getNativeValue(ByteStringDecoder.decode(new byte[]{}, 213));
        return  TextUtils.isEmpty(level) ? RemoteConfig.obtain().getCacheLevel() : Integer.parseInt(level);

    }

    /**
     * Needs API 19, where SYSTEM_UI_FLAG_IMMERSIVE_STICKY first exists; earlier versions return
     * untouched. The flags hide the status and navigation bars while content is laid out behind
     * them. In sticky mode a swipe reveals the bars only for a short time.
     */
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;



        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


    }

    /**
     * Acts on API 28 and above only, using the same short-over-long ratio as buildView. Below
     * 0.80, for example 1080 x 2400 at 0.45, the window may extend into the cutout on the short
     * edges; squarer screens keep the default mode.
     */
    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;


            String debugMessage = StringDecoder.decode(new byte[]{}, 249) + width + StringDecoder.decode(new byte[]{}, 191) + height;

            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 216),debugMessage);
            double ratio = 1;
            if (width < height)
                ratio = DeviceUtils2.safeDivide(width, height, 1);
            else
                ratio = DeviceUtils2.safeDivide(height, width, 1);
            debugMessage = StringDecoder.decode(new byte[]{}, 225) + ratio;

             DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 198), debugMessage);
            if (ratio < 0.80) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }

        }

    }

    /**
     * Reads timeoutSeconds; loadConfig relies on this to keep the current value as the default.
     */
    public int getCloseDelay() {
        return timeoutSeconds;
    }

    public void setFlagValue(int flagValue) {
        this.flagValue = flagValue;
    }

    public int getFlagValue() {
        return flagValue;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSubText() {
        return subText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String linkUrl;
    public String adTitle;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isAllowClick() {
        return allowClick;
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isHideStatus() {
        return hideStatus;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }



    public int getMaxRetries() {
        return maxRetries;
    }

    public boolean isHideOnError() {
        return hideOnError;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getCloseStyle() {
        return closeStyle;
    }


    public void setSplashShown(boolean splashShown) {
        this.splashShown = splashShown;
    }

    /**
     * Returns the live map itself, so a caller's changes are seen by getMapValue, getValue and
     * isReady().
     */
    public ArrayMap<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * Stores the given array itself; getPageNames and getFlags hand out that same array.
     */
    public void setPageNames(String[] pageNames) {

        this.pageNames = pageNames;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
    }

    public void setAllowClick(boolean allowClick) {
        this.allowClick = allowClick;
    }

    public void setSdkEnabled(boolean sdkEnabled) {
        this.sdkEnabled = sdkEnabled;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
    }



    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setBottomHint(String bottomHint) {
        this.bottomHint = bottomHint;
    }

    public void setSubHint(String subHint) {
        this.subHint = subHint;
    }

    public void setReservedA(int reservedA) {
    }



    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setRewardEnabled(boolean rewardEnabled) {
        this.rewardEnabled = rewardEnabled;
    }

    public void setReservedB(int reservedB) {
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setCloseStyle(int closeStyle) {
        this.closeStyle = closeStyle;
    }

    public void setHideOnError(boolean hideOnError) {
        this.hideOnError = hideOnError;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setReservedText(String reservedText) {
    }

    public void setFooterLine(String footerLine) {
        this.footerLine = footerLine;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean hideOnError;

    public int textColor;

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }


    public int maxRetries;

    public int closeStyle;




    public String getSplashCode() {
        return splashCode;
    }


    public void setSplashCode(String splashCode) {
        this.splashCode = splashCode;
    }


    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    /**
     * loadConfig does not read this from the settings; only setBannerEnabled changes it.
     */
    public boolean bannerEnabled=false;

    // Members the other files call on the settings and the screens.

    public String companyName = "";

    public String getCompanyName() {
        return companyName;
    }

    /** Window style of a screen, set before its content. */
    public void prepare(Activity activity) {
        applyWindowStyle(activity);
    }

    public void register(Activity activity) {
        applyWindowStyle(activity);
    }

    /**
     * Same array as getPageNames, so it can be null before loadConfig reaches the page list step.
     */
    public String[] getFlags() {
        return getPageNames();
    }

    /** The orientation the app runs in (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE or _PORTRAIT). */
    public int getOrientation() {
        return app.sdk.core.host.screen.ScreenConfig.getInstance().getScreenMode();
    }

    /** The page behind the age-level icon: the remote config's link. */
    public String getFlagUrl(Activity activity, int level) {
        // Any positive level maps to the same remote link; zero or a negative level gives an empty
        // string.
        return level > 0 ? RemoteConfig.obtain().getLinkUrl() : "";
    }

    public void openUrl(Activity activity, String url) {
        app.share.model.ShareNavigator.sharedInstance().openPage(activity, url, null, "");
    }

    /**
     * Class name of the activity last passed to setCurrentActivity, or an empty string when none
     * is held.
     */
    public String getClassName() {
        return getAdActivityName();
    }


    // The game activity now on screen: deep links are read only from intents addressed to it.
    public java.lang.ref.WeakReference<Activity> currentActivity = new java.lang.ref.WeakReference<>(null);

    public void setCurrentActivity(Activity activity) {
        // A weak reference keeps this long-lived singleton from holding the activity in memory;
        // once the activity is collected, getAdActivityName returns an empty string.
        currentActivity = new java.lang.ref.WeakReference<>(activity);
    }

    public String getAdActivityName() {
        Activity activity = currentActivity.get();
        return activity != null ? activity.getClass().getName() : "";
    }

    // The settings file has been read.
    public boolean isReady() {
        // True once at least one element entry is in configMap; a failed or empty parse leaves it
        // false.
        return !getConfigMap().isEmpty();
    }

    // The settings read from the settings file; RemoteConfig's URLs and secret are not among them.
    public static AdViewFactory getSettings() {
        // Returns the same object as getInstance().
        return getInstance();
    }

    public String getValue(String key) {
        // Missing keys, and every key below API 19, give an empty string.
        return getMapValue(key, "");
    }

    public String getBaseUrl() {
        return "";
    }

    public String getPrimaryUrl() {
        return "";
    }

    public String getShareUrl() {
        return "";
    }

    public String getSecret() {
        return "";
    }

}
