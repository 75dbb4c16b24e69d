/*
 * Shows a row of small circular avatars, one per string in the list passed to setDatas, each
 * loaded through FaceBookImageView. Views are created by index and cached in imageViews, so later
 * calls with the same or fewer items reuse them. Each call detaches all children and then re-adds
 * the ones it needs. Every avatar after the first gets a negative left margin, so the circles
 * overlap.
 */
package com.dralevan.libres;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleFlexboxLayout extends FlexboxLayout {

    /**
     * Cache indexed by position; it only grows, so it holds as many views as the longest list seen
     * so far.
     */
    private List<FaceBookImageView> imageViews;
    private List<String> mStrings;
    private int maxImgNum;
    private Context context;

    public CircleFlexboxLayout(Context context) {
        this(context, null);
    }

    public CircleFlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleFlexboxLayout);
        maxImgNum = ta.getInteger(R.styleable.CircleFlexboxLayout_maxImgNum, 0);
        ta.recycle();

        imageViews = new ArrayList<>();

    }


    public void setDatas(List<String> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int size = list.size();
        // Detaching every child first is what lets cached views be added again, because addView
        // refuses a view that still has a parent.
        removeAllViews();
        FaceBookImageView iv;
        for (int i = 0; i < size; i++) {
            iv = getView(i);
            if (iv == null) return;

            // 五张时最后一张显示"更多"图标
            if (size == 5) {
                if (i == size - 1) {
                    iv.loadRes(R.mipmap.ic_flexmore);
                } else {
                    iv.loadUrl(list.get(i));
                }
            } else {
                iv.loadUrl(list.get(i));
            }
            addView(iv);
        }
        requestLayout();
    }

    private FaceBookImageView getView(int i) {
        FaceBookImageView iv;
        if (i < imageViews.size()) {
            iv = imageViews.get(i);
        } else {
            iv = initView(i);
            imageViews.add(iv);
        }

        return iv;
    }

    private FaceBookImageView initView(int pos) {
        FaceBookImageView imageView = new FaceBookImageView(context);
        RoundingParams param = RoundingParams.asCircle();
        param.setBorder(Color.WHITE, 2);
        imageView.getHierarchy().setRoundingParams(param);
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.OVAL);
        // Alpha is zero, so the oval background is fully transparent.
        myGrad.setColor(0x00ffffff);
        myGrad.setUseLevel(false);
        imageView.setBackground(myGrad);
        // 21dp square; at density 3 that is (int)(21*3+0.5)=63px. The -5dp left margin on later
        // items overlaps each circle with the previous one, so three avatars span about
        // 21+16+16=53dp.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp2Px(21), dp2Px(21));
        if (pos == 0) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(-dp2Px(5), 0, 0, 0);
        }

        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * dp转px
     */
    private int dp2Px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
