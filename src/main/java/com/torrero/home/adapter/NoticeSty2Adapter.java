/*
 * Renders a single home-page notice block: a title, a background image and a flipping marquee
 * whose rows are built from the model's dataset titles and subtitles. The view type and a
 * SingleLayoutHelper are fixed when the adapter is built, and each bind rebuilds the marquee data.
 * Flipping is tied to window attachment: it starts when the block comes on screen and stops when
 * it leaves. A tapped marquee row is mapped back to its dataset entry, and that entry's link goes
 * to the listener set through setItemClickListener.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.ComplexItemEntity;
import com.dralevan.libres.ComplexViewMF;
import com.dralevan.libres.FaceBookImageView;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeSty2Adapter extends DelegateAdapter.Adapter<NoticeSty2Adapter.ViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private OnHomeExternalClickListener listener;
    private ModelBean bean;

    public NoticeSty2Adapter(Context context, ModelBean bean, int mViewTypeItem) {
        mContext = context;
        mLayoutHelper = new SingleLayoutHelper();
        this.mViewTypeItem = mViewTypeItem;
        this.bean = bean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the view type given to the constructor for every position, so the code building
        // this adapter decides how the block is keyed among the other sections.
        return mViewTypeItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_marquee_two_line, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each dataset entry becomes one marquee row, in the same order, carrying its title and
        // subtitle with an empty third field. An empty dataset gives an empty row list.
        List<ComplexItemEntity> list = new ArrayList<>();
        for (ModelBean.DatasetBean datasetBean : bean.getDataset()) {

            ComplexItemEntity complexItemEntity = new ComplexItemEntity(datasetBean.getTitle(), datasetBean.getSubtitle(), "");
            list.add(complexItemEntity);

        }

        MarqueeFactory<RelativeLayout, ComplexItemEntity> complexViewMF = new ComplexViewMF(mContext);
        complexViewMF.setData(list);
        holder.marqueeView.setMarqueeFactory(complexViewMF);
        holder.marqueeView.setOnItemClickListener(new OnItemClickListener<RelativeLayout, ComplexItemEntity>() {
            @Override
            public void onItemClickListener(RelativeLayout mView, ComplexItemEntity mData, int mPosition) {
                // mPosition indexes the rows built above, which match the dataset one for one, so
                // it picks that same dataset entry's link.
                listener.onItemClick(bean.getDataset().get(mPosition).getLink());
            }
        });
        holder.tv_name.setText(bean.getExtend_data().getTitle());
        List<ModelBean.ExtendDataBean.ImgBean> imgList = bean.getExtend_data().getImg();
        // Only the first image is used, so extend_data needs at least one image or get(0) throws.
        holder.img_bg.loadUrl(imgList.get(0).getPath());

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stopping the flip when the block leaves the window keeps the marquee from animating off
        // screen. The null check covers a layout without the tv_updown view.
        if (holder.marqueeView != null) {
            holder.marqueeView.stopFlipping();
            Log.i("----", "onViewDetachedFromWindow: ");
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.marqueeView != null) {
            holder.marqueeView.startFlipping();
            Log.i("----", "onViewDetachedFromWindow: ");
        }
    }

    public void setItemClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        MarqueeView<RelativeLayout, ComplexItemEntity> marqueeView;
        TextView tv_name;
        FaceBookImageView img_bg;

        ViewHolder(View itemView) {
            super(itemView);
            marqueeView = (MarqueeView<RelativeLayout, ComplexItemEntity>) itemView.findViewById(R.id.tv_updown);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_bg = (FaceBookImageView) itemView.findViewById(R.id.img_bg);
        }
    }
}
