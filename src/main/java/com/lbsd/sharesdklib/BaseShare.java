package com.lbsd.sharesdklib;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a web page (title, introduction, image, link) to WeChat through ShareSDK: to a chat with
 * share2WX, to the Moments with share2WXFriend. The setters fill what the next share carries.
 */
public class BaseShare {

    private String title;
    private String introduce;
    private String imageUrl;
    private String shareUrl;

    /**
     * The context is not used.
     */
    public BaseShare(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void share2WX() {
        share(Wechat.NAME);
    }

    public void share2WXFriend() {
        share(WechatMoments.NAME);
    }

    /**
     * Every share sends the fields as they are now; a field never set goes as null.
     */
    private void share(String platformName) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(introduce);
        params.setImageUrl(imageUrl);
        params.setUrl(shareUrl);
        // No listener is set, so success or failure is not reported back here.
        ShareSDK.getPlatform(platformName).share(params);
    }
}
