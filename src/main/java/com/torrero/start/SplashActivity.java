/*
 * Decides the first screen after launch from the reply of Api.getGuide_setting. A status "1" reply
 * is mapped to GuideSetting, and show picks guide images first, then the ad, and otherwise falls
 * through to goNext. goNext opens MainActivity when a non-empty wx_user_id is stored, or else
 * LoginActivity. Each path finishes this activity.
 */
package com.torrero.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.qbafb.ibrarybasic.SpfUtils;
import com.torrero.MainActivity;
import com.torrero.application.Api;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.network.ICallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher: asks the shop for its guide setting and opens the guide pages (a device's first
 * open), the launch ad, or else the login screen or the main screen, by the saved user.
 */
public class SplashActivity extends AppCompatActivity {

    /** guide_setting's data: the guide pictures, and the ad's picture, seconds and link. */
    static class GuideSetting {
        /**
         * Gson fills these by field name, so a key missing from data leaves its field null.
         */
        ArrayList<String> guide_imgs;
        String ad_img;
        String ad_time;
        String ad_url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent from onCreate, and this screen waits for its reply before it opens
        // anything.
        new BaseModelImpl().doPostData(Api.getGuide_setting, CommonParams.getInstance().getMap(), new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("1")) {
                        show(new Gson().fromJson(object.getJSONObject("data").toString(), GuideSetting.class));
                        // The return keeps goNext from running after show has already opened a
                        // screen; any other status or bad JSON falls through to goNext.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goNext();
            }

            @Override
            public void onFailed(String errorMsg) {
                goNext();
            }
        });
    }

    private void show(GuideSetting setting) {
        // Guide images win over the ad: the ad is shown only when guide_imgs is null or empty.
        if (setting.guide_imgs != null && !setting.guide_imgs.isEmpty()) {
            startActivity(new Intent(this, GuideImgActivity.class).putStringArrayListExtra("guideImgs", setting.guide_imgs));
            finish();
        } else if (setting.ad_img != null && !setting.ad_img.isEmpty()) {
            startActivity(new Intent(this, ADActivity.class)
                    .putExtra("ad_img", setting.ad_img)
                    .putExtra("ad_time", setting.ad_time)
                    .putExtra("ad_url", setting.ad_url));
            finish();
        } else {
            goNext();
        }
    }

    private void goNext() {
        // The stored value defaults to "", so a user with no saved id counts as logged out.
        boolean loggedIn = !((String) SpfUtils.get(this, "wx_user_id", "")).isEmpty();
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
