package com.aoliliya.x5webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web page view, on the TBS (X5) WebView, for the shop and for plain pages.
 * <ul>
 * <li>JavaScript and DOM storage are on; http and https links open in the view itself, and any
 * other scheme (payment, WeChat, tel ...) goes to the app that handles it;</li>
 * <li>the title, the end of loading and the finished url go to the IX5Webview;</li>
 * <li>the page reaches the app through the JavaScript object "android":
 * android.toast(msg), android.onBackShareUrl(imageUrl) and android.onLogout();</li>
 * <li>a file input opens the system picker; the screen hands its activity results to
 * onActivityResult;</li>
 * <li>the back key steps back through the page history while there is one, and only then reaches
 * the screen.</li>
 * </ul>
 * Long presses go to the screen's own OnLongClickListener, which reads getHitTestResult().
 */
public class X5Webview extends WebView {

    private static final String JS_INTERFACE_NAME = "android";
    /**
     * Marks file picker results in onActivityResult. It must differ from the screen's own request
     * codes.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 41;

    private Activity activity;
    private IX5Webview listener;
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    public X5Webview(Activity activity, IX5Webview listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        initSettings();
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this view load http and https pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // When no app handles the scheme, the error is only logged. Returning true
                    // still stops the view from trying to load the url.
                    X5Webview.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                X5Webview.this.listener.onPageFinished(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                X5Webview.this.listener.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only exactly 100 clears the progress bar.
                if (newProgress == 100) {
                    X5Webview.this.listener.cancleProgressBar();
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Path for older file inputs, which take a single Uri.
                uploadFile = valueCallback;
                startFilePicker(acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                uploadFiles = valueCallback;
                // Only the first accept type is used. With none, any file may be picked.
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                startFilePicker(acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null);
                // Returning true means the callback must be answered once, in onActivityResult.
                // Until then the page's file input waits.
                return true;
            }
        });
        // Only methods marked @JavascriptInterface are reachable from the page through this
        // object.
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void startFilePicker(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Hands the picked file (or nothing, when the picker was cancelled) to the page's file input.
     * Results of other requests are left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        // A cancelled picker, or a result without data, gives null, which tells the page nothing
        // was picked.
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (uploadFiles != null) {
            // A cancel is sent as null, not as an empty array.
            uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
            // Each callback is answered once and then dropped.
            uploadFiles = null;
        }
        if (uploadFile != null) {
            uploadFile.onReceiveValue(result);
            uploadFile = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && canGoBack()) {
            // Both the down and the up of the back key are consumed while history remains. The
            // step back happens once, on up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                goBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The page's calls arrive on a JavaScript thread and are passed on on the main thread.
     */
    private class JsInterface {

        @JavascriptInterface
        public void toast(final String msg) {
            // Calls from the page come on a JavaScript thread, and the listener expects the main
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.toast(msg);
                }
            });
        }

        @JavascriptInterface
        public void onBackShareUrl(final String shareUrl) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onBackShareUrl(shareUrl);
                }
            });
        }

        @JavascriptInterface
        public void onLogout() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }
}
