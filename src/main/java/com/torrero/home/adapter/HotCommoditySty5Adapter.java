/*
 * Shows one home-page block with a tappable header image and a horizontally scrolling strip of
 * products drawn by RqItem5Adapter. Each bind builds a new horizontal LinearLayoutManager and item
 * adapter. The detach callback records the first visible product and its left offset in adapter
 * fields, and the attach callback scrolls back to that spot, so the strip keeps its scroll
 * position when the block leaves the screen and comes back. Taps on the header or on a product
 * pass a link to the listener set through setExternalClickListener.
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
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;

import java.util.List;

public class HotCommoditySty5Adapter extends DelegateAdapter.Adapter<HotCommoditySty5Adapter.TestAdapterViewHolder> {
    private OnHomeExternalClickListener externalClickListener;
    private Context mContext;
    private ModelBean modelBean;
    private List<ModelBean.DatasetBean> datasetBeans;
    /**
     * These two fields carry the strip's scroll state from detach to the next attach; because the
     * block has one row, one pair of fields is enough.
     */
    private int firstVisibleItemPosition;
    private int xOffset;
    public HotCommoditySty5Adapter(Context context, ModelBean modelBean) {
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
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_rq5, parent, false));
    }
    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, final int position) {
            // A new manager always starts at position 0, and the attach callback that runs after
            // binding moves it back to the saved position.
            LinearLayoutManager hor = new LinearLayoutManager(mContext);
            hor.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(hor);
            // The item adapter gets the same list that the click handler indexes, so position i in
            // the strip is datasetBeans.get(i).
            holder.itemAdapter = new RqItem5Adapter(mContext, datasetBeans);
            holder.itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    externalClickListener.onItemClick(datasetBeans.get(i).getLink());
                }
            });
            holder.recyclerView.setAdapter(holder.itemAdapter);
        //设置图片
            holder.facimg.loadUrlPlaceholderFitXy(modelBean.getExtend_data().getImg().get(0).getPath());
            holder.facimg.setOnClickListener(new View.OnClickListener() {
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
            // If the first visible position has no laid-out view, xOffset keeps the value saved
            // last time, or 0 before the first save.
            if (topView != null) {
                //获取与该view的左侧的偏移量
                RecyclerView.MarginLayoutParams p = (RecyclerView.MarginLayoutParams) topView.getLayoutParams();
                // Subtracting the margin gives the offset that scrollToPositionWithOffset expects;
                // for example, a left edge at -40 with an 8 px left margin stores -48.
                xOffset = topView.getLeft() - p.leftMargin;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Replays the saved pair; with the example above, item 2 is placed so that its decorated
        // left edge sits 48 px to the left of the strip's start.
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
        // The outer list sees this block as one row, and the horizontal strip lives inside it.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return 68;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        FaceBookImageView facimg;
        RqItem5Adapter itemAdapter;

        TestAdapterViewHolder(View view) {
            super(view);
            recyclerView =  view.findViewById(com.dralevan.libres.R.id.rv);
            facimg = view.findViewById(R.id.facimg);
        }
    }
}
