/*
 * Supplies one block to a VLayout DelegateAdapter page. The block is a single row holding a
 * featured image with title, subtitle and price from the model's extend data, next to a horizontal
 * RecyclerView of the model's dataset rendered by RqItemAdapter. Taps on the featured image and on
 * list items both go to the OnHomeExternalClickListener with the matching link, so
 * setExternalClickListener must be called before the row can be tapped. The nested list's scroll
 * position is saved into two adapter fields when the row detaches and reapplied when it
 * reattaches.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class HotCommoditySty2Adapter extends DelegateAdapter.Adapter<HotCommoditySty2Adapter.TestAdapterViewHolder> {

    private Context mContext;
    private List<ModelBean.DatasetBean> datasetBeans;
    private ModelBean modelBean;

    private OnHomeExternalClickListener externalClickListener;

    /**
     * The dataset list obtained here is what every later bind hands to the nested item adapter.
     */
    public HotCommoditySty2Adapter(Context context, ModelBean modelBean) {
        this.mContext = context;
        this.modelBean = modelBean;
        this.datasetBeans = modelBean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper lays the single row out as an ordinary linear item.
        return new LinearLayoutHelper();
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_rq, parent, false));
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, final int position) {
        // Each bind builds a new layout manager and item adapter, which resets the nested list;
        // the attach hook below then scrolls it back. Any exception while binding is printed and
        // reported to Bugly instead of crashing, leaving the row partly filled.
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.itemAdapter = new RqItemAdapter(mContext, datasetBeans);
            holder.itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    externalClickListener.onItemClick(datasetBeans.get(position).getLink());
                }
            });
            holder.recyclerView.setAdapter(holder.itemAdapter);
            //第一个空位
            holder.facimg.loadUrlPlaceholderFitXy(modelBean.getExtend_data().getImg().get(0).getPath());
            holder.tf.setText(modelBean.getExtend_data().getTitle());
            holder.ts.setText(modelBean.getExtend_data().getSubtitle());
            holder.tp.setText("￥"+modelBean.getExtend_data().getPreprice());
            holder.facimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is read when the image is tapped, so it reflects the model's extend
                    // data at that moment.
                    externalClickListener.onItemClick(modelBean.getExtend_data().getImg().get(0).getLink());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public int getItemCount() {
        // The block is always exactly one row, whatever the dataset size; the dataset's items
        // appear inside the nested list.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type, and onCreateViewHolder ignores viewType, so
        // the value only affects how the parent recycles this holder.
        return 38;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        FaceBookImageView facimg;
        TextView tf;
        TextView ts;
        TextView tp;
        /**
         * Kept on the holder so each bind replaces the adapter of this row's nested list.
         */
        RqItemAdapter itemAdapter;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            tf = itemView.findViewById(R.id.tf);
            ts = itemView.findViewById(R.id.ts);
            tp = itemView.findViewById(R.id.tp);
            // The nested list's id comes from the library module's resources rather than the app's
            // R.
            recyclerView = itemView.findViewById(com.dralevan.libres.R.id.rv);
            facimg = itemView.findViewById(R.id.facimg);

        }
    }

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    /**
     * The saved scroll state is held on the adapter, not on a holder; with one row there is one
     * nested list to track.
     */
    private int firstVisibleItemPosition;
    private int xOffset;

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)holder.recyclerView.getLayoutManager();
            // 记录位置
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // When nothing is laid out, for example with an empty list, no view is found and the
            // previous offset is kept.
            if (firstVisibleItemView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstVisibleItemView.getLayoutParams();
                // Subtracting the margin matches scrollToPositionWithOffset, which places the
                // item's start including its margin. For example, left 40 px with a 16 px margin
                // stores 24, and reattaching restores the same partial scroll.
                xOffset = firstVisibleItemView.getLeft() - layoutParams.leftMargin;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Reapplies what the last detach saved; before any detach both fields are 0, which shows
        // the first item with no offset.
        if (holder.recyclerView != null) {
            ((LinearLayoutManager)holder.recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }
}
