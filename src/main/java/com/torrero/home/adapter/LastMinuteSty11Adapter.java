/*
 * Shows two time-limited deals side by side in one vlayout row; each has an image, title, current
 * price, struck-through original price, percent sold and a live countdown. The constructor reads
 * dataset elements 0 and 1 and their begin and end times once. onBindViewHolder fills the static
 * views and sets click handlers that pass links to the listener given through
 * setExternalClickListener. Countdowns run only while the row is on screen: onViewAttachedToWindow
 * works out each deal's phase from the current clock and starts one CountDownTimer per deal, and
 * onViewDetachedFromWindow cancels both.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.qbafb.ibrarybasic.TimeUtils;

import java.util.List;

public class LastMinuteSty11Adapter extends DelegateAdapter.Adapter<LastMinuteSty11Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private List<ModelBean.DatasetBean> dataset;
    private OnHomeExternalClickListener externalClickListener;
    private String moreLink;
    /**
     * These are the begin and end times of deal 0 (btime, etime) and deal 1 (btime1, etime1). They
     * are in the same seconds unit as TimeUtils.getSysTime(), because their differences are
     * multiplied by 1000 to give CountDownTimer milliseconds.
     */
    private long btime, etime, btime1, etime1;
    public LastMinuteSty11Adapter(Context mContext, ModelBean bean) {
        this.mContext = mContext;
        dataset=bean.getDataset();
        // The "more" target comes from the bundle's extend_data rather than from any single item.
        moreLink=bean.getExtend_data().getMore_link();
        // The dataset needs at least two elements, since indices 0 and 1 are read here and in
        // onBindViewHolder. The times are parsed as int and then widened to long.
        btime=Integer.valueOf(dataset.get(0).getBtime());
        etime=Integer.valueOf(dataset.get(0).getEtime());
        btime1=Integer.valueOf(dataset.get(1).getBtime());
        etime1=Integer.valueOf(dataset.get(1).getEtime());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_hon_sty11, parent, false));
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {
        holder.faceBookImageView.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
        holder.faceBookImageView1.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
        holder.title.setText(dataset.get(0).getTitle());
        holder.title1.setText(dataset.get(1).getTitle());
        holder.price.setText("¥"+dataset.get(0).getPreprice());
        holder.price1.setText("¥"+dataset.get(1).getPreprice());
        // Both original prices are drawn struck through beside the current ¥ price.
        holder.cprice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        holder.cprice.setText("¥"+dataset.get(0).getCprice());
        holder.cprice1.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        holder.cprice1.setText("¥"+dataset.get(1).getCprice());
        holder.num.setText("已售"+dataset.get(0).getPercent()+"%");
        holder.num1.setText("已售"+dataset.get(1).getPercent()+"%");
        // The same percent string is shown as text after the 已售 prefix and parsed as an int to
        // fill the progress bar.
        holder.progress.setProgress(Integer.valueOf(dataset.get(0).getPercent()));
        holder.progress1.setProgress(Integer.valueOf(dataset.get(1).getPercent()));
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                externalClickListener.onItemClick(dataset.get(0).getLink());
            }
        });
        holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                externalClickListener.onItemClick(dataset.get(1).getLink());
            }
        });
        // Unlike the two deal panels, this button passes the bundle-level more link.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                externalClickListener.onItemClick(moreLink);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // This fixed constant covers the single row; onCreateViewHolder ignores viewType and
        // inflates plugins_hon_sty11.
        return 90;
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancelling keeps ticks from updating views while the row is off screen. The next attach
        // recomputes both phases from the clock, so the displayed time is correct again.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        if (holder.countDownTimer1 != null) {
            holder.countDownTimer1.cancel();
            holder.countDownTimer1 = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // One clock reading serves both deals, so their phases are judged at the same instant.
        long systemTime = Long.valueOf(TimeUtils.getSysTime());

        long countDownLong = 0;
        // Captured when the timer is made: it tells onFinish whether this timer counted toward the
        // start or toward the end.
        final boolean toStart = systemTime < btime;
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // If systemTime equals etime, no branch matches: countDownLong stays 0 and the
        // title is left as it was.
        if (systemTime <btime) {
            // Example: with btime 1000, etime 4600 and clock 400, this branch shows 距离开始 and
            // counts 600 seconds. At clock 1000 the next branch counts 3600 seconds to the end.
            holder.secondTitle.setText("距离开始");
            countDownLong = btime - systemTime;
        } else if (systemTime >= btime && systemTime<etime) {
            holder.secondTitle.setText("距离结束");
            countDownLong = etime - systemTime;
        }else if (systemTime > etime) {
            holder.secondTitle.setText("已结束");
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
        }
        // With countDownLong 0, CountDownTimer.start() calls onFinish() at once, which shows 已结束
        // and 00:00:00. When a start countdown reaches zero, onFinish attaches again, which starts
        // the end countdown.
        holder.countDownTimer = new CountDownTimer(countDownLong * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 90061000 ms left gives second 90061, day 1, hour 25-24=1, minute
                // 1501-1440-60=1 and s 90061-86400-3600-60=1, which shows as 25:01:01.
                long second = millisUntilFinished / 1000;
                long day = second / (60 * 60 * 24);
                long hour = (second / (60 * 60)) - (day * 24);
                long minute = (second / 60) - (day * 24 * 60) - (hour * 60);
                final long s = second - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60);
                // hourNew folds the days back into hours, so there is no day field and more than
                // 99 hours shows three digits. Values below 10 get a leading 0.
                long hourNew = hour + day * 24;
                holder.tv_h.setText(hourNew < 10 ? "0" + hourNew : "" + hourNew);
                holder.tv_m.setText(minute < 10 ? "0" + minute : "" + minute);
                holder.tv_s.setText(s < 10 ? "0" + s : "" + s);
            }

            @Override
            public void onFinish() {
                // Re-entering rebuilds the timers of both deals, not just this one, each from a
                // new clock reading. The cancel calls in that pass stop the old timers first.
                if (toStart) {
                    onViewAttachedToWindow(holder);
                    return;
                }
                holder.secondTitle.setText("已结束");
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
            }
        };
        holder.countDownTimer.start();
        if (holder.countDownTimer1 != null) {
            holder.countDownTimer1.cancel();
        }
        // Mirrors the block above for element 1, using btime1 and etime1, the views ending in 1,
        // and countDownTimer1.
        long countDownLong1 = 0;
        final boolean toStart1 = systemTime < btime1;
        if (systemTime < btime1) {
            holder.secondTitle1.setText("距离开始");
            countDownLong1 = btime1 - systemTime;
        } else if (systemTime >= btime1 && systemTime < etime1) {
            holder.secondTitle1.setText("距离结束");
            countDownLong1 = etime1 - systemTime;
        }else if (systemTime > etime1) {
            holder.secondTitle1.setText("已结束");
            holder.tv_h1.setText("00");
            holder.tv_m1.setText("00");
            holder.tv_s1.setText("00");
        }

        holder.countDownTimer1 = new CountDownTimer(countDownLong1 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                long day = second / (60 * 60 * 24);
                long hour = (second / (60 * 60)) - (day * 24);
                long minute = (second / 60) - (day * 24 * 60) - (hour * 60);
                final long s = second - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60);
                long hourNew = hour + day * 24;
                holder.tv_h1.setText(hourNew < 10 ? "0" + hourNew : "" + hourNew);
                holder.tv_m1.setText(minute < 10 ? "0" + minute : "" + minute);
                holder.tv_s1.setText(s < 10 ? "0" + s : "" + s);
            }

            @Override
            public void onFinish() {
                if (toStart1) {
                    onViewAttachedToWindow(holder);
                    return;
                }
                holder.secondTitle1.setText("已结束");
                holder.tv_h1.setText("00");
                holder.tv_m1.setText("00");
                holder.tv_s1.setText("00");
            }
        };
        holder.countDownTimer1.start();//一开始开启倒计时
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views ending in 1 belong to dataset element 1; the others belong to element 0.
         */
        TextView tv_h;
        TextView tv_m;
        TextView tv_s;
        TextView tv_h1;
        TextView tv_m1;
        TextView tv_s1;
        FaceBookImageView faceBookImageView,faceBookImageView1;
        TextView title,title1,price,price1,cprice,cprice1,num,num1,secondTitle,secondTitle1;
        ProgressBar progress,progress1;
        LinearLayout linearLayout,linearLayout1,more;

        /**
         * Kept on the holder so that detach cancels exactly the timers its attach started.
         */
        CountDownTimer countDownTimer,countDownTimer1;

        TestAdapterViewHolder(View view) {
            super(view);
            tv_h = (TextView) view.findViewById(R.id.tv_h);
            tv_m = (TextView) view.findViewById(R.id.tv_m);
            tv_s = (TextView) view.findViewById(R.id.tv_s);
            tv_h1 = (TextView) view.findViewById(R.id.tv_h1);
            tv_m1 = (TextView) view.findViewById(R.id.tv_m1);
            tv_s1 = (TextView) view.findViewById(R.id.tv_s1);
            faceBookImageView=(FaceBookImageView)view.findViewById(R.id.ifs);
            faceBookImageView1=(FaceBookImageView)view.findViewById(R.id.ii);
            title=(TextView)view.findViewById(R.id.fgb);
            title1=(TextView)view.findViewById(R.id.titv);
            price=(TextView)view.findViewById(R.id.tfj);
            price1=(TextView)view.findViewById(R.id.oiy);
            cprice=(TextView)view.findViewById(R.id.pkv);
            cprice1=(TextView)view.findViewById(R.id.tfs);
            num=(TextView)view.findViewById(R.id.guh);
            num1=(TextView)view.findViewById(R.id.ygr);
            progress=(ProgressBar)view.findViewById(R.id.gty);
            progress1=(ProgressBar)view.findViewById(R.id.yeyu);
            secondTitle=(TextView)view.findViewById(R.id.tvj);
            secondTitle1=(TextView)view.findViewById(R.id.tvhs);
            linearLayout=(LinearLayout) view.findViewById(R.id.rug);
            linearLayout1=(LinearLayout) view.findViewById(R.id.sbn);
            more=(LinearLayout) view.findViewById(R.id.svg);
        }
    }

    /**
     * Every click handler reads this field when tapped, so a listener set after binding still
     * takes effect.
     */
    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
}
