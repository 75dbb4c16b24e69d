/*
 * Binds one product tile per dataset entry through BaseQuickAdapter: the title, subtitle, first
 * tag, image and a rounded background whose colour depends on the row position. The tag view is
 * hidden when the entry has no tags, and only the first four positions get a background set. Any
 * exception while setting the background is printed and reported to Bugly, so binding carries on.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class HpItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HpItemAdapter(Context context, List<ModelBean.DatasetBean> list) {
        // The public constructor always uses the plugins_hp_item layout, and the second
        // constructor passes a caller's layout and list straight to BaseQuickAdapter.
        this(R.layout.plugins_hp_item, list);
        this.context = context;
    }

    HpItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        // A null subtitle clears tv_tl2.
        if (item.getSubtitle() != null) {
            helper.setText(R.id.tv_tl2, item.getSubtitle());
        } else {
            helper.setText(R.id.tv_tl2, "");
        }
        helper.setText(R.id.tv_tl1, item.getTitle());
        TextView textView = helper.getView(R.id.tv_tag);
        // Only the first tag is shown; a null or empty tag list hides the view so it takes no
        // space.
        if (item.getTag() != null && item.getTag().size() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getTag().get(0));
        } else {
            textView.setVisibility(View.GONE);
        }
        FaceBookImageView faceBookImageView = helper.getView(R.id.immg);
        faceBookImageView.loadUrlPlaceholder(item.getPath());
        RelativeLayout relativeLayout = helper.getView(R.id.relbg);

        try {
            // The background is picked by layout position: position 0 gets the f8f9fd shape and
            // position 3 the f1f7fc shape, while position 4 and above match no case and keep
            // whatever background the view already has.
            switch (helper.getLayoutPosition()) {
                case 0:
                    //背景变更为f8f9fd
                    relativeLayout.setBackgroundResource(R.drawable.shape_corners_f8f9fd_4dp);
                    break;
                case 1:
                    relativeLayout.setBackgroundResource(R.drawable.shape_corners_f5f9fc_4dp);

                    break;
                case 2:
                    relativeLayout.setBackgroundResource(R.drawable.shape_corners_f7f6f9_4dp);
                    break;
                case 3:
                    relativeLayout.setBackgroundResource(R.drawable.shape_corners_f1f7fc_4dp);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }
}
