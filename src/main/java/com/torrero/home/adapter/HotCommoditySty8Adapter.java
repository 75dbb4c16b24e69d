/*
 * Shows one home-page block with a header image, scaled by center-crop, above a horizontal product
 * strip drawn by RqItem8Adapter. Each bind creates a new horizontal layout manager and item
 * adapter, so the strip always starts at position 0 when bound. The detach and attach callbacks
 * save and then replay the first visible product and its left offset through two adapter fields,
 * which restores the strip's scroll position after the block scrolls off and back on. Header and
 * product taps send a link string to the listener set through setExternalClickListener.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;

import java.util.List;

public class HotCommoditySty8Adapter extends DelegateAdapter.Adapter<HotCommoditySty8Adapter.TestAdapterViewHolder> {
    private OnHomeExternalClickListener externalClickListener;
    private Context mContext;
    private ModelBean modelBean;
    private List<ModelBean.DatasetBean> datasetBeans;
    /**
     * This saved position and offset pair lives on the adapter and not on the holder; with only
     * one row there is only one strip to track.
     */
    private int firstVisibleItemPosition;
    private int xOffset;
    public HotCommoditySty8Adapter(Context context, ModelBean modelBean) {
        this.mContext = context;
        this.modelBean=modelBean;
        this.datasetBeans=modelBean.getDataset();
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return new LinearLayoutHelper();
    }
    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_rq8, parent, false));
    }
    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, final int position) {
        // The orientation must be horizontal, because the detach code reads getLeft and
        // leftMargin, which only describe a horizontal scroll position.
        LinearLayoutManager hor = new LinearLayoutManager(mContext);
        hor.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(hor);
        // The click handler indexes datasetBeans with the strip position, which lines up because
        // this adapter is built from the same list.
        holder.itemAdapter = new RqItem8Adapter(mContext, datasetBeans);
        holder.itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                externalClickListener.onItemClick(datasetBeans.get(i).getLink());
            }
        });
        holder.recyclerView.setAdapter(holder.itemAdapter);
      //设置图片
        holder.faceBookImageView.loadUrl(modelBean.getExtend_data().getImg().get(0).getPath(),ScalingUtils.ScaleType.CENTER_CROP,0,0);
        holder.faceBookImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                externalClickListener.onItemClick(modelBean.getExtend_data().getImg().get(0).getLink());
            }
        });
    }
    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            //获取可视的第一个view
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View topView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // When no view is laid out at that position, xOffset keeps its previous value.
            if (topView != null) {
                //获取与该view的左侧的偏移量
                RecyclerView.MarginLayoutParams p = (RecyclerView.MarginLayoutParams) topView.getLayoutParams();
                // Stores the left edge minus the left margin; for example, a left edge of 12 with
                // a 12 px margin gives an offset of 0, which means the item was flush with the
                // start.
                xOffset = topView.getLeft() - p.leftMargin;
            }
        }
    }
    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach follows bind, so this scroll replaces the position 0 that the new layout manager
        // started at.
        if (holder.recyclerView != null) {
            //让上次消失的view位置在原来的位置
            ((LinearLayoutManager) holder.recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }
    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
    @Override
    public int getItemCount() {
        // The whole block counts as one row in the vlayout list.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return 84;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        FaceBookImageView faceBookImageView;
        RqItem8Adapter itemAdapter;
        TestAdapterViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.efg);
            faceBookImageView = view.findViewById(R.id.svc);
        }
    }
}
