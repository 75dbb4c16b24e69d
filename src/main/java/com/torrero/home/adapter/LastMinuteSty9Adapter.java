/*
 * Shows a single promotional card built from a ModelBean. It holds the first dataset entry with
 * its title, current price, struck-through original price and image, plus an extra title and image
 * from the bean's extend data. Each of the two areas sends its own link to the listener set
 * through setExternalClickListener. A countdown of hours, minutes and seconds runs on a
 * CountDownTimer kept in the view holder. The timer is started whenever the card is attached and
 * cancelled when it is detached, measured against start and end times parsed once in the
 * constructor.
 */
package com.torrero.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.torrero.R;
import com.torrero.home.entity.ModelBean;
import com.torrero.home.iview.OnHomeExternalClickListener;
import com.torrero.util.CommonUtils;
import com.qbafb.ibrarybasic.TimeUtils;

public class LastMinuteSty9Adapter extends DelegateAdapter.Adapter<LastMinuteSty9Adapter.TestAdapterViewHolder> {

    private Context mContext;
    private ModelBean bean;
    private OnHomeExternalClickListener externalClickListener;
    /**
     * Start and end of the countdown window. They are compared with TimeUtils.getSysTime, and
     * their difference is multiplied by 1000 to give the timer's milliseconds, so they are treated
     * as seconds.
     */
    private long btime, etime;

    public LastMinuteSty9Adapter(Context mContext, ModelBean data) {
        this.mContext = mContext;
        this.bean = data;

        // An empty string becomes 0. A non-empty value that is not a whole number makes
        // Long.valueOf throw NumberFormatException, so construction fails.
        btime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getBtime()) ? "0" : bean.getExtend_data().getBtime());
        etime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getEtime()) ? "0" : bean.getExtend_data().getEtime());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_lm_sty9, parent, false));
    }

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder, int position) {
        // Only the first dataset entry and the first extend image are used, so both lists need at
        // least one element when binding.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                externalClickListener.onItemClick(bean.getDataset().get(0).getLink());
            }
        });
        holder.extendImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                externalClickListener.onItemClick(bean.getExtend_data().getImg().get(0).getLink());
            }
        });
        // The title is shortened by CommonUtils.subString with a limit of 9.
        holder.itemTitle.setText(CommonUtils.subString(bean.getDataset().get(0).getTitle(), 9));
        holder.presentPrice.setText(bean.getDataset().get(0).getPreprice());
        // A strike-through marks the original price as the former price beside the present one.
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalPrice.setText("¥" + bean.getDataset().get(0).getCprice());
        holder.itemImage.loadUrl(bean.getDataset().get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
        holder.extendTitle.setText(bean.getExtend_data().getTitle());
        holder.extendImage.loadUrl(bean.getExtend_data().getImg().get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancelling stops ticks from updating a card that is off screen. Clearing the field
        // leaves the next attach to build a fresh timer.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Current time, compared directly with btime and etime, so it must be in the same unit.
        final long btime2 = Long.valueOf(TimeUtils.getSysTime());
        long time = 0;
        // Stops any timer still running so one holder never drives two countdowns.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Before the window it counts to the start, inside the window it counts to the end, and
        // after the end it shows 00:00:00 without starting a timer. Example: btime 1000, etime
        // 5000 and now 3000 give time 2000, which becomes a 2,000,000 ms timer.
        if (btime2 < btime) {
            time = btime - btime2;
        } else if (btime2 > btime && btime2 < etime) {
            time = etime - btime2 ;
        } else if (btime2 > etime) {
            holder.tv_h.setText("00");
            holder.tv_m.setText("00");
            holder.tv_s.setText("00");
            return;
        }
        // Ticks once per second across the remaining time converted to milliseconds.
        holder.countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long ss = 1000;
                long mi = ss * 60;
                long hh = mi * 60;
                long dd = hh * 24;
                // Splits the remaining milliseconds into days, hours, minutes and seconds, then
                // folds the days into hours, since no day field is shown. Example: 93,784,000 ms
                // is 1 day, 2 h, 3 min and 4 s, which displays as 26, 03, 04.
                long day = millisUntilFinished / dd;
                long hour = (millisUntilFinished - day * dd) / hh;
                long minute = (millisUntilFinished - day * dd - hour * hh) / mi;
                long second = (millisUntilFinished - day * dd - hour * hh - minute * mi) / ss;

                hour = hour + day * 24;

                // Values under 10 get a leading zero, and hours can grow past two digits.
                holder.tv_h.setText(hour < 10 ? "0" + hour : hour + "");
                holder.tv_m.setText(minute < 10 ? "0" + minute : minute + "");
                holder.tv_s.setText(second < 10 ? "0" + second : second + "");

            }

            @Override
            public void onFinish() {
                // When the timer runs out, the display rests at zero.
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
            }
        };
        holder.countDownTimer.start();
    }

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    @Override
    public int getItemCount() {
        // The card is a single item of the outer layout.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for the card.
        return 76;
    }

    /**
     * Holds the card's views and its timer. The timer lives here so that detach and attach reach
     * the one belonging to this card.
     */
    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout extendImageContainer, itemContainer;
        FaceBookImageView extendImage, itemImage;
        TextView extendTitle, presentPrice, originalPrice, itemTitle, tv_m, tv_s, tv_h;
        CountDownTimer countDownTimer;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            extendImageContainer = itemView.findViewById(R.id.okl);
            itemContainer = itemView.findViewById(R.id.ihj);
            tv_h = itemView.findViewById(R.id.tv_h);
            tv_m = itemView.findViewById(R.id.tv_m);
            tv_s = itemView.findViewById(R.id.tv_s);
            itemImage = itemView.findViewById(R.id.ut);
            extendImage = itemView.findViewById(R.id.rk);
            originalPrice = itemView.findViewById(R.id.sdf);
            presentPrice = itemView.findViewById(R.id.so);
            itemTitle = itemView.findViewById(R.id.er);
            extendTitle = itemView.findViewById(R.id.iu);
        }
    }
}
