/*
 * Supplies one vlayout row whose layout helper and view type are chosen by the caller, holding a
 * horizontal RecyclerView of TestData rendered by HorizontalLRvAdapter2. The holder keeps its
 * inner adapter, so a later bind only asks it to refresh instead of creating a new one. The row's
 * horizontal scroll is recorded on detach as the first visible position and its pixel offset, then
 * replayed on attach.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.torrero.R;
import com.torrero.home.entity.TestData;

import java.util.List;

public class FlashSaleTimeHorizontalRvAdapter extends DelegateAdapter.Adapter<FlashSaleTimeHorizontalRvAdapter.TestAdapterViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    private List<TestData> strings;
    private int mViewTypeItem;

    /**
     * layoutHelper is returned as is from onCreateLayoutHelper and viewTypeItem from
     * getItemViewType, so the caller decides both.
     */
    public FlashSaleTimeHorizontalRvAdapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, List<TestData> strings) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mViewTypeItem = viewTypeItem;
        this.strings = strings;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }


    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TestAdapterViewHolder holder = new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_flash_sale_time, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {
        // A new horizontal LinearLayoutManager is set on every bind, even when the inner adapter
        // is reused; onViewAttachedToWindow casts to this type.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        // The first bind of a holder creates the inner adapter over strings; a rebind of the same
        // holder calls notifyDataSetChanged on it instead.
        if (holder.horizontalLRvAdapter == null) {
            holder.horizontalLRvAdapter = new HorizontalLRvAdapter2(mContext, strings);
            holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
        } else {
            holder.horizontalLRvAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Scroll state kept on the adapter, not the holder; both start at 0.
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
            // With no visible children the position is RecyclerView.NO_POSITION, no view is found,
            // and xOffset keeps its last value.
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
            // Item 2 first visible with left -30 and leftMargin 8 gives xOffset -38, so the row
            // scrolls back to item 2 at -38.
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }

    @Override
    public int getItemCount() {
        // A single row.
        return 1;
    }


    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        HorizontalLRvAdapter2 horizontalLRvAdapter;
        TextView tv_time;
        TextView tv_title;
        public TestAdapterViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            // tv_title is looked up in the libres library's R class rather than in this module's.
            tv_title = itemView.findViewById(com.dralevan.libres.R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.rv_horizontal);
        }
    }

}
