/*
 * Shows a timed promotion block as one vlayout item: a title image, a horizontal list of the
 * model's dataset entries, and a day, hour, minute and second countdown built from the begin and
 * end times in the extended data. Binding sets up the inner list and its click forwarding.
 * Attaching to the window restores the inner list's scroll position and starts a CountDownTimer,
 * while detaching saves that position and cancels the timer. The position lives in adapter fields,
 * so it carries over from one detach to the next attach.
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
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.qbafb.ibrarybasic.TimeUtils;

import java.util.List;

public class RecommendSty4Adapter extends DelegateAdapter.Adapter<RecommendSty4Adapter.TestAdapterViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    /**
     * Saved on detach and replayed on attach, so the inner horizontal list reopens where the user
     * left it.
     */
    private int firstVisibleItemPosition;
    private int xOffset;
    private long btime, etime;
    private ModelBean bean;
    private OnHomeExternalClickListener listener;

    public RecommendSty4Adapter(Context context, LayoutHelper helper, int viewTypeItem, ModelBean bean) {
        this.mContext = context;
        mLayoutHelper = helper;
        mViewTypeItem = viewTypeItem;

        // An empty time string becomes 0. Non-empty begin and end times must be whole numbers, or
        // Long.valueOf throws NumberFormatException here in the constructor.
        btime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getBtime()) ? "0" : bean.getExtend_data().getBtime());
        etime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getEtime()) ? "0" : bean.getExtend_data().getEtime());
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
    public RecommendSty4Adapter.TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendSty4Adapter.TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendSty4Adapter.TestAdapterViewHolder holder, int position) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);

        holder.horizontalLSty2Adapter = new HorizontalLSty2Adapter(mContext, bean.getDataset());
        holder.recyclerView.setAdapter(holder.horizontalLSty2Adapter);

        if (holder.horizontalLSty2Adapter != null) {
            holder.horizontalLSty2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position from the inner adapter indexes bean's dataset directly, since
                    // the inner adapter was built from that same list.
                    listener.onItemClick(bean.getDataset().get(position).getLink());
                }
            });
        }
        List<ModelBean.ExtendDataBean.ImgBean> imgList = bean.getExtend_data().getImg();
        holder.img_title.loadUrl(imgList.get(0).getPath());
    }

    @Override
    public void onViewDetachedFromWindow(RecommendSty4Adapter.TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter");
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Records which inner item was first visible and how far its left edge, less its left
            // margin, sits from the list's start. For example, a left of -40 with a margin of 10
            // saves an offset of -50.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View viewByPosition = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (viewByPosition != null) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) viewByPosition.getLayoutParams();
                xOffset = viewByPosition.getLeft() - p.leftMargin;
            }
        }
        if (holder.countDownTimer != null) {
            // Cancelling and clearing the timer stops ticks from updating views that are off
            // screen; attach creates a new one.
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(final RecommendSty4Adapter.TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("FromWindow", "onViewAttachedToWindow: LastMinuteSty2Adapter");
        if (holder.recyclerView != null)
            ((LinearLayoutManager) holder.recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);

        // The current time is compared with btime and etime in the same unit. The remaining gap is
        // later multiplied by 1000 to give the timer milliseconds, so all three are treated as
        // seconds.
        long aimTime = Long.valueOf(TimeUtils.getSysTime());
        long distancetimestr = 0;
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Before btime the label counts down to the start and the timer runs to btime. Between the
        // two times it runs to etime. After etime the ended label is shown with every field at 00,
        // and the method returns without starting a timer.
        if (aimTime < btime) {
            holder.tt.setText("距离活动开始");
            distancetimestr = btime - aimTime;

        } else if (aimTime > btime && aimTime < etime) {
            holder.tt.setText("距离活动结束");
            distancetimestr = etime - aimTime;
        }else if (aimTime > etime){
            holder.tt.setText("活动已结束");
            holder.tv_d.setText("00");
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }

        // Ticks every second, with the first tick coming straight after start(). onFinish sets
        // every field to 00 when the gap runs out.
        holder.countDownTimer = new CountDownTimer(distancetimestr * 1000, 1000) {
            @Override

            public void onTick(long millisUntilFinished) {
                // Splits the remaining seconds into days, hours, minutes and seconds. For example,
                // 93784000 ms gives 93784 s: 1 day (86400), 2 hours (7200 of the 7384 left), 3
                // minutes (180 of 184) and 4 seconds, shown as 01, 02, 03, 04.
                long totalseconds = millisUntilFinished / 1000;
                long day = totalseconds / (24 * 60 * 60);
                long hour = (totalseconds - day * 24 * 60 * 60) / (60 * 60);
                long minite = (totalseconds - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
                long seconds = totalseconds - day * 24 * 60 * 60 - hour * 60 * 60 - minite * 60;
                holder.tv_d.setText(day < 10 ? "0" + day : day + "");
                holder.tv_h.setText(hour < 10 ? "0" + hour : hour + "");
                holder.tv_m.setText(minite < 10 ? "0" + minite : minite + "");
                holder.tv_s.setText(seconds < 10 ? "0" + seconds : seconds + "");
            }

            @Override
            public void onFinish() {
                holder.tv_d.setText("00");
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
            }
        };
        holder.countDownTimer.start();
    }

    public void setItemClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;

    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        CountDownTimer countDownTimer;
        HorizontalLSty2Adapter horizontalLSty2Adapter;
        TextView tv_d, tv_h, tv_m, tv_s, tt;
        RecyclerView recyclerView;
        FaceBookImageView img_title;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            tv_d = (TextView) itemView.findViewById(R.id.tv_d);
            tv_h = (TextView) itemView.findViewById(R.id.tv_h);
            tv_m = (TextView) itemView.findViewById(R.id.tv_m);
            tv_s = (TextView) itemView.findViewById(R.id.tv_s);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_horizontal);
            img_title = (FaceBookImageView) itemView.findViewById(R.id.img_title);
            tt = itemView.findViewById(R.id.tt);
        }
    }
}
