/*
 * Binds feed entries for four layouts, where one type chosen at construction applies to every
 * item. convert fills the type-specific views first (a rounded cover, a cover with an image count,
 * an image grid, or a cover sized to its aspect ratio) and then the parts some types share: liker
 * avatars, tags, title and like/comment counts. Screen width is read once from the Activity and
 * used only to size the type-2 cover.
 */
package com.torrero.dynamic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevan.libres.CircleFlexboxLayout;
import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.ninegrid.ImageInfo;
import com.dralevan.libres.ninegrid.ThreeGridView;
import com.dralevan.libres.ninegrid.ThreeGridViewAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.torrero.R;
import com.torrero.dynamic.entity.DynamicBean;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.qbafb.ibrarybasic.DensityUtil;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.glide.GlideApp;
import com.qbafb.ibrarybasic.glide.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DynamicBean.MaterialBean.ItemsBean, BaseViewHolder> {

    /**
     * Used for window metrics, Glide loading, view inflation and theme tinting.
     */
    private Activity context;
    private int widthPixels;
    /**
     * Returned by the delegate for every item, so all rows in one adapter share a layout.
     */
    private int adapterType;

    /**
     * adapterType is assigned after this(data), which is fine because the delegate reads the field
     * only when an item's type is requested.
     */
    public DynamicAdapter(List<DynamicBean.MaterialBean.ItemsBean> data, Activity context, int adapterType) {
        this(data);
        this.context = context;
        this.adapterType = adapterType;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
    }

    private DynamicAdapter(List<DynamicBean.MaterialBean.ItemsBean> data) {
        super(data);
        // every item uses the adapter-wide layout type
        setMultiTypeDelegate(new MultiTypeDelegate<DynamicBean.MaterialBean.ItemsBean>() {
            @Override
            protected int getItemType(DynamicBean.MaterialBean.ItemsBean dynamicBean) {
                return adapterType;
            }
        });
        // Types 1 to 4 map to four layouts; convert switches on the same numbers.
        getMultiTypeDelegate()
                .registerItemType(2, R.layout.item_dynamic)
                .registerItemType(3, R.layout.item_dynamic3)//视频
                .registerItemType(4, R.layout.item_dynamic4)//多张图片
                .registerItemType(1, R.layout.item_dynamic1)//九宫
        ;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean.MaterialBean.ItemsBean item) {

        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 3:
                FaceBookImageView faceBookImageViewTop = helper.getView(R.id.fbimg);
                faceBookImageViewTop.loadScaleTypeRound(item.getThumb().getCover(), ScalingUtils.ScaleType.CENTER_CROP, -1, 5);
                helper.addOnClickListener(R.id.lpd);
                ThemeUtils.setThemeColorLeftCorner(context,helper.getView(R.id.lpd));
                break;
            case 4:
                FaceBookImageView faceBookImageView = helper.getView(R.id.fbg);
                faceBookImageView.loadScaleTypeRound(item.getThumb().getCover(), ScalingUtils.ScaleType.CENTER_CROP, -1, 5);
                // Six images give the label "6张".
                helper.setText(R.id.tpicnum, item.getImages().size() + "张");
                FaceBookImageView fahead = helper.getView(R.id.fahead);
                fahead.loadUrl(item.getApp_icon());
                break;
            case 1:
                FaceBookImageView fahead1 = helper.getView(R.id.fahead);
                fahead1.loadUrl(item.getApp_icon());
                List<ImageInfo> imageInfo = new ArrayList<>();
                // Each image's height and width strings go through Integer.valueOf, which throws
                // NumberFormatException on empty or non-numeric text.
                for (DynamicBean.MaterialBean.ItemsBean.ImagesBean bean : item.getImages()) {
                    ImageInfo info = new ImageInfo();
                    info.setBigImageUrl(bean.getUrl());
                    info.setThumbnailUrl(bean.getUrl());
                    info.setImageViewHeight(Integer.valueOf(bean.getHeight()));
                    info.setImageViewWidth(Integer.valueOf(bean.getWidth()));
                    imageInfo.add(info);
                }
                ThreeGridView threeGridView = helper.getView(R.id.three);
                threeGridView.setAdapter(new ThreeGridViewAdapter(context, imageInfo));
                // Three shares and five comments give "3分享 · 5评论".
                helper.setText(R.id.tvsc, item.getShare_num() + "分享 · " + item.getComment_num() + "评论");
                break;
            case 2:
                // Default height of 173 dp, kept when the cover is empty or either dimension is
                // missing or zero.
                int height = DensityUtil.dip2px(context, 173);
                if (!TextUtils.isEmpty(item.getThumb().getCover())) {
                    // Empty dimension strings become "0", which fails the check below and keeps
                    // the default height.
                    float coverWidth = Float.valueOf(item.getThumb().getCover_width().equals("") ? "0" : item.getThumb().getCover_width());
                    float height_ = Float.valueOf(item.getThumb().getCover_height().equals("") ? "0" : item.getThumb().getCover_height());
                    // half the screen width minus margins, scaled by the cover's aspect ratio
                    if (coverWidth > 0 && height_ > 0) {
                        // With widthPixels 1080 and a 600x800 cover: (1080-30)/2 is 525 in integer
                        // division, the ratio is 0.75, and the height is 700 px; the 30 is in
                        // pixels, not dp.
                        height = (int) ((widthPixels - 30) / 2 / (coverWidth / height_));
                    }
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                ImageView img = helper.getView(R.id.fcb);
                img.setLayoutParams(params);
                // FIT_XY stretches the image to exactly the computed box.
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                if (TextUtils.isEmpty(item.getThumb().getCover())) {
                    // A placeholder drawable is loaded when there is no cover URL.
                    GlideApp.with(context).load(R.mipmap.ic_dt_nullbg).into(img);
                } else {
                    GlideApp.with(context).load(item.getThumb().getCover()).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context))).into(img);
                }
                helper.addOnClickListener(R.id.lpd);
                ThemeUtils.setThemeColorLeftCorner(context,helper.getView(R.id.lpd));
                break;
        }
        // Types 1 and 4 show the liker avatars, a count such as "12人觉得很赞", the source name and the
        // creation time.
        if (itemViewType == 1 || itemViewType == 4) {
            CircleFlexboxLayout widgetFlexLayout = helper.getView(R.id.flex);
            widgetFlexLayout.setDatas(item.getLike_user());
            helper.setText(R.id.tvz, item.getLike_num() + "人觉得很赞");
            helper.setText(R.id.tan, item.getApp_name());
            helper.setText(R.id.tdt, item.getCreate_time());
        }
        if (itemViewType == 1 || itemViewType == 3) {
            FlexboxLayout flexboxLayout = helper.getView(R.id.dflex);
            // Recycled holders still hold the previous item's tags; without clearing, tags would
            // pile up across binds.
            flexboxLayout.removeAllViews();
            for (String item_ : item.getTag()) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_tag, null);
                TextView tvtip = inflate.findViewById(R.id.tvtip);
                tvtip.setText(item_);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Each tag gets a 5 dp left margin.
                params1.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
                flexboxLayout.addView(inflate, params1);
            }
        }
        TextView ct = helper.getView(R.id.ct);
        ct.setText(SpanStringUtils.convertEmotionString(context, ct, item.getTitle()));
        // Every type except 1 shows the like and comment counts, a video badge when is_video is
        // "1", and the like icon.
        if (itemViewType != 1) {
            helper.setText(R.id.dz, item.getLike_num())
                    .setText(R.id.cnum, item.getComment_num());
            ImageView imgvideo = helper.getView(R.id.imgvideo);
            imgvideo.setVisibility(item.getThumb().getIs_video().equals("1") ? View.VISIBLE : View.GONE);
            ImageView imgdz = helper.getView(R.id.imgdz);
            // Here "1" means liked; any other value gives the grey icon tinted #999999.
            if (item.getIs_do_like().equals("1")) {
                imgdz.setImageResource(R.mipmap.ic_dz_blue);
                ThemeUtils.setThemeColor(context,imgdz);
            } else {
                imgdz.setImageResource(R.mipmap.ic_dz);
                ThemeUtils.setThemeColor(context,imgdz,"#999999");
            }
            // Share and like areas are reported through the child click listener.
            helper.addOnClickListener(R.id.ls);
            helper.addOnClickListener(R.id.lz);
        }
    }

}
