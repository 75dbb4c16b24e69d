/*
 * Shows one promotional block: a headline image with a title, subtitle and tag from the model's
 * extended data, three fixed item cards from its dataset, and an hours/minutes/seconds countdown.
 * The constructor parses the begin and end times once. onBindViewHolder fills in text and images
 * and wires each card's click to the external listener with that card's link. The countdown is not
 * started at bind time. It is started on each attach to the window from the current system time
 * and cancelled on detach, so each holder has a CountDownTimer only while its view is on screen.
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
import com.qbafb.ibrarybasic.TimeUtils;

import java.util.List;

public class LastMinuteSty13Adapter extends DelegateAdapter.Adapter<LastMinuteSty13Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private ModelBean bean;
    List<ModelBean.DatasetBean> dataset;
    private static final int TYPE_BASE = 105;
    private OnHomeExternalClickListener listener;
    private int firstVisibleItemPosition;
    private int xOffset;
    /**
     * Begin and end of the countdown window. They are compared directly with
     * TimeUtils.getSysTime() and the remaining difference is multiplied by 1000 before it goes to
     * CountDownTimer, so they are treated as seconds.
     */
    private long btime;
    private long etime;

    public LastMinuteSty13Adapter(Context mContext, ModelBean bean) {
        this.mContext = mContext;
        // Null or empty strings become 0, so an unset btime counts as already started for any
        // positive current time. Non-numeric text makes Long.valueOf throw NumberFormatException.
        btime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getBtime()) ? "0" : bean.getExtend_data().getBtime());
        etime = Long.valueOf(TextUtils.isEmpty(bean.getExtend_data().getEtime()) ? "0" : bean.getExtend_data().getEtime());
        this.bean = bean;
        this.dataset = bean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A SingleLayoutHelper holds exactly one item, which matches getItemCount returning 1.
        return new SingleLayoutHelper();
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_lm_sty13, parent, false));
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {
        holder.titleText.setText(bean.getExtend_data().getTitle());
        holder.subtitleText.setText(bean.getExtend_data().getSubtitle());
        holder.tagText.setText(bean.getExtend_data().getTag().get(0));
        holder.mainImage.loadUrl(bean.getExtend_data().getImg().get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);

        holder.item0Title.setText(dataset.get(0).getTitle());
        holder.item0Subtitle.setText(dataset.get(0).getSubtitle());
        holder.item0TagOne.setText(dataset.get(0).getTag_one().get(0));
        holder.item0TagTwo.setText(dataset.get(0).getTag_two().get(0));
        holder.item0Image.loadUrl(dataset.get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);

        holder.item1Title.setText(dataset.get(1).getTitle());
        holder.item1Subtitle.setText(dataset.get(1).getSubtitle());
        holder.item1TagOne.setText(dataset.get(1).getTag_one().get(0));
        holder.item1TagTwo.setText(dataset.get(1).getTag_two().get(0));
        holder.item1Image.loadUrl(dataset.get(1).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);

        holder.item2Title.setText(dataset.get(2).getTitle());
        holder.item2Subtitle.setText(dataset.get(2).getSubtitle());
        holder.item2TagOne.setText(dataset.get(2).getTag_one().get(0));
        holder.item2TagTwo.setText(dataset.get(2).getTag_two().get(0));
        holder.item2Image.loadUrl(dataset.get(2).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);

        // Each click handler uses listener directly, so setExternalClickListener must be called
        // before the user can tap. The link is looked up from bean or dataset at click time.
        holder.mainImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(bean.getExtend_data().getImg().get(0).getLink());
            }
        });

        holder.item0Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(dataset.get(0).getLink());
            }
        });

        holder.item1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(dataset.get(1).getLink());
            }
        });

        holder.item2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(dataset.get(2).getLink());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The whole block is one item, and its contents come from bean rather than from position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_BASE;
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("FromWindow", "onViewDetachedFromWindow: LastMinuteSty2Adapter");
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }

    }

    @Override
    public void onViewAttachedToWindow(TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("FromWindow", "onViewAttachedToWindow: LastMinuteSty2Adapter");
        // The string from getSysTime must parse as a long in the same unit as btime and etime,
        // since it is compared with them directly.
        long nowTime = Long.valueOf(TimeUtils.getSysTime());
        long timestamp = nowTime;
        // Cancels any timer still held, so two timers never update the same TextViews.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        long beforeTime = btime - timestamp;//开始时间差
        long afterTime = etime - timestamp;//结束时间差
        long interval = 0;
        // Before btime the timer counts down to the start, and strictly between btime and etime it
        // counts down to the end. Example: btime 1000, etime 4600 and now 900 give interval 100, a
        // 100000 ms timer.
        if (timestamp < btime) {
            interval = beforeTime;
        } else if (timestamp <= btime || !(timestamp < etime)) {
            if (timestamp > etime) {
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
                return;
            }
        } else {
            interval = afterTime;
        }

        // When counting toward btime, onFinish only shows zeros. The count toward etime begins at
        // the next attach, which recomputes the case from the current time.
        holder.countDownTimer = new CountDownTimer(interval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining seconds into days, hours, minutes and seconds, then folds
                // the days back into hours, so hours can exceed 23. Example: 90061 s gives d 1, h
                // 25 − 24 = 1, m 1501 − 1440 − 60 = 1 and s 1. h then becomes 25, so the display
                // reads 25 01 01.
                long second = millisUntilFinished / 1000;
                long d = second / (24 * 60 * 60);
                long h = second / (60 * 60) - d * 24;
                long m = second / 60 - d * 24 * 60 - h * 60;
                long s = second - d * 24 * 60 * 60 - h * 60 * 60 - m * 60;

                h = h + d * 24;
                // Pads single digits with a leading zero, while values of 10 or more print as they
                // are.
                holder.tv_h.setText(h < 10 ? "0" + h : h + "");
                holder.tv_m.setText(m < 10 ? "0" + m : m + "");
                holder.tv_s.setText(s < 10 ? "0" + s : s + "");
            }

            @Override
            public void onFinish() {
                holder.tv_h.setText("00");
                holder.tv_m.setText("00");
                holder.tv_s.setText("00");
            }
        };
        holder.countDownTimer.start();
    }

    /**
     * Holds every view of the block plus this holder's own CountDownTimer, which only the attach
     * and detach callbacks create and cancel.
     */
    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainImageContainer;
        RelativeLayout item0Container;
        RelativeLayout item1Container;
        RelativeLayout item2Container;
        FaceBookImageView mainImage;
        FaceBookImageView item0Image;
        FaceBookImageView item1Image;
        FaceBookImageView item2Image;
        TextView titleText;
        TextView subtitleText;
        TextView tagText;
        TextView item0Title;
        TextView item0Subtitle;
        TextView item0TagOne;
        TextView item0TagTwo;
        TextView item1Title;
        TextView item1Subtitle;
        TextView item1TagOne;
        TextView item1TagTwo;
        TextView item2Title;
        TextView item2Subtitle;
        TextView item2TagOne;
        TextView item2TagTwo;

        TextView tv_h;
        TextView tv_m;
        TextView tv_s;
        CountDownTimer countDownTimer;

        /**
         * Looks up each child view once. An id missing from plugins_lm_sty13 leaves its field
         * null.
         */
        TestAdapterViewHolder(View view) {
            super(view);
            mainImageContainer = view.findViewById(R.id.wd);
            item0Container = view.findViewById(R.id.we);
            item1Container = view.findViewById(R.id.wx);
            item2Container = view.findViewById(R.id.wq);

            tv_h = view.findViewById(R.id.tv_h);
            tv_m = view.findViewById(R.id.tv_m);
            tv_s = view.findViewById(R.id.tv_s);

            mainImage = view.findViewById(R.id.tpj);
            item0Image = view.findViewById(R.id.tsj);
            item1Image = view.findViewById(R.id.ga);
            item2Image = view.findViewById(R.id.ec);
            titleText = view.findViewById(R.id.bgf);
            subtitleText = view.findViewById(R.id.yt);
            tagText = view.findViewById(R.id.ur);
            item0Title = view.findViewById(R.id.olk);
            item0Subtitle = view.findViewById(R.id.iu);
            item0TagOne = view.findViewById(R.id.tq);
            item0TagTwo = view.findViewById(R.id.rbv);
            item1Title = view.findViewById(R.id.tdf);
            item1Subtitle = view.findViewById(R.id.hjn);
            item1TagOne = view.findViewById(R.id.ko);
            item1TagTwo = view.findViewById(R.id.tfb);
            item2Title = view.findViewById(R.id.rtv);
            item2Subtitle = view.findViewById(R.id.ujh);
            item2TagOne = view.findViewById(R.id.tx);
            item2TagTwo = view.findViewById(R.id.kos);
        }
    }


    /**
     * 设置监听事件
     */
    public void setExternalClickListener(OnHomeExternalClickListener listener) {
        // Must be set before any click, since every click handler uses this field directly.
        this.listener = listener;
    }
}
