/*
 * Shows a countdown card with an image, a title and a subtitle from extend_data, counting down in
 * days, hours, minutes and seconds to the start of the btime–etime window and then to its end.
 * onBindViewHolder fills only the static views. The timer is built in onViewAttachedToWindow and
 * cancelled in onViewDetachedFromWindow, so it runs only while the card is attached. When a count
 * to the start finishes, onFinish calls onViewAttachedToWindow again, which recomputes from the
 * new time.
 */
package com.torrero.home.adapter;

import android.content.Context;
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

public class LastMinuteSty3Adapter  extends DelegateAdapter.Adapter<LastMinuteSty3Adapter.TestAdapterViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;

    private long btime;
    private long etime;

    public LastMinuteSty3Adapter(Context context, LayoutHelper layoutHelper, int viewType, ModelBean modelBean) {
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
        TestAdapterViewHolder viewHolder = new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_time_count_sty3, parent, false));

        return viewHolder;
    }

    OnHomeExternalClickListener listener;
    ModelBean bean;

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder, final int position) {

        // Only the first image entry is read, so the image list must not be empty.
        holder.ii.loadUrl(bean.getExtend_data().getImg().get(0).getPath());
        holder.tt.setText(bean.getExtend_data().getTitle());
        holder.tg.setText(bean.getExtend_data().getSubtitle());
    }

    @Override
    public void onViewDetachedFromWindow(final TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter" );

        // Clearing the timer stops ticks into an off-screen holder and lets the next attach build
        // a fresh one from the current time.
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
        // This value is recorded before the branches so onFinish knows whether this timer counted
        // toward the start. It is final because the anonymous timer reads it.
        final boolean toStart = diff < btime;

        // Stops any timer left by an earlier attach, so only one timer writes to the views.
        if(holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        // btime, etime and the system time must share one unit, which the ×1000 below treats as
        // seconds. If the time equals etime exactly, no branch matches and countTime
        // stays 0 for a zero-length timer.
        if(diff < btime) {
            //距离活动开始
            countTime = btime - diff;
        } else if(diff >= btime && diff < etime) {
            //距离活动结束
            countTime = etime - diff;
        } else if(diff > etime) {
            //活动结束
            holder.tv_d.setText("00");
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }

        // CountDownTimer takes milliseconds, hence 1000 * countTime, and it ticks once a second.
        holder.countDownTimer = new CountDownTimer(1000 * countTime,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // 3,725,000 ms is 3,725 s, giving day 0, hour 1, min 62−60 = 2 and s 3725−3600−120
                // = 5, shown as "00", "01", "02", "05".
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
                if (toStart) {
                    // Suppose btime is 60 s ahead and etime 3,600 s ahead. The first timer lasts
                    // 60 s. On re-entry, if the time has reached btime, toStart is false and the
                    // new timer counts the rest of the time to etime. Its onFinish then does not
                    // re-enter.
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

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {

        CountDownTimer countDownTimer;

        TextView tv_d;
        TextView tv_h;
        TextView tv_m;
        TextView tv_s;

        TextView tt;
        TextView tg;
        FaceBookImageView ii;

        public TestAdapterViewHolder(View itemView) {
            super(itemView);

            tv_d = (TextView)itemView.findViewById(R.id.tv_d);
            tv_h = (TextView)itemView.findViewById(R.id.tv_h);
            tv_m = (TextView)itemView.findViewById(R.id.tv_m);
            tv_s = (TextView)itemView.findViewById(R.id.tv_s);

            ii = (FaceBookImageView) itemView.findViewById(R.id.ii);

            tt = (TextView)itemView.findViewById(R.id.tt);
            tg = (TextView)itemView.findViewById(R.id.tg);
        }
    }
}
