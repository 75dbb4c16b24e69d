/*
 * Hosts an embedded web page inside a screen with a title bar, a share menu and a save-image
 * dialog. The page address comes from the "url" intent extra and is loaded into an X5Webview that
 * is created in code and placed in a frame layout. The activity passes itself to the web view as
 * its IX5Webview callback, so the page reports its title and share image back here, and
 * setShareInfo reads them when a share starts. Long-pressing an image remembers its address for
 * the save dialog. Saving runs as an Rx task that is disposed in onDestroy.
 */
package com.torrero.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aoliliya.x5webview.IX5Webview;
import com.aoliliya.x5webview.X5Webview;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.lbsd.sharesdklib.BaseShare;
import com.torrero.R;
import com.torrero.base.BaseActivity;
import com.torrero.util.CommonUtils;
import com.torrero.view.ShareDialog;
import com.qbafb.ibrarybasic.SavePicUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class WebActivity extends BaseActivity implements View.OnLongClickListener,IX5Webview{
    private TextView tv_title;
    private String url;
    private BaseShare baseShare;
    private ShareDialog shareDialog;
    /**
     * Stays null until the page reports a share image through onBackShareUrl; while null,
     * setShareInfo uses the stored app icon instead.
     */
    private String shareUrl=null;
    /**
     * The full, untruncated page title from setTitle, used as both the share title and the share
     * description.
     */
    private String urlTitle="";
    private FrameLayout framelayout;
    private CompositeDisposable compositeDisposable;
    private SavePicDialog savePicDialog;
    private X5Webview webView;
    /**
     * Address of the image most recently long-pressed, read by save when the user confirms in the
     * save dialog.
     */
    private String picSaveUrl="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        //监听网络
        Log.e("==>>>","onNetStatusChange: "+netStatus);
    }
    @Override
    protected void initView() {
        framelayout=findViewById(R.id.framelayout);

        // The title view is looked up through a different R class than the other views in this
        // layout.
        tv_title=findViewById(com.dralevan.libres.R.id.tv_title);
        RelativeLayout rel_more=findViewById(R.id.rel_more);
        rel_more.setOnClickListener(this);

        LinearLayout linear_back=findViewById(R.id.linear_back);
        linear_back.setOnClickListener(this);
        LinearLayout linear_closed=findViewById(R.id.linear_closed);
        linear_closed.setOnClickListener(this);
        // Hidden from the start, so the visible header buttons are back and more, though
        // widgetClick still handles the close id.
        linear_closed.setVisibility(View.GONE);

    }
    @Override
    protected void initData() {
        url=getIntent().getStringExtra("url");
        if (!url.contains("http")){
            url="http://"+url;
        }
        baseShare=new BaseShare(context);
        shareDialog=new ShareDialog(WebActivity.this,false);
        shareDialog.setClickListener(new ShareDialog.OnDialogClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dialog positions: 0 shares to WeChat, 1 shares to WeChat friends, 2 copies the
                // page address; other positions do nothing.
                switch (position){
                    case 0:
                        setShareInfo();
                        baseShare.share2WX();
                        break;
                    case 1:
                        setShareInfo();
                        baseShare.share2WXFriend();
                        break;
                    case 2:
                        // Copies the normalized address from initData, not the address the web
                        // view has since navigated to.
                        CommonUtils.copyText(context,url);
                        Toast.makeText(context, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        compositeDisposable =new CompositeDisposable();
        initDialog();
    }
    /**
     * Called just before each share, so it uses the latest title and image the page has reported.
     */
    private void setShareInfo() {
        try {
            //设置分享图片
            if (shareUrl!=null){
                baseShare.setImageUrl(shareUrl);
            }else {
                baseShare.setImageUrl((String) SpfUtils.get(context,"app_icon",""));
            }
            //设置title
            baseShare.setTitle(urlTitle);
            //设置描述
            baseShare.setIntroduce(urlTitle);
            //设置分享url
            baseShare.setShareUrl(url);
        }catch (Exception e){
            e.printStackTrace();
            // The error is logged and reported, and the share call that follows still runs with
            // whatever fields were already set.
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void bindView() {
        try {
            // Passing this as the IX5Webview lets page events reach setTitle, toast and
            // onBackShareUrl.
            webView=new X5Webview(WebActivity.this,this);
            webView.setOnLongClickListener(this);
            //长按监听
            if(webView.getX5WebViewExtension() != null){
                Log.i("ssshhhoooppp", "initView: x5加载成功");
            } else {
                Log.i("ssshhhoooppp", "initView: x5加载失败");
            }
            // Needs framelayout to have been found in initView before this runs.
            framelayout.addView(webView);
            if (webView!=null){
                webView.loadUrl(url);
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void widgetClick(View v) {
        int i = v.getId();
        // The header back button closes the activity, while the hardware back key walks the page
        // history first.
        if (i==R.id.linear_back||i==R.id.linear_closed){
            finish();
        }else if (i==R.id.rel_more){
            shareDialog.show();
        }
    }
    @Override
    public void onBackPressed() {
        // Steps back through the page history and closes the activity only when there is no
        // earlier page.
        if (!webView.canGoBack()){
            finish();
        }else {
            webView.goBack();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();// 暂停网页中正在播放的视频
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any image save still in progress so it does not outlive the activity.
        compositeDisposable.clear();
        // 释放销毁webview
        if (webView != null) {
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearFormData();
            webView.clearMatches();
            webView.clearCache(true);
            webView.clearFocus();
            webView.removeAllViews();
            // Destroy comes last, after the history, cache and child views are cleared.
            webView.destroy();
        }
        framelayout.removeAllViews();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web view can finish any request it started that returns a result here.
        webView.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void setTitle(String pageTitle) {
        this.urlTitle=pageTitle;
        // Only the first 8 characters are shown, so "Spring Sale Collection" displays as "Spring
        // S" while urlTitle keeps the full text.
        tv_title.setText(pageTitle.length()>8?pageTitle.substring(0,8):pageTitle);
    }
    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onBackShareUrl(String shareUrl) {
        // Kept for the next share; a later call replaces the previous image.
        this.shareUrl=shareUrl;
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void cancleProgressBar() {

    }

    private void initDialog() {
        try {
            savePicDialog= new SavePicDialog(context);
            savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    // Saves at once if storage writing is allowed; otherwise it requests the
                    // permission with request code 17 and does not save.
                    if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        save();
                    }else {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},17);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
    private void save() {
        // The returned Disposable is tracked so onDestroy can stop an unfinished save.
        Disposable disposable=SavePicUtils.saveToloacl(context,picSaveUrl);
        compositeDisposable.add(disposable);
    }
    @Override
    public boolean onLongClick(View v) {
        // The hit test reports what sits under the long-press; a null result leaves the press
        // unhandled.
        WebView.HitTestResult result=webView.getHitTestResult();
        if(result == null){
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE||type==WebView.HitTestResult.IMAGE_TYPE) {
            savePicDialog.show();
            // For the two image types, getExtra holds the image address, which save later reads.
            picSaveUrl=result.getExtra();
        }
        // Always returns false, so the long-press is never marked as consumed.
        return false;
    }

    public static void start(Context context, String url){
        Intent intent=new Intent(context,WebActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    /**
     * Puts a "title" extra next to "url"; initData reads only "url".
     */
    public static void start(Context context, String url, String title){
        Intent intent=new Intent(context,WebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
}
