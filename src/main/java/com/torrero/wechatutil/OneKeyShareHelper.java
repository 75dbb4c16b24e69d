/*
 * Copies the text to the clipboard first. It then hands the image addresses and the text to
 * ShareSDK's WeChat Moments platform as an image share.
 */
package com.torrero.wechatutil;

import android.content.Context;

import com.torrero.util.CommonUtils;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 一键分享：素材的文案复制到剪贴板（分享时长按粘贴），素材的图片分享到微信朋友圈
 */
public class OneKeyShareHelper {
    private Context context;

    public OneKeyShareHelper(Context context) {
        this.context = context;
    }

    /**
     * @param position      素材在列表中的位置
     * @param images        素材的图片地址
     * @param content       素材的文案
     * @param wxVersionName 已安装微信的版本
     */
    public void startOneKeyShare(int position, List<String> images, String content, String wxVersionName) {
        CommonUtils.copyText(context, content);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setText(content);
        // The image list becomes the String array that setImageArray takes, in the same order.
        params.setImageArray(images.toArray(new String[0]));
        ShareSDK.getPlatform(WechatMoments.NAME).share(params);
    }
}
