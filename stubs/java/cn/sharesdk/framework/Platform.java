/*
 * Plain stand-in for ShareSDK (cn.sharesdk.framework), the WeChat sign-in and share service: not
 * rebuilt. There is no WeChat here: a user-info request completes with the WeChat account that the
 * system property torrero.wechat.account names, and is cancelled without it; a share sends nothing
 * and completes.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Results come to the PlatformActionListener on the main thread, after the call has returned (on
 * a later pass of the message loop), as the service's answers would.
 * <p>
 * The signed-in account's profile is made from the property's value, which is the account's
 * unionid U: unionid U, openid "o_U", nickname U, headimgurl "https://wx.avatar.example/U.png", sex
 * 0 (not given). No country, province or city.
 */
public abstract class Platform {

    public static final String ACCOUNT_PROPERTY = "torrero.wechat.account";

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the account's authorisation; the stand-in keeps none between requests.
     */
    public void removeAccount(boolean removeCookie) {
    }

    /**
     * Asks for the signed-in WeChat account's profile (account is not used).
     */
    public void showUser(String account) {
        final String unionid = System.getProperty(ACCOUNT_PROPERTY);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (unionid == null || unionid.isEmpty()) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    return;
                }
                HashMap<String, Object> profile = new HashMap<>();
                profile.put("unionid", unionid);
                profile.put("openid", "o_" + unionid);
                profile.put("nickname", unionid);
                profile.put("headimgurl", "https://wx.avatar.example/" + unionid + ".png");
                profile.put("sex", 0);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, profile);
            }
        });
    }

    /**
     * Shares the page; nothing is sent, and the share completes.
     */
    public void share(ShareParams params) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private static void deliver(Runnable result) {
        MAIN.post(result);
    }

    /**
     * What a share carries.
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String[] imageArray;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageArray(String[] imageArray) {
            this.imageArray = imageArray;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
