/*
 * Hosts one WebView page whose URL, title and top-bar option come from Intent extras, and reports
 * back to the caller through activity results. onCreate configures the WebView and loads the URL,
 * or shows a toast and finishes when no URL is given. It then installs four helpers: WebPageClient
 * switches the loading and error panels around page loads, WebChromeHandler handles alerts,
 * titles, progress and file picking, DownloadHandler confirms and queues downloads, and JsBridge
 * lets page script go back or set a result. errorState is shared: both error callbacks set it to
 * 1, onPageFinished reads it, and the retry tap resets it to 0. File picking spans two calls:
 * onShowFileChooser stores the callback, and onActivityResult later answers it and clears it.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ex.ppdfk.mig.R;

import app.util2.DebugLog;
import app.download.worker.DownloadManager2;
import app.share.model.ShareItem;
import app.text.secure.codec.decode.StringDecoder;
import app.text.secure.codec.decode.TextDecoder;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {

    /**
     * Held in a field so the retry listener and error callbacks can reload pages through
     * getWebView().
     */
    public WebView webView;
    /**
     * Spinner shown while a page loads; every use is null-checked, so a layout without this view
     * still works.
     */
    public View loadingView = null;

    /**
     * Error panel, hidden at start and on every page start, and shown again after a main-frame
     * load error sets errorState to 1.
     */
    public RelativeLayout panelLayout;
    public TextView tipView;
    //设置Error标志，初始化状态标记为0
    public int errorState = 0;

//    用于允许H5在webview开启文件弹框 (如input标签 || 输入状态栏标签)
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code for the file chooser; onActivityResult only delivers a picked file when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_FILE_PICKER = 36865;
    /**
     * Latest load progress from 0 to 100, written only through updateProgress.
     */
    public int progress;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.activity_web_view);
        this.loadingView = findViewById(R.id.loading_view);
        //添加断网页面
        panelLayout = findViewById(R.id.error_panel);
        tipView = findViewById(R.id.error_tip);
        // Starts hidden; only the error callbacks and onPageFinished make it visible.
        panelLayout.setVisibility(View.GONE);
        TextView freeGetButton = findViewById(R.id.free_get_button);
        if (freeGetButton != null) {
            String languageCode1 = getResources().getConfiguration().locale.getLanguage();
            // The button keeps its layout label when the device language matches the decoded code;
            // any other language gets the alternate decoded label.
            if (!languageCode1.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 186))) {
                freeGetButton.setText(TextDecoder.decode(new byte[]{}, 159));
            }
        }

        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置支持javascript脚本
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置支持通过js打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        //不显示缩放控件
        webSettings.setDisplayZoomControls(false);

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 当遇到危险或者欺诈类URL时，WebView会显示一个错误页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);  // 启用安全浏览
        }

        // Three string extras: the page URL, a flag whose presence alone (any value) removes the
        // back button, and a title.
        Intent viewIntent = getIntent();
        String url = viewIntent.getStringExtra(StringDecoder.decode(new byte[]{}, 11));
        String isHiddenTopBar = viewIntent.getStringExtra(StringDecoder.decode(new byte[]{}, 168));
        String title = viewIntent.getStringExtra(StringDecoder.decode(new byte[]{}, 68));
        // Built-in zoom is turned on only when the title equals one of two decoded values; any
        // other title, or none, leaves zoom off.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals(StringDecoder.decode(new byte[]{}, 183))) {
//                是否可以缩放
                webSettings.setBuiltInZoomControls(true);
            } else if (title.equals(StringDecoder.decode(new byte[]{}, 225))) {
                webSettings.setBuiltInZoomControls(true);
            } else {
                webSettings.setBuiltInZoomControls(false);
            }
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
//        竖屏
            if (!TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[]{}, 182))) {
                int width = getResources().getDisplayMetrics().widthPixels;
                float scale = (float)width / (float)860;
                BigDecimal num =  new BigDecimal(scale).setScale(2, BigDecimal.ROUND_HALF_UP);//保留2位小数
                // Scales text against an 860-pixel reference width: a 1080-pixel-wide screen gives
                // 1080/860 = 1.2558, rounded half-up to 1.26, times 250 = 315 percent.
                webSettings.setTextZoom((int) (num.doubleValue() * 250));
            }
        }

        // With no URL, finish() only schedules the close, so the rest of onCreate still runs and
        // sets up the listeners and views below.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String languageCode = getResources().getConfiguration().locale.getLanguage();
            // Chooses the toast text by device language: one decoded message for the matching
            // language code, another for the rest.
            String msg = languageCode.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 21))
                    ? StringDecoder.decode(new byte[]{}, 32)
                    : TextDecoder.decode(new byte[]{}, 171);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            this.finish();
        }

        DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 63) + url);
        // Retry tap: fades the tip in over 300 ms, hides the panel, shows the loader, resets
        // errorState to 0 and reloads the URL from the Intent. An empty URL only hides the panel.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
                if (getWebView() != null) {
                    getPanelLayout().setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        getWebView().loadUrl(url);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setDownloadListener(new DownloadHandler());

        // Exposes JsBridge's three annotated methods to page script under a decoded object name.
        webView.addJavascriptInterface(new JsBridge(), TextDecoder.decode(new byte[]{}, 163));

        // Sets the title bar text from the extra; onReceivedTitle may later replace it with the
        // page's own title.
        if (title != null) {
            TextView titleView = findViewById(R.id.title_text);
            titleView.setText(title);
        }
        // When the flag extra is present, the back button is removed and the WebView is laid out
        // to fill its parent below title_bar with zero margins.
        if (isHiddenTopBar != null) {
            ImageButton backBtn = findViewById(R.id.back_button);
            if (backBtn != null) {
                ViewGroup vg = (ViewGroup) backBtn.getParent();
                if (vg != null) {
                    vg.removeView(backBtn);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Methods the page script calls; WebView runs them on its own background thread, not the UI
     * thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void goback() {
            // Finishes the activity, as the hardware back key does.
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            Intent intentResult = new Intent();
            intentResult.putExtra(TextDecoder.decode(new byte[]{}, 18), url);
            // Result code 3 carries the URL under a decoded key; the activity stays open, so the
            // caller sees this result only once it finishes.
            setResult(3, intentResult);
        }

        @JavascriptInterface
        public void giveReward(String customData) {
            Intent intentResult = new Intent();
            intentResult.putExtra(TextDecoder.decode(new byte[]{}, 182), customData);
            // Result code 2 with the page's custom data; a later setResult call from this bridge
            // or the free-get button replaces it.
            setResult(2, intentResult);
        }
    }
    public class WebPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TextDecoder.decode(new byte[]{}, 213), TextDecoder.decode(new byte[]{}, 179));
            // Every load, including retries, starts with the error panel hidden and the loader
            // visible.
            panelLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 245), TextDecoder.decode(new byte[]{}, 64));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // onPageStarted hides the panel for every load, so this check shows it again for as
            // long as errorState stays 1, which is until the retry tap clears it.
            if (errorState == 1) {
                if (getPanelLayout() != null) {
                    getPanelLayout().setVisibility(View.VISIBLE);
                }
            }
        }

        //处理网络请求
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TextDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 35));
            getPanelLayout().setVisibility(View.GONE);
            // Sends the URL to an outside activity when it has neither of two decoded prefixes, or
            // when its host differs from the current page's host. Returning true keeps it out of
            // the WebView. A same-host URL with one of the prefixes returns false and loads in
            // place.
            if (!url.startsWith(StringDecoder.decode(new byte[]{}, 248)) && !url.startsWith(TextDecoder.decode(new byte[]{}, 60))
                    || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                try {
                    Uri webAddress = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 23), webAddress);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }

        //网页加载错误时候调用
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older callback with no request object: it flags the error, hides the loader, issues
            // two follow-up loads built from decoded strings and shows the error panel.
            Log.d(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 135) + description);
            //标记错误
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(TextDecoder.decode(new byte[]{}, 215));
                getWebView().loadUrl(StringDecoder.decode(new byte[]{}, 182) + StringDecoder.decode(new byte[]{}, 111));
            }
            if (getPanelLayout() != null) {
                getPanelLayout().setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            Log.d(TextDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 71) + rerr);
            // Subresource failures such as images or scripts return early, so only a failed
            // main-frame load marks the page as failed.
            if (!req.isForMainFrame()) {
                return;
            }
            //标记错误
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 96));
                getWebView().loadUrl(StringDecoder.decode(new byte[]{}, 226) + TextDecoder.decode(new byte[]{}, 140));
            }
            if (getPanelLayout() != null) {
                getPanelLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null while the confirmation dialog is open; each button and the cancel path reset
         * it. A second download request in the meantime only replaces downloadUrl, so confirming
         * starts the newer URL.
         */
        public Dialog dialog;
        public String downloadUrl;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            confirmDownload(url);
        }

        public final void confirmDownload(String url) {
            // Stored before the null check so the open dialog's confirm button always reads the
            // latest requested URL.
            downloadUrl = url;
            if (dialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 75);
                String message = TextDecoder.decode(new byte[]{}, 172);
                String confirm = TextDecoder.decode(new byte[]{}, 97);
                String cancel = TextDecoder.decode(new byte[]{}, 189);
                String languageCode = getResources().getConfiguration().locale.getLanguage();
                // Dialog texts default to one language's decoded strings and switch to the other
                // set when the device language differs.
                if (!languageCode.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 37))) {
                    title = TextDecoder.decode(new byte[]{}, 54);
                    message = TextDecoder.decode(new byte[]{}, 123);
                    confirm = TextDecoder.decode(new byte[]{}, 173); cancel = StringDecoder.decode(new byte[]{}, 121);
                }
                dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(title).setMessage(message)
                        .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDownloadNotification(downloadUrl);
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();

                // A tap outside the dialog doesn't close it; the back key still cancels it through
                // the cancel listener, which resets the field.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        // 提交下载任务
        public final void showDownloadNotification(String url) {
            ShareItem item = new ShareItem();
            // The ShareItem gets visible 0, flags 0, enabled 1 and status 0, but only its url and
            // its language-dependent text reach the download request.
            int i = 0;
            item.visible = 0;
            item.flags = i;
            item.enabled = i + 1;
            item.text = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 98))
                    ? TextDecoder.decode(new byte[]{}, 203)
                    : StringDecoder.decode(new byte[]{}, 159);
            item.url = url;
            item.status = i;
            DownloadManager2 downloadManager = DownloadManager2.getInstance(WebViewActivity2.this);
            DownloadManager2.TaskRequest request = new DownloadManager2.TaskRequest(item.url);
            request.setTag(item.text);
            // 文件名：时间戳
            String fileName = TextDecoder.decode(new byte[]{}, 166) + System.currentTimeMillis();
            request.setFileName(fileName);
            // Hands the request to the shared DownloadManager2 instance; the download runs there,
            // not in this activity.
            downloadManager.submit(request);
        }
    }
    public class WebChromeHandler extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.d(TextDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 31) + message);
            // Shows the page's alert message in a native dialog whose title and button text depend
            // on the device language.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[]{}, 37);
            String okString = StringDecoder.decode(new byte[]{}, 241);
            String languageCode = getResources().getConfiguration().locale.getLanguage();
            if (!languageCode.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 198))) {
                title = TextDecoder.decode(new byte[]{}, 253);
                okString = StringDecoder.decode(new byte[]{}, 228);
            }
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(okString, null);
            // 屏蔽keycode等于84之类的按键
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(TextDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 123) + keyCode + TextDecoder.decode(new byte[]{}, 35) + event);
                    return true;
                }
            });
            // 禁止响应按back键的事件
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirms the JsResult as soon as the dialog appears, so page script carries on
            // without waiting for the user to press OK.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(TextDecoder.decode(new byte[]{}, 194), TextDecoder.decode(new byte[]{}, 70) + newProgress);
            // Progress only updates the field; no view shows it here.
            updateProgress(newProgress);

        }

        // 设置应用程序的标题title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(TextDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 148) + title);

            Intent viewIntent = getIntent();

            String strTmp = viewIntent.getStringExtra(StringDecoder.decode(new byte[]{}, 128));
            TextView titleView = findViewById(R.id.title_text);

            // A non-empty extra under this decoded key keeps the title set in onCreate; otherwise
            // each page title received replaces the title bar text.
            if (strTmp != null && strTmp.length() != 0) {
                //指定标题
            } else {
                //跟随网页标题
                titleView.setText(title);
            }
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 8), TextDecoder.decode(new byte[]{}, 220));
            // The callback is kept so onActivityResult can answer it; returning true tells WebView
            // the chooser is being handled here.
            setFilePathCallback(filePathCallback);
            WebViewActivity2.this.openFileChooser();
            return true;
        }
    }

    private void updateProgress(int progress) {
        this.progress = progress;
    }
    @Override
    public void onBackPressed() {
        // Finishes at once without stepping back through WebView history, so any result set
        // through JsBridge is returned as is.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the activity and never navigates the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public WebView getWebView() {
        return webView;
    }
    public RelativeLayout getPanelLayout() {
        return this.panelLayout;
    }

    public void onCloseButtonClick(View view) {
        // Closes the activity the same way the back key does.
        onBackPressed();
    }


    public void onFreegetButtonClick(View view) {
        // Result code 2 with no data Intent, unlike giveReward, which sends code 2 with custom
        // data.
        setResult(2);
        finish();
    }
    public int getErrorState() {
        // 0 while loading normally, 1 after a main-frame load error until a retry resets it.
        return this.errorState;
    }

    public void setErrorState(int state) {
        this.errorState = state;
    }
    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public final void openFileChooser() {
        // Builds a picker Intent from decoded action, category and MIME type strings and wraps it
        // in a system chooser.
        Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 102));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 92));
        intent.setType(TextDecoder.decode(new byte[]{}, 169));
        startActivityForResult(Intent.createChooser(intent, TextDecoder.decode(new byte[]{}, 72)), REQUEST_FILE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 215) + requestCode + TextDecoder.decode(new byte[]{}, 29));
        // RESULT_OK with the picker request code delivers a one-element array whose item is null
        // if no data came back. RESULT_CANCELED delivers null, which WebView takes as a cancelled
        // pick. Other result codes return without answering.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode != REQUEST_FILE_PICKER || filePathCallback == null) {
                    return;
                }
                Uri result = data == null ? null : data.getData();
                filePathCallback.onReceiveValue(new Uri[]{result});
                break;
            case RESULT_CANCELED:
                if (filePathCallback == null) {
                    return;
                }
                filePathCallback.onReceiveValue(null);
                break;
            default:
                return;
        }
        // Cleared after the callback is answered, so a later chooser request stores a fresh
        // callback.
        filePathCallback = null;
    }
}
