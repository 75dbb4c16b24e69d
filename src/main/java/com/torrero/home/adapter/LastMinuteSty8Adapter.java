/*
 * Shows one row with a horizontally scrolling list of a ModelBean's dataset entries, using a
 * nested RecyclerView backed by HorizontalSty8ItemAdapter. When an entry is tapped, its link goes
 * to the listener from setExternalClickListener, which must already be set. When the row is
 * detached, the inner list's first visible entry and offset are kept in two adapter fields. When
 * the row is attached again, the list scrolls back to them so the user's place is kept across
 * recycling.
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

/**
 * 横向滑动
 */
public class LastMinuteSty8Adapter extends DelegateAdapter.Adapter<LastMinuteSty8Adapter.TestAdapterViewHolder> {

    private Context mContext;
    private List<ModelBean.DatasetBean> dataset;
    /**
     * Scroll state saved by detach and used by attach. Both start at 0, so the first attach shows
     * the list's start.
     */
    private int firstVisibleItemPosition;
    private int xOffset;
    private OnHomeExternalClickListener externalClickListener;

    /**
     * Keeps only the dataset list, so a non-null bean is required.
     */
    public LastMinuteSty8Adapter(Context mContext, ModelBean data) {
        this.mContext = mContext;
        this.dataset = data.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_lm_sty8, parent, false));
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {
        // A fresh horizontal layout manager and inner adapter are set on each bind. Attachment
        // follows binding, so onViewAttachedToWindow applies the saved scroll to this fresh
        // manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.horizontalLRvAdapter = new HorizontalSty8ItemAdapter(mContext, dataset);
        holder.horizontalLRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The inner adapter shares this list, so the click position indexes dataset
                // directly.
                externalClickListener.onItemClick(dataset.get(position).getLink());
            }
        });
        holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) (holder.recyclerView.getLayoutManager());
            // Keeps the leftmost entry and, when its view exists, its left edge minus its left
            // margin. Example: left -200 with margin 12 gives xOffset -212.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (firstVisibleChildView != null) {
                RecyclerView.MarginLayoutParams layoutParams = (RecyclerView.MarginLayoutParams) firstVisibleChildView.getLayoutParams();
                xOffset = firstVisibleChildView.getLeft() - layoutParams.leftMargin;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Moves the inner list back to the entry and offset recorded at the last detach.
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    @Override
    public int getItemCount() {
        // The horizontal list fills one item of the outer layout.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for that item.
        return 59;
    }

    /**
     * Holds the nested RecyclerView from the row and the inner adapter made at each bind.
     */
    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        HorizontalSty8ItemAdapter horizontalLRvAdapter;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvslm8);
        }
    }
}
