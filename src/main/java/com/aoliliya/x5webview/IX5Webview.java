package com.aoliliya.x5webview;

/**
 * What X5Webview tells the screen that shows it. Every call comes on the main thread.
 */
public interface IX5Webview {

    /**
     * The page's title, when it arrives.
     */
    void setTitle(String title);

    /**
     * A message the page asks to show.
     */
    void toast(String msg);

    /**
     * A page finished loading; url is the page now shown.
     */
    void onPageFinished(String url);

    /**
     * The picture the page wants its shares to carry.
     */
    void onBackShareUrl(String shareUrl);

    /**
     * The page signed the user out.
     */
    void onLogout();

    /**
     * Loading reached 100%, so a progress bar can go.
     */
    void cancleProgressBar();
}
