/*
 * Shows one countdown block for a timed sale: a banner image, a horizontal list of the sale's
 * items, and a day/hour/minute/second timer toward the start or end of the btime–etime window.
 * onBindViewHolder builds the inner list and routes its item clicks to the listener.
 * onViewAttachedToWindow starts the timer and restores the inner scroll position that
 * onViewDetachedFromWindow saved into adapter fields. Detaching cancels the timer, so a countdown
 * runs only between attach and detach.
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

public class LastMinuteSty2Adapter extends DelegateAdapter.Adapter<LastMinuteSty2Adapter.TestAdapterViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;

    private long btime;
    private long etime;

    //记录滚动条的偏移量
    private int xOffset = 0;
    //记录第一位显示的元素的下标
    private int firstVisibleItemPosition = 0;

    public LastMinuteSty2Adapter(Context context, LayoutHelper layoutHelper, int viewType, ModelBean modelBean) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mViewTypeItem = viewType;

        // An empty btime or etime string becomes 0, so a missing start counts as already passed.
        // Non-numeric text makes Long.valueOf throw NumberFormatException.
        btime = Long.valueOf(TextUtils.isEmpty(modelBean.getExtend_data().getBtime()) ? "0" : modelBean.getExtend_data().getBtime());
        etime = Long.valueOf(TextUtils.isEmpty(modelBean.getExtend_data().getEtime()) ? "0" : modelBean.getExtend_data().getEtime());

        bean = modelBean;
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
        TestAdapterViewHolder viewHolder = new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count, parent, false));

        return viewHolder;
    }

    OnHomeExternalClickListener listener;
    ModelBean bean;

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder, final int position) {

        // A new layout manager and inner adapter are made on every bind, so the inner list starts
        // at its first item. onViewAttachedToWindow later casts this manager back to
        // LinearLayoutManager to apply the saved offset.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);

        holder.horizontalLSty2Adapter = new HorizontalLSty2Adapter(mContext, bean.getDataset());
        holder.recyclerView.setAdapter(holder.horizontalLSty2Adapter);

        if(holder.horizontalLSty2Adapter != null) {
            holder.horizontalLSty2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // The position reported by the horizontal list indexes the same dataset list
                    // that list was built from. listener is read without a null check, so
                    // setItemClickListener must be called before any item is tapped.
                    listener.onItemClick(bean.getDataset().get(position).getLink());
                }
            });
        }

        // Only the first image in extend_data is used, so the image list must not be empty.
        holder.img_title.loadUrlPlaceholderFitXy(bean.getExtend_data().getImg().get(0).getPath());
    }

    @Override
    public void onViewDetachedFromWindow(final TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter" );

        if(holder.recyclerView != null) {
            //定位条目第一位置
            LinearLayoutManager manager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            //获得当前显示的第一个位置
            firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            //获得当前显示位置的偏移量
            View firstView = manager.findViewByPosition(firstVisibleItemPosition);
            if (firstView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) firstView.getLayoutParams();
                // The offset is measured at the outer edge of the left margin. A first item with
                // left -40 and margin 10 stores -50, which scrollToPositionWithOffset reapplies on
                // the next attach. When firstView is null, the earlier xOffset is kept.
                xOffset = firstView.getLeft() - params.leftMargin;
            }
        }


        // Cancelling and clearing the timer stops ticks from writing into an off-screen holder.
        // The next attach then starts from the current time.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        Log.i("FromWindow", "onViewAttachedToWindow: LastMinuteSty2Adapter" );

        if(holder.recyclerView != null) {
            //恢复上一次的操作
            ((LinearLayoutManager) holder.recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }

        // getSysTime must yield a numeric string in the same unit as btime and etime.
        // CountDownTimer takes milliseconds, so the difference is multiplied by 1000, which treats
        // that unit as seconds.
        long diff = Long.valueOf(TimeUtils.getSysTime());
        long countTime = 0 ;

        if(holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        // When the time equals btime or etime exactly, no branch matches: countTime stays 0, tt
        // keeps its earlier text, and a zero-length timer runs. After a count to the start
        // finishes, the label changes only on the next attach.
        if(diff < btime) {
            //距离活动开始
            holder.tt.setText("距离活动开始");
            countTime = btime - diff;
        } else if(diff > btime && diff < etime) {
            //距离活动结束
            holder.tt.setText("距离活动结束");
            countTime = etime - diff;
        } else if(diff > etime) {
            //活动结束
            holder.tt.setText("活动已结束");
            holder.tv_d.setText("00");
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }

        holder.countDownTimer = new CountDownTimer(1000 * countTime,1000){
            @Override
            public void onTick(long millisUntilFinished) {

                // 90,061,000 ms is 90,061 s, giving day 1, hour 25−24 = 1, min 1501−1440−60 = 1
                // and s 1, each shown as "01". Values under 10 get a leading zero.
                long day = millisUntilFinished/1000/60/60/24;
                long hour = (millisUntilFinished/1000/60/60) - (day*24);
                long min = (millisUntilFinished/1000/60)-(day*24*60)-(hour*60);
                long s = (millisUntilFinished/1000)-(day*24*60*60)-(hour*60*60)-(min*60);

                holder.tv_d.setText(day < 10 ? "0"+day : day+"");
                holder.tv_h.setText(hour < 10 ? "0"+hour : hour+"");
                holder.tv_m.setText(min < 10 ? "0"+min : min+"");
                holder.tv_s.setText(s < 10 ? "0"+s : s+"");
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


    public void setItemClickListener(OnHomeExternalClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {

        CountDownTimer countDownTimer;

        TextView tv_d;
        TextView tv_h;
        TextView tv_m;
        TextView tv_s;

        TextView tt;
        FaceBookImageView img_title;

        RecyclerView recyclerView;

        HorizontalLSty2Adapter horizontalLSty2Adapter;


        public TestAdapterViewHolder(View itemView) {
            super(itemView);

            tv_d = (TextView)itemView.findViewById(R.id.tv_d);
            tv_h = (TextView)itemView.findViewById(R.id.tv_h);
            tv_m = (TextView)itemView.findViewById(R.id.tv_m);
            tv_s = (TextView)itemView.findViewById(R.id.tv_s);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_horizontal);
            img_title = (FaceBookImageView) itemView.findViewById(R.id.img_title);

            tt = (TextView)itemView.findViewById(R.id.tt);
        }

    }
}
