/*
 * Onboarding pager built from the image URL list passed in the "guideImgs" extra. On creation it
 * posts a first-open request to the server, whose result is only logged. It builds one indicator
 * dot and one image page per URL. Page changes highlight the matching dot and show the start
 * button only on the last page. Tapping the start button opens LoginActivity and finishes this
 * screen.
 */
package com.torrero.start;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseModelImpl;
import com.torrero.network.ICallBack;
import com.torrero.util.CommonUtils;
import com.torrero.util.OnRxClicksListener;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GuideImgActivity extends AppCompatActivity implements OnRxClicksListener, ViewPager.OnPageChangeListener {
    private List<ImageView> imgs_point;
    private TextView tv_start;
    private ArrayList<String> imgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        setContentView(R.layout.activity_guide_img);
        BaseModelImpl model = new BaseModelImpl();
        LinkedHashMap<String, String> requestParams = CommonParams.getInstance().getMap();
        // Neither callback changes the screen, so a failed request does not block onboarding.
        model.doPostData("http://api.shop.example/index/first_open_app?v=v16", requestParams, new ICallBack() {
            @Override
            public void onSuccess(String message) {
                Log.i("===", "onSuccess: " + message);
            }

            @Override
            public void onFailed(String errorCode) {
                Log.i("===", "onFailed: " + errorCode);
            }
        });
        LinearLayout rel_point = (LinearLayout) findViewById(R.id.rel_point);
        tv_start = (TextView) findViewById(R.id.tv_start);
        ThemeUtils.setThemeColorWithShape(this, tv_start);
        CommonUtils.rxClicks(tv_start, this);
        ViewPager vp = (ViewPager) findViewById(R.id.guide_vp);
        // The list must be non-null and non-empty. A null list throws at size(), and an empty one
        // throws at get(0) below.
        imgUrls = getIntent().getStringArrayListExtra("guideImgs");
        imgs_point = new ArrayList<>();
        for (int i = 0; i < imgUrls.size(); i++) {
            ImageView img_point = new ImageView(this);
            img_point.setBackgroundResource(R.drawable.circle_white_radius_alpha);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.dim_6)
                    , (int) getResources().getDimension(R.dimen.dim_6));
            // Only the first dot has no left margin. Each later dot sits dim_5 after the previous
            // one.
            params1.setMargins(i == 0 ? 0 : (int) getResources().getDimension(R.dimen.dim_5), 0, 0, 0);
            rel_point.addView(img_point, params1);
            imgs_point.add(img_point);
        }
        List<ImageView> imgs = new ArrayList<>();
        // One LayoutParams object is shared by every page image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < imgUrls.size(); i++) {
            FaceBookImageView img = new FaceBookImageView(this);
            img.setLayoutParams(params);
            img.loadUrl(imgUrls.get(i));
            imgs.add(img);
        }
        GuidePageAdapter adapter = new GuidePageAdapter(imgs);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(this);
        // Marks dot 0 as selected at start, because no page-selected event has been delivered yet.
        imgs_point.get(0).setBackgroundResource(R.drawable.circle_white_radius);
        ThemeUtils.setShape(this,rel_point,"#000000",100);
    }

    @Override
    public void rxClick(View v) {
        // The start button always leads to login, whatever the user state.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedPoint(position);
        // With 3 images, only position 2 shows the button. Swiping back to 0 or 1 hides it again.
        if (position == imgUrls.size() - 1) {
            tv_start.setVisibility(View.VISIBLE);
        } else {
            tv_start.setVisibility(View.GONE);
        }

    }

    /**
     * Walks every dot, giving the one at position the solid background and the rest the
     * translucent one.
     */
    public void selectedPoint(int position) {
        for (int i = 0; i < imgUrls.size(); i++) {
            if (i == position) {
                imgs_point.get(i).setBackgroundResource(R.drawable.circle_white_radius);
            } else {
                imgs_point.get(i).setBackgroundResource(R.drawable.circle_white_radius_alpha);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
