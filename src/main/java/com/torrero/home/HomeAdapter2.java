/*
 * Binds each MaterialsBean to a cell of a two-column list: like and comment counts, a video
 * marker, a cover image sized to keep its aspect ratio, an emoji-converted title, and a like icon
 * tinted by like state. The public-to-package constructor reads the screen width once and stores
 * it in widthPixels, which convert then uses for every cell's cover height. The private
 * constructor on its own leaves context null and widthPixels zero. Three child views are
 * registered with the base adapter, which reports their clicks to the item-child click listener
 * the caller sets.
 */
package com.torrero.home;

import android.app.Activity;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.HomeDataBean;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.qbafb.ibrarybasic.DensityUtil;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.glide.GlideApp;
import com.qbafb.ibrarybasic.glide.GlideRoundTransform;

import java.util.List;

public class HomeAdapter2 extends BaseQuickAdapter<HomeDataBean.MaterialsBean, BaseViewHolder> {
    private Activity context;
    private int widthPixels;

    /**
     * Reads the default display's width once here, and every later bind reuses that value.
     */
    HomeAdapter2(int layoutResId, List<HomeDataBean.MaterialsBean> data, Activity context) {
        this(layoutResId, data);
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthPixels = displayMetrics.widthPixels;
    }

    private HomeAdapter2(int layoutResId, List<HomeDataBean.MaterialsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.MaterialsBean item) {
        helper.setText(R.id.lnum, item.getLike_num()).setText(R.id.cnum, item.getComment_num());
        ImageView imageView = helper.getView(R.id.imgvideo);
        // The video marker shows only when is_video is exactly "1"; any other value hides it and
        // frees its space.
        imageView.setVisibility(item.getThumb().getIs_video().equals("1") ? View.VISIBLE : View.GONE);
        int dip2px = DensityUtil.dip2px(context, 239);
        int dp = DensityUtil.dip2px(context, 173);
        //单列宽度
        int with = (widthPixels - 10 * 3) / 2;
        float h = 0;
        // Without a cover, the image area uses the fixed 173 dp height, converted to pixels.
        if (TextUtils.isEmpty(item.getThumb().getCover())) {
            h = dp;
        } else {
            // An empty width or height string is replaced by "0" so Float.valueOf gets a number.
            float cover_width = Float.valueOf(item.getThumb().getCover_width().equals("") ? "0" : item.getThumb().getCover_width());
            float cover_height = Float.valueOf(!item.getThumb().getCover_height().equals("") ? item.getThumb().getCover_height():"0");
            float cf = cover_width / cover_height;
            // The height keeps the cover's aspect ratio at column width: a 600 x 800 cover gives
            // cf = 0.75 and h = 525 / 0.75 = 700. If either dimension is zero or less, the ratio
            // from the line above is ignored and the 173 dp fallback is used.
            h = cover_width > 0 && cover_height > 0 ? with / cf : dp;
        }
        // The height is truncated to whole pixels, and FIT_XY then stretches the image to fill
        // exactly this box.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) h);
        ImageView fcb = helper.getView(R.id.fcb);
        fcb.setLayoutParams(params);
        fcb.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same emptiness test as the height choice decides between a placeholder drawable and
        // the rounded cover image.
        if (TextUtils.isEmpty(item.getThumb().getCover())) {
            GlideApp.with(context)
                    .load(R.mipmap.ic_dt_nullbg)
                    .into(fcb);
        } else {
            GlideApp.with(context)
                    .load(item.getThumb().getCover())
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context)))
                    .into(fcb);
        }
        //标题
        TextView content = helper.getView(R.id.ct);
        Spannable spannable = SpanStringUtils.convertEmotionString(context, content, item.getTitle());
        content.setText(spannable);
        //点赞
        ImageView imgzan = helper.getView(R.id.imgdz);
        // Only the string "1" counts as liked and gets the themed icon; every other value gets the
        // plain icon tinted grey.
        if (item.getIs_do_like().equals("1")) {//已点赞
            imgzan.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, imgzan);
        } else {
            //暂无点赞
            imgzan.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context,imgzan,"#999999");
        }
        // Clicks on these three ids go to the adapter's item-child click listener rather than
        // being handled here.
        helper.addOnClickListener(R.id.ls);
        helper.addOnClickListener(R.id.chakan);
        helper.addOnClickListener(R.id.lpd);
        ThemeUtils.setThemeColorLeftCorner(context,helper.getView(R.id.lpd));
    }

}
