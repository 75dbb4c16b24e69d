/*
 * Shows one to three images (by default) from a ThreeGridViewAdapter in a band 190dp tall. One
 * image fills the width and two sit side by side. Three put a large image on the left and two
 * small squares stacked on the right. setAdapter trims the list to maxImgSize, adjusts the reused
 * children, sets an image count on the last shown child and requests layout. onMeasure records
 * totalWidth and gridWidth, which onLayout reads to place each child before loading its
 * bigImageUrl.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreeGridView extends ViewGroup {
    private ThreeGridViewAdapter mAdapter;
    /**
     * Package-private; written in onMeasure and read in onLayout, so layout depends on a measure
     * pass having run first.
     */
    int totalWidth;
    private List<ImageInfo> mImageInfo;
    private float singleImgRatio = 0.5f;
    private int maxImgSize = 3;
    /**
     * Set only for one or two images; the three-image branch of onLayout uses fixed dp sizes
     * instead.
     */
    private int gridWidth;//每张九宫格图片的宽度
    private int gridSpace = 0;
    private List<FaceBookImageView> imageViews;

    public ThreeGridView(Context context) {
        this(context, null);
    }

    public ThreeGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        gridSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpace, dm);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        gridSpace = (int) ta.getDimension(R.styleable.NineGridView_angv_gridSpace, gridSpace);
        singleImgRatio = ta.getFloat(R.styleable.NineGridView_angv_singleImgRatio, singleImgRatio);
        maxImgSize = ta.getInt(R.styleable.NineGridView_angv_maxSize, maxImgSize);
        ta.recycle();
        imageViews = new ArrayList<>();
    }

    private int dp2Px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height stays 0 until a list is stored, so a view without data takes no vertical
        // space.
        int width = totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mImageInfo != null && mImageInfo.size() > 0) {
            if (mImageInfo.size() == 1) {
                gridWidth = totalWidth;
            } else if (mImageInfo.size() == 2) {
                // Two images split the width minus 3dp, e.g. 1080px at density 3 gives (1080 - 9)
                // / 2 = 535.
                gridWidth = (totalWidth - dp2Px(3))/2;
            }
            height = dp2Px(190);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImageInfo == null) {
            return;
        }
        int childrenCount = mImageInfo.size();
        for (int i = 0; i < childrenCount; i++) {
            FaceBookImageView childrenView = (FaceBookImageView) getChildAt(i);

            if (mImageInfo.size() == 1) {
                int left = getPaddingLeft();
                int top = getPaddingTop();
                int right = left + totalWidth;
                int bottom = top + dp2Px(190);
                childrenView.layout(left, top, right, bottom);
            } else if (mImageInfo.size() == 2) {
                // The second image starts one cell width plus gridSpace to the right of the first.
                int left = getPaddingLeft() + (gridWidth + gridSpace) * i;
                int top = getPaddingTop();
                int right = left + gridWidth;
                int bottom = top + dp2Px(190);
                childrenView.layout(left, top, right, bottom);
            } else {
                // Three images: the first is 97dp narrower than the view, which leaves a right
                // column 94dp wide after a 3dp gap.
                if (i == 0) {
                    int left = getPaddingLeft();
                    int top = getPaddingTop();
                    int right = left + totalWidth  - dp2Px(97);
                    int bottom = top + dp2Px(190);
                    childrenView.layout(left, top, right, bottom);
                } else {
                    int left = getPaddingLeft() + (totalWidth - dp2Px(94));
                    // The right squares start half of 190dp apart plus gridSpace, e.g. at density
                    // 3 the third child starts 285px + gridSpace below the top padding.
                    int top = getPaddingTop() + (((dp2Px(190)) / 2 + gridSpace) * (i - 1));
                    int right = left + dp2Px(94);
                    int bottom = top + dp2Px(94);
                    childrenView.layout(left, top, right, bottom);
                }
            }

            // Loading runs on every layout pass, with each image center-cropped to its child's
            // bounds through the child's own loader.
            childrenView.loadScaleTypeRound(
                    mImageInfo.get(i).bigImageUrl,
                    ScalingUtils.ScaleType.CENTER_CROP , -1 ,5);
        }
    }

    public void setAdapter(ThreeGridViewAdapter adapter) {
        this.mAdapter = adapter;
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        // A null or empty list hides the view and keeps the previous children and list.
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int newImageSize = imageInfo.size();
        // Keeps the first maxImgSize entries as a subList view backed by the adapter's list.
        if (maxImgSize > 0 && newImageSize > maxImgSize) {
            imageInfo = imageInfo.subList(0, maxImgSize);
            newImageSize = imageInfo.size();
        }
        // The first call adds one child per image; later calls add or remove only at the end, and
        // an early return leaves mImageInfo unchanged.
        if (mImageInfo == null) {
            for (int i = 0; i < newImageSize; i++) {
                FaceBookImageView iv = getImageView(i);
                if (iv == null) {
                    return;
                }
                addView(iv, generateDefaultLayoutParams());
            }
        } else {
            int oldViewCount = mImageInfo.size();
            int newViewCount = newImageSize;
            if (oldViewCount > newViewCount) {
                // Removed views stay cached in imageViews and are reused when a later list is
                // longer.
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = oldViewCount; i < newViewCount; i++) {
                    FaceBookImageView iv = getImageView(i);
                    if (iv == null) {
                        return;
                    }
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }

        // With more images than the cap, the last shown child receives the full total, e.g. 5 for
        // five images and a cap of 3; otherwise it receives 0.
        if (mAdapter.getImageInfo().size()> maxImgSize){
            View viewBase = getChildAt(maxImgSize - 1);
            if (viewBase instanceof FaceBookImageView){
                FaceBookImageView iv = (FaceBookImageView) viewBase;
                int moreNum = mAdapter.getImageInfo().size();
                iv.setImgNum(moreNum);
            }
        }else{
            // getChildAt returns null when maxImgSize - 1 is past the last child, so with fewer
            // images than the cap the reset is skipped.
            View viewBase = getChildAt(maxImgSize - 1);
            if (viewBase instanceof FaceBookImageView){
                FaceBookImageView iv = (FaceBookImageView) viewBase;
                iv.setImgNum(0);
            }
        }

        // Stored last so that measure and layout see a list whose size matches the children.
        mImageInfo = imageInfo;
        requestLayout();
    }

    private FaceBookImageView getImageView(final int i) {

        FaceBookImageView imageView = null;
        // Reuses the cached view at this index; otherwise the adapter creates one, which is cached
        // and gets no click listener here.
        if (i < imageViews.size()) {
            return imageViews.get(i);
        } else {
            imageView = mAdapter.generateImageView(getContext());

            imageViews.add(imageView);
        }
        return imageView;
    }



}
