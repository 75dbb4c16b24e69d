/*
 * Shows one video material as a pager of pages, with its title and text below. initData reads the
 * material id and buy link from the Intent and creates the model. bindView then needs both of
 * them. It posts the id, with the common params and wx_user_id, to get_material_detail. On a reply
 * with status "1", the data object becomes a DynamicDetailBean, which fills the pager and texts.
 * Any other status, or a failed request, shows a toast. The lpd view opens the shop page with the
 * link given at start, not one from the reply.
 */
package com.torrero.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.dynamic.adapter.SDViewPagerAdapter;
import com.torrero.dynamic.entity.DynamicDetailBean;
import com.torrero.network.ICallBack;
import com.torrero.shop.ShopActivity2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of a video material (thumb.is_video "1"): the video first, then its images, one page
 * each, with the title, the text and the buy link.
 */
public class VideoDetailActivity extends BaseActivity {
    /**
     * Read from the Intent in initData and posted as material_id in bindView.
     */
    private String materialId;
    /**
     * Kept only for the lpd click; the custom_link in the reply is not read here.
     */
    private String customLink;
    private IBaseModel model;
    private ViewPager viewPager;
    private TextView titleTv;
    private TextView contentTv;

    /**
     * Both values travel as Intent extras under the same keys that initData reads back, so the two
     * places must be changed together.
     */
    public static void start(Activity activity, String material_id, String custom_link) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("material_id", material_id);
        intent.putExtra("custom_link", custom_link);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titleTv = (TextView) findViewById(R.id.detail_title);
        contentTv = (TextView) findViewById(R.id.detail_content);
        findViewById(R.id.lpd).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extras are null if the activity was started without start, and the request would
        // then carry a null material_id.
        materialId = getIntent().getStringExtra("material_id");
        customLink = getIntent().getStringExtra("custom_link");
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {
        // The shared parameter map gets this request's two keys put on top of it, so a key already
        // in the map is overwritten.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("material_id", materialId);
        model.doPostData("http://api.service.example/index/get_material_detail?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the string "1" counts as success; the data object is parsed only in
                    // that branch.
                    if (jsonObject.getString("status").equals("1")) {
                        // The data object is turned back into a string and mapped by Gson onto
                        // DynamicDetailBean, whose field names must match the JSON keys.
                        DynamicDetailBean detailBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<DynamicDetailBean>() {
                        }.getType());
                        showDetail(detailBean);
                    } else {
                        // The server's msg text is shown as it is, with no parsing.
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks status, msg or data, ends here and
                    // leaves the page empty with no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Builds the pages in a fixed order. Page 0 is always the video, made from thumb.video_path
     * and thumb.cover. Each image then adds one page in list order, so a material with 3 images
     * gives 4 pages.
     */
    private void showDetail(DynamicDetailBean detailBean) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(VideoFragment.newInstance(detailBean.getThumb().getVideo_path(), detailBean.getThumb().getCover()));
        for (DynamicDetailBean.ImagesBean image : detailBean.getImages()) {
            fragments.add(ImageFragment.newInstance(image.getUrl()));
        }
        // A new adapter is set on each call, replacing any earlier pages.
        viewPager.setAdapter(new SDViewPagerAdapter(getSupportFragmentManager(), fragments, null));
        titleTv.setText(detailBean.getTitle());
        // content is rendered as HTML, so tags in it become formatting rather than text.
        contentTv.setText(Html.fromHtml(detailBean.getContent()));
    }

    @Override
    protected void widgetClick(View v) {
        // Only the lpd view is handled; clicks on other views registered with this listener do
        // nothing.
        if (v.getId() == R.id.lpd) {
            ShopActivity2.start(this, customLink);
        }
    }

    /**
     * Left empty, so a change in connection does not reload the detail.
     */
    @Override
    protected void onNetStatusChange(boolean connect) {
    }
}
