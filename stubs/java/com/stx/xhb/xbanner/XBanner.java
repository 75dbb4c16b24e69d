/*
 * Stand-in for XBanner (com.stx.xhb.xbanner), which no registry serves: the image carousel of the
 * home sections, with the members that the app calls, written from those callers. Its pager is
 * built in code.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per model given to setBannerData, each inflated from the given layout and filled by the
 * XBannerAdapter of loadImage. A click on a page goes to the OnItemClickListener with the page's
 * model and index. With auto-play on (the default), the banner moves to the next page every 5
 * seconds, from the last page back to the first, until stopAutoPlay or until it leaves the window.
 * In clip-children mode the neighbouring pages show at the sides of the current one.
 */
public class XBanner extends RelativeLayout {

    private static final int AUTO_PLAY_INTERVAL = 5000;

    private final ViewPager mViewPager;
    private final List<String> mModels = new ArrayList<>();
    private int mLayoutResId;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mIsAutoPlay = true;

    private final Runnable mAutoSwitchTask = new Runnable() {
        @Override
        public void run() {
            int count = mModels.size();
            if (count > 0) {
                // From the last page this slides back across every page to the first, since the
                // count is just the models; XBanner loops forward instead.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageTransformer(Transformer transformer) {
        // Default is the pager's own slide
        mViewPager.setPageTransformer(true, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mIsAutoPlay = autoPlayAble;
    }

    /**
     * Shows the neighbouring pages at the sides: each page is 30dp narrower on both sides, with
     * 10dp between pages.
     */
    public void setIsClipChildrenMode(boolean isClipChildrenMode) {
        float density = getResources().getDisplayMetrics().density;
        int margin = isClipChildrenMode ? (int) (30 * density) : 0;
        setClipChildren(!isClipChildrenMode);
        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        mViewPager.setLayoutParams(params);
        mViewPager.setClipChildren(!isClipChildrenMode);
        mViewPager.setPageMargin(isClipChildrenMode ? (int) (10 * density) : 0);
        mViewPager.setOffscreenPageLimit(isClipChildrenMode ? 3 : 1);
    }

    /**
     * Replaces the pages with one per model, inflated from layoutResId, shows the first and starts
     * auto-play when it is on.
     */
    public void setBannerData(@LayoutRes int layoutResId, List<String> models) {
        mLayoutResId = layoutResId;
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mViewPager.setAdapter(new BannerPageAdapter());
        mViewPager.setCurrentItem(0, false);
        if (mIsAutoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public int getBannerCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setBannerCurrentItem(int position) {
        if (position >= 0 && position < mModels.size()) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    public void startAutoPlay() {
        removeCallbacks(mAutoSwitchTask);
        if (mIsAutoPlay && !mModels.isEmpty()) {
            postDelayed(mAutoSwitchTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoSwitchTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    private class BannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            final String model = mModels.get(position);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, page, position);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, String model, View view, int position);
    }
}
