/*
 * Shows a ModelBean's dataset as one horizontally scrolling list that fills a single full-width
 * slot of a vlayout DelegateAdapter. onBindViewHolder gives the holder's inner RecyclerView a new
 * horizontal LinearLayoutManager and a HorizontalSty10ItemAdapter over the same list, and passes a
 * tapped item's link to the listener set through setExternalClickListener. When the row is
 * detached, the scroll position is saved on the adapter, and it is applied again when the row is
 * attached, so it survives the view leaving the screen.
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

public class LastMinuteSty10Adapter extends DelegateAdapter.Adapter<LastMinuteSty10Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private List<ModelBean.DatasetBean> dataset;
    /**
     * onViewDetachedFromWindow writes the first visible item's position and left offset here, and
     * onViewAttachedToWindow reads them. Both start at 0, so the first attach scrolls to the
     * start.
     */
    private int firstVisibleItemPosition;
    private int xOffset;
    private OnHomeExternalClickListener externalClickListener;

    public LastMinuteSty10Adapter(Context mContext, ModelBean bean) {
        this.mContext = mContext;
        dataset=bean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The whole dataset sits in the one inner list, so this delegate adds exactly one row.
        return 1;
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_hon_sty10, parent, false));
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.horizontalLRvAdapter = new HorizontalSty10ItemAdapter(mContext,dataset);
        holder.horizontalLRvAdapter .setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tap position indexes dataset directly because the inner adapter was built
                // from this same list.
                externalClickListener.onItemClick(dataset.get(position).getLink());
            }
        });
        holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
    }

    @Override
    public int getItemViewType(int position) {
        // This fixed constant covers the single row; onCreateViewHolder ignores viewType and
        // inflates plugins_hon_sty10.
        return 83;
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Example: if item 3 is first visible with getLeft() -40 and leftMargin 10, the saved pair
        // is (3, -50), and scrollToPositionWithOffset later puts item 3's margin edge 50 px before
        // the list start.
        if (holder.recyclerView != null) {
            //获取recyclerView的layoutManager
            LinearLayoutManager manager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            //获取第一个可见view的位置
            firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            //获取第一个可见view
            View firstVisibleItemView = manager.findViewByPosition(firstVisibleItemPosition);
            // With no view for that position, only the position is updated and xOffset keeps its
            // earlier value.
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
        // This is the manager that onBindViewHolder installed, so the saved position replaces the
        // new manager's default start at position 0.
        if (holder.recyclerView != null) {
            //获取recyclerView的layoutManager
            LinearLayoutManager manager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            //设置保存的第一个可见view的位置，及偏移量
            manager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        HorizontalSty10ItemAdapter horizontalLRvAdapter;
        TestAdapterViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.swd);
        }
    }

    /**
     * Each click handler reads this field when tapped, so a listener set after binding still takes
     * effect.
     */
    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
}
