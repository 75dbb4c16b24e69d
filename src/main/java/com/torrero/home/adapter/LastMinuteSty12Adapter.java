/*
 * Shows a ModelBean's dataset as a single row holding a horizontal list, placed in a vlayout
 * DelegateAdapter through a SingleLayoutHelper. On each bind, the row's inner RecyclerView gets a
 * new horizontal LinearLayoutManager and a HorizontalSty12ItemAdapter over the same list, and a
 * tapped item's link goes to the listener from setExternalClickListener. The adapter records the
 * inner list's scroll position when the row is detached and restores it when the row is attached,
 * so the state lives longer than the views it describes.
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
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;

import java.util.List;

public class LastMinuteSty12Adapter extends DelegateAdapter.Adapter<LastMinuteSty12Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private List<ModelBean.DatasetBean> dataset;
    /**
     * These are shared between the two window callbacks: detach saves the first visible item and
     * its left offset, and attach restores them. Their initial 0 values mean the first attach
     * starts at the beginning.
     */
    private int firstVisibleItemPosition;
    private int xOffset;
    private OnHomeExternalClickListener externalClickListener;

    public LastMinuteSty12Adapter(Context mContext, ModelBean bean) {
        this.mContext = mContext;
        dataset=bean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // One row holds the whole dataset inside its inner horizontal list.
        return 1;
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_hon_sty12, parent, false));
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.horizontalLRvAdapter = new HorizontalSty12ItemAdapter(mContext,dataset);
        holder.horizontalLRvAdapter .setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes dataset because the inner adapter shows this same list.
                externalClickListener.onItemClick(dataset.get(position).getLink());
            }

        });
        holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
    }

    @Override
    public int getItemViewType(int position) {
        // This fixed constant covers the single row; onCreateViewHolder ignores viewType and
        // inflates plugins_hon_sty12.
        return 100;
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Subtracting leftMargin gives the item's margin edge. For example, getLeft() -25 with
        // leftMargin 5 saves xOffset -30 together with the first visible position.
        if (holder.recyclerView != null) {
            //获取recyclerView的layoutManager
            LinearLayoutManager manager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            //获取第一个可见view的位置
            firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            //获取第一个可见view
            View firstVisibleItemView = manager.findViewByPosition(firstVisibleItemPosition);
            // Without a view for that position, firstVisibleItemPosition is still updated while
            // xOffset keeps its previous value.
            if (firstVisibleItemView == null) {
                return;
            }
            //获取第一个可见view的左边距
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) firstVisibleItemView.getLayoutParams();
            //在这里，我们将leftMargin也考虑了进来
            xOffset = firstVisibleItemView.getLeft() - margin.leftMargin;
        }
    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The manager comes from onBindViewHolder, and scrollToPositionWithOffset replaces its
        // default start at position 0 with the saved pair.
        if (holder.recyclerView != null) {
            //获取recyclerView的layoutManager
            LinearLayoutManager manager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            //设置保存的第一个可见view的位置，及偏移量
            manager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        HorizontalSty12ItemAdapter horizontalLRvAdapter;
        TestAdapterViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvs122);
        }
    }

    /**
     * Click handlers look this field up when tapped, so it can be set after binding.
     */
    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
}
