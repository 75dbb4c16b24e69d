/*
 * Shows a full-screen ad image with a countdown, then leaves for login, the main screen or a shop
 * page. The image URL, the countdown length and the click target come from intent extras. A timer
 * controller calls back into this screen: setDisable on each tick relabels the skip button, and
 * setAble at the end calls goNext. Tapping the image or the skip label stops the timer before
 * navigating. The stored wx_user_id, read once in onCreate, picks login when it is empty and the
 * main screen otherwise.
 */
package com.torrero.start;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.MainActivity;
import com.torrero.R;
import com.torrero.shop.ShopActivity2;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.InputMethodManagerLeakUtils;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.count.IStationFactory;
import com.qbafb.ibrarybasic.count.TimerAim;
import com.qbafb.ibrarybasic.count.YTCaptchaController;
import com.smarx.notchlib.NotchScreenManager;

public class ADActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Empty means no stored user, which sends every exit path to LoginActivity. The default ""
     * also keeps equals() calls null-free.
     */
    private String wx_user_id = "";
    private TextView tv_skip;
    private YTCaptchaController captchaController;
    private String ad_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        setContentView(R.layout.activity_ad);
        wx_user_id = (String) SpfUtils.get(this, "wx_user_id", "");
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);
        FaceBookImageView img_ad = (FaceBookImageView) findViewById(R.id.img_ad);
        img_ad.setOnClickListener(this);
        captchaController = new YTCaptchaController(TimerAim.ForAD);
        String ad_img = getIntent().getStringExtra("ad_img");
        String ad_time = getIntent().getStringExtra("ad_time");
        ad_url = getIntent().getStringExtra("ad_url");
        // The first label joins the text and ad_time with no space, while tick updates add a space
        // before the count.
        tv_skip.setText(getString(R.string.str_skip) + ad_time);
        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String count) {
                // Treated as the end of the countdown: it navigates first, then cleans up the
                // controller.
                goNext();
                if (captchaController != null) {
                    captchaController.quitAndClean();
                }


            }

            @Override
            public void setDisable(String count) {
                tv_skip.setText(getString(R.string.str_skip) + " " + count);
            }
        });
        // ad_time must be a decimal integer string. A missing or non-numeric extra makes
        // Integer.valueOf throw NumberFormatException here.
        captchaController.startTimer(Integer.valueOf(ad_time));
        img_ad.loadUrl(ad_img, ScalingUtils.ScaleType.FIT_XY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The countdown is stopped first because its end callback also navigates.
        if (v.getId() == R.id.img_ad) {
            if (captchaController != null) {
                captchaController.stopTimer();
                captchaController.quitAndClean();
            }
            // With no stored user the ad target is ignored and login opens instead.
            if (wx_user_id.equals("")) {
                Intent intent = new Intent();
                intent.setClass(ADActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                // With the lightweight flag set, the main screen opens and ad_url is ignored.
                // Otherwise ad_url is opened as a shop page.
                boolean theCurrentVersionIsLightweight = (boolean) SpfUtils.get(this, "theCurrentVersionIsLightweight", false);
                if (theCurrentVersionIsLightweight) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    ShopActivity2.start(this, ad_url, true);
                }
                finish();
            }
        } else if (v.getId() == R.id.tv_skip) {
            if (captchaController != null) {
                captchaController.stopTimer();
                captchaController.quitAndClean();
            }
            goNext();
        }

    }

    /**
     * Both branches finish this activity, so Back cannot return to the ad.
     */
    private void goNext() {
        if (wx_user_id.equals("")) {
            Intent intent = new Intent();
            intent.setClass(ADActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(ADActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the device has a network connection. Only when offline does the
        // default handling close the screen.
        if (CommonUtils.isNetworkConnected(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManagerLeakUtils.fixInputMethodManagerLeak(this);
    }
}
