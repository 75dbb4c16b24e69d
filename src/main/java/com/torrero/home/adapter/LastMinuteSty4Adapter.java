/*
 * Shows one deal card: title and subtitle, plus the first dataset entry's image, price and
 * struck-through compared price. An hours/minutes/seconds countdown runs toward the start and then
 * the end of the btime–etime window. Binding fills the static views and the click handler.
 * Attaching starts the timer and detaching cancels it, so the countdown runs only while the card
 * is attached. A finished count to the start re-enters onViewAttachedToWindow to begin the count
 * to the end.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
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
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.qbafb.ibrarybasic.TimeUtils;

public class LastMinuteSty4Adapter extends DelegateAdapter.Adapter<LastMinuteSty4Adapter.TestAdapterViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;

    private long btime;
    private long etime;

    public LastMinuteSty4Adapter(Context context, LayoutHelper layoutHelper, int viewType, ModelBean modelBean) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mViewTypeItem = viewType;

        // Empty strings become 0. Non-numeric text makes Long.valueOf throw NumberFormatException.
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
        TestAdapterViewHolder viewHolder = new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count_sty4, parent, false));

        return viewHolder;
    }

    OnHomeExternalClickListener listener;
    ModelBean bean;

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder, final int position) {

        holder.title1tv.setText(bean.getExtend_data().getTitle());
        holder.titlesub.setText(bean.getExtend_data().getSubtitle());

        // The dataset must hold at least one entry, since only entry 0 is shown and linked.
        ModelBean.DatasetBean datasetBean = bean.getDataset().get(0);

        holder.faimg.loadUrlPlaceholder(datasetBean.getPath());
        holder.tpr.setText(datasetBean.getPreprice());

        holder.tcp.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        // tcp shows cprice with a "¥ " prefix, while tpr shows preprice exactly as given.
        holder.tcp.setText("¥ " + datasetBean.getCprice());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is looked up again from entry 0 at click time. listener is read without
                // a null check, so setItemClickListener must be called before the card can be
                // tapped.
                listener.onItemClick(bean.getDataset().get(0).getLink());
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(final TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter" );

        // Clearing the timer stops ticks into an off-screen holder and lets the next attach start
        // fresh from the current time.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        Log.i("FromWindow", "onViewAttachedToWindow: LastMinuteSty2Adapter" );

        long diff = Long.valueOf(TimeUtils.getSysTime());
        long countTime = 0 ;
        // This value is recorded at attach time and tells onFinish whether to re-enter
        // onViewAttachedToWindow for the count to the end.
        final boolean toStart = diff < btime;

        if(holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        // btime, etime and the system time must share one unit, which the ×1000 below treats as
        // seconds. If the time equals etime exactly, no branch matches and countTime
        // stays 0.
        if(diff < btime) {
            //距离活动开始
            countTime = btime - diff;
        } else if(diff >= btime && diff < etime) {
            //距离活动结束
            countTime = etime - diff;
        } else if(diff > etime) {
            //活动结束
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }

        holder.countDownTimer = new CountDownTimer(1000 * countTime,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished/1000/60/60/24;
                long hour = (millisUntilFinished/1000/60/60) - (day*24);
                long min = (millisUntilFinished/1000/60)-(day*24*60)-(hour*60);
                long s = (millisUntilFinished/1000)-(day*24*60*60)-(hour*60*60)-(min*60);

                // Days are folded into hours, so hours can pass 24. For example, 90,061,000 ms
                // gives day 1 and hour 1, shown as "25", "01", "01". Only values under 10 get a
                // leading zero.
                holder.tv_h.setText((day * 24 + hour) < 10 ? "0"+(day * 24 + hour) : (day * 24 + hour)+"");
                holder.tv_m.setText(min < 10 ? "0"+min : min+"");
                holder.tv_s.setText(s < 10 ? "0"+s : s+"");
            }

            @Override
            public void onFinish() {
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
                if (toStart) {
                    // Re-entry recomputes from the current time. If that time has reached btime,
                    // toStart is false and the chain stops after the count to etime.
                    onViewAttachedToWindow(holder);
                }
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

    /**
     * Holds the timer this holder owns between attach and detach, together with the views looked
     * up once in the constructor.
     */
    class TestAdapterViewHolder extends RecyclerView.ViewHolder {

        CountDownTimer countDownTimer;

        TextView tv_h;
        TextView tv_m;
        TextView tv_s;

        TextView title1tv;
        TextView titlesub;

        FaceBookImageView faimg;

        TextView tcp;
        TextView tpr;

        public TestAdapterViewHolder(View itemView) {
            super(itemView);

            tv_h = (TextView)itemView.findViewById(R.id.tv_h);
            tv_m = (TextView)itemView.findViewById(R.id.tv_m);
            tv_s = (TextView)itemView.findViewById(R.id.tv_s);

            title1tv = (TextView)itemView.findViewById(R.id.title1tv);
            titlesub = (TextView)itemView.findViewById(R.id.titlesub);

            faimg = (FaceBookImageView)itemView.findViewById(R.id.faimg);

            tcp = (TextView)itemView.findViewById(R.id.tcp);
            tpr = (TextView)itemView.findViewById(R.id.tpr);
        }

    }

}
