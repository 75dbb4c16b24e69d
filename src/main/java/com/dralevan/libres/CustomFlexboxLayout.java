/*
 * Lays out a wrapping set of pill-shaped text tags, one per string passed to setDatas. Colors and
 * paddings come from XML attributes with defaults; they are read once in the constructor and
 * copied into each TextView as it is first created. TextViews are cached by index and reused
 * across calls. Every call removes all children and re-adds the ones it needs.
 */
package com.dralevan.libres;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.qbafb.ibrarybasic.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomFlexboxLayout extends FlexboxLayout {
    //格子间隔
    private int gridSpace = 0;
    //背景色
    private int bgcolor = Color.parseColor("#FFEEEF");
    //字体颜色
    private int tvcolor = Color.parseColor("#FE373F");
    //文字左右内边距
    private int tvPaddingTop = 6;
    //文字上下内边距
    private int tvPaddingLeft = 3;

    private Context context;
    private List<TextView> textViews;
    private List<String> mStrings;


    public CustomFlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFlexboxLayout(Context context) {
        this(context, null);
    }

    public CustomFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        //处理属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFlexboxLayout);
        gridSpace = (int) ta.getDimension(R.styleable.CustomFlexboxLayout_gridSpace, gridSpace);
        bgcolor = ta.getColor(R.styleable.CustomFlexboxLayout_bgColor, bgcolor);
        tvcolor = ta.getColor(R.styleable.CustomFlexboxLayout_tvColor, tvcolor);
        // getDimension yields pixels, so XML values are used as given, and only the dp fallbacks
        // pass through dp2Px.
        tvPaddingTop = (int) ta.getDimension(R.styleable.CustomFlexboxLayout_tvPaddingTop, dp2Px(tvPaddingTop));
        tvPaddingLeft = (int) ta.getDimension(R.styleable.CustomFlexboxLayout_tvPaddingLeft, dp2Px(tvPaddingLeft));

        ta.recycle();

        textViews = new ArrayList<>();


    }

    public void setDatas(List<String> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int size = list.size();
        // Removing all children first lets cached TextViews be added again without addView's
        // already-has-a-parent error; cached items beyond the list size stay unattached.
        removeAllViews();
        TextView tv;
        for (int i = 0; i < size; i++) {
            tv = getTextView(i);
            if (tv == null) return;
            tv.setText(list.get(i));
            addView(tv);
        }

        requestLayout();
    }

    private TextView getTextView(int i) {
        TextView tv;
        if (i < textViews.size()) {
            tv = textViews.get(i);
        } else {
            tv = initTextView();
            textViews.add(tv);
        }

        return tv;
    }

    private TextView initTextView() {
        TextView textView = new TextView(context);
        int bgcolor = this.bgcolor;

        // Each tag gets its own GradientDrawable instance, so changing one tag's background does
        // not affect the others.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setColor(bgcolor);
        myGrad.setCornerRadius(DensityUtil.dip2px(context, dp2Px(50)));
        textView.setBackground(myGrad);

        textView.setTextColor(tvcolor);
        // setTextSize(float) takes sp, so the text scales with the user's font size setting.
        textView.setTextSize(10f);
        // tvPaddingTop is applied to left and right, and tvPaddingLeft to top and bottom. Both
        // are already in pixels, so the dp defaults 6 and 3 give 18px and 9px at density 3.
        textView.setPadding(tvPaddingTop,
                tvPaddingLeft, tvPaddingTop, tvPaddingLeft);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5dp left and top margin separates each tag from its neighbour and from the row above;
        // that is 15px at density 3.
        lp.setMargins(dp2Px(5), dp2Px(5), 0, 0);
        textView.setLayoutParams(lp);


        return textView;
    }

    /**
     * dp转px
     */
    private int dp2Px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 5dp
        // at density 1.5 gives 7.5+0.5=8px.
        return (int) (dp * scale + 0.5f);
    }
}
