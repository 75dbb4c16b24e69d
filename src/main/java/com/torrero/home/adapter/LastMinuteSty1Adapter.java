/*
 * Shows a countdown block whose body is a horizontal list of dataset items, with a header image, a
 * title, a phase label and hours/minutes/seconds digits. The caller supplies the layout helper and
 * view type. Binding builds a horizontal LinearLayoutManager and a HorizontalLSty1Adapter over the
 * dataset, and forwards item clicks to the external listener with that item's link. On detach the
 * list's scroll position is saved in adapter fields and the countdown is cancelled. On attach the
 * position is restored and a new countdown starts from the current time, moving from the start
 * phase to the end phase when it reaches btime.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.qbafb.ibrarybasic.TimeUtils;

import java.util.List;

public class LastMinuteSty1Adapter extends DelegateAdapter.Adapter<LastMinuteSty1Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private OnHomeExternalClickListener listener;
    private long timeStmap;
    /**
     * Scroll state of the horizontal list, written on detach and read on attach. It lives on the
     * adapter rather than the holder, so it outlives holder recycling.
     */
    private int firstVisibleItemPosition;
    private int xOffset;
    private long btime;
    private long etime;
    private List<ModelBean.DatasetBean> modellist;
    private ModelBean bean;

    public LastMinuteSty1Adapter(Context mContext, LayoutHelper mLayoutHelper, int mViewTypeItem, ModelBean bean) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        this.mViewTypeItem = mViewTypeItem;
        // Null or empty strings become 0. The values are compared with TimeUtils.getSysTime() and
        // multiplied by 1000 for CountDownTimer, so they are seconds.
        btime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getBtime()) ? "0" : bean.getExtend_data().getBtime());
        etime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getEtime()) ? "0" : bean.getExtend_data().getEtime());
        modellist = bean.getDataset();
        this.bean = bean;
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
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count1, parent, false));
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        holder.horizontalLSty1Adapter = new HorizontalLSty1Adapter(mContext, modellist);
        holder.recyclerView.setAdapter(holder.horizontalLSty1Adapter);
        if (holder.horizontalLSty1Adapter != null) {
            holder.horizontalLSty1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position comes from the child adapter, which is given the same modellist, so
                    // it indexes that list directly. listener must already be set through
                    // setItemClickListener.
                    listener.onItemClick(modellist.get(position).getLink());
                }
            });

        }
        // FIT_XY stretches the header image to the view bounds and ignores its aspect ratio.
        holder.img_lightning.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        holder.img_lightning.loadUrl(bean.getExtend_data().getImg().get(0).getPath());
        holder.tv_title.setText(bean.getExtend_data().getTitle());
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Records the first visible item and its left edge less its left margin. For example,
            // an item at left −40 with leftMargin 10 gives xOffset −50. If findViewByPosition
            // returns no view, xOffset keeps its previous value.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // no visible item when the list is empty
            if (firstVisibleItemView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstVisibleItemView.getLayoutParams();
                xOffset = firstVisibleItemView.getLeft() - layoutParams.leftMargin;
            }
        }
        // Cancelling and clearing the timer stops ticks into an off-screen view. Attach creates a
        // new one.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }

    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("FromWindow", "onViewAttachedToWindow: LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // The cast relies on onBindViewHolder having set a LinearLayoutManager.
            linearLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }

        long nowTime = Long.valueOf(TimeUtils.getSysTime());
        long timestamp = nowTime;
        // Cancels any held timer, so two timers never drive the same digits.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        long interval = 0;
        // Before btime the timer counts to the start, and strictly between btime and etime it
        // counts to the end. Example: btime 1000, etime 4600 and now 2000 give interval 2600, a
        // 2600000 ms timer toward the end.
        if (timestamp < btime) {
            holder.tv_title_second.setText("距离活动开始");
            interval = btime - timestamp;
        } else if (timestamp <= btime || !(timestamp < etime)) {
            if (timestamp > etime) {
                holder.tv_title_second.setText("活动已结束");
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
                return;
            }

        } else {
            holder.tv_title_second.setText("距离活动结束");
            interval = etime - nowTime;
        }

        // The tick arithmetic folds days into hours, so 90061 remaining seconds show as 25 01 01.
        holder.countDownTimer = new CountDownTimer(interval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                long d = second / (24 * 60 * 60);
                long h = second / (60 * 60) - d * 24;
                long m = second / 60 - d * 24 * 60 - h * 60;
                long s = second - d * 24 * 60 * 60 - h * 60 * 60 - m * 60;

                h += d * 24;
                holder.tv_h.setText(h < 10 ? "0" + h : h + "");
                holder.tv_m.setText(m < 10 ? "0" + m : m + "");
                holder.tv_s.setText(s < 10 ? "0" + s : s + "");
            }

            @Override
            public void onFinish() {
                // Also runs when the count to the start reaches zero. If the activity is still
                // running then, a new count runs to etime; otherwise the ended label shows.
                long now = Long.valueOf(TimeUtils.getSysTime());
                if (now < etime) {
                    // phase lets the follow-up timer reuse this timer's tick formatting and finish
                    // handling. When the follow-up ends, phase.onFinish runs again, finds now >=
                    // etime and shows the ended state. Example: with btime 1000 and etime 4600,
                    // the start count ends at 1000 and a 3600000 ms end count begins.
                    final CountDownTimer phase = this;
                    holder.tv_title_second.setText("距离活动结束");
                    // Storing the follow-up in holder.countDownTimer lets onViewDetachedFromWindow
                    // cancel it the same way as the first timer.
                    holder.countDownTimer = new CountDownTimer((etime - now) * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            phase.onTick(millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            phase.onFinish();
                        }
                    };
                    holder.countDownTimer.start();
                    return;
                }
                holder.tv_title_second.setText("活动已结束");
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
            }
        };
        holder.countDownTimer.start();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_h;
        TextView tv_m;
        TextView tv_s;
        TextView tv_title;
        TextView tv_title_second;
        RecyclerView recyclerView;
        HorizontalLSty1Adapter horizontalLSty1Adapter;
        CountDownTimer countDownTimer;
        FaceBookImageView img_lightning;


        TestAdapterViewHolder(View view) {
            super(view);
            tv_h = (TextView) view.findViewById(R.id.tv_h);
            tv_m = (TextView) view.findViewById(R.id.tv_m);
            tv_s = (TextView) view.findViewById(R.id.tv_s);

            recyclerView = (RecyclerView) view.findViewById(R.id.rv_horizontal);
            img_lightning = (FaceBookImageView) view.findViewById(R.id.img_lightning);
            // tv_title is looked up with an id from the library's R class, not this module's.
            tv_title = (TextView) view.findViewById(com.dralevan.libres.R.id.tv_title);
            tv_title_second = (TextView) view.findViewById(R.id.tv_title_second);

        }
    }

    /**
     * 设置监听事件
     */
    public void setItemClickListener(OnHomeExternalClickListener listener) {
        // Must be set before any list item is tapped, since the item click handler uses this field
        // directly.
        this.listener = listener;
    }
}
