/*
 * Supplies one vlayout section, laid out by a SingleLayoutHelper, that holds a horizontal
 * RecyclerView of the model's dataset rendered by CascadeGoodsSty6ItemAdapter. A click on an inner
 * item is passed to an OnHomeExternalClickListener as the link of the dataset entry at that
 * position. The horizontal scroll position is saved on detach as the first visible item plus its
 * pixel offset and reapplied on attach, so the row returns to where it was left.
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

public class CascadeGoodsSty6Adapter extends DelegateAdapter.Adapter<CascadeGoodsSty6Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private OnHomeExternalClickListener externalClickListener;
    private List<ModelBean.DatasetBean> dataset;

    /**
     * modelBean must be non-null; its dataset list is kept by reference and handed to the inner
     * adapter at bind.
     */
    public CascadeGoodsSty6Adapter(Context context, ModelBean modelBean) {
        this.mContext = context;
        this.dataset = modelBean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        return helper;
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TestAdapterViewHolder holder = new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_hon_sty6, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {

        // A fresh horizontal LinearLayoutManager and item adapter are installed on every bind; the
        // attach and detach callbacks cast to this manager type.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.horizontalLRvAdapter = new CascadeGoodsSty6ItemAdapter(mContext, dataset);
        holder.horizontalLRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The inner position indexes the same dataset list the item adapter was given, so
                // it maps to the right link; setExternalClickListener must have been called first.
                externalClickListener.onItemClick(dataset.get(position).getLink());
            }
        });
        holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);

    }


    /**
     * Scroll state for the one row, kept on the adapter; both start at 0, so the first attach
     * scrolls to item 0 with no offset.
     */
    private int xOffset;
    private int firstVisibleItemPosition;

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // 获取可视的第一个view
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // When the row has no children no view is found, and the previous xOffset is kept.
            View topView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (topView != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
                int leftMargin = lp.leftMargin; //这个view的leftmargin
                // 得到偏移量
                xOffset = topView.getLeft() - leftMargin;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // If item 3 was first visible with left -40 and leftMargin 10, xOffset is -50 and this
            // call scrolls back to item 3 at -50.
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Fixed view type 45.
        return 45;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        CascadeGoodsSty6ItemAdapter horizontalLRvAdapter;

        public TestAdapterViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvs6);
        }
    }

}
