/*
 * Shows up to a capped number of images (four by default) as FaceBookImageView children, in a
 * two-column grid with special placements for two and three images. setAdapter must run first. It
 * trims the adapter's list to maxImgSize, adds or removes children to match, puts a hidden-image
 * count on the last shown child, then stores the list and requests layout. onMeasure derives cell
 * sizes from that stored list. onLayout then places each child and passes its bigImageUrl to the
 * static ImageLoader that every instance shares.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;

import java.util.ArrayList;
import java.util.List;

public class FourGridView extends ViewGroup {
    private NineGridViewAdapter mAdapter;
    /**
     * Static, so one loader set through setImageLoader serves every FourGridView; while it is
     * null, onLayout positions children but loads no images.
     */
    private static ImageLoader mImAgeLoader;//图片加载类
    /**
     * Trimmed list from the last completed setAdapter; while null, onLayout returns early and
     * onMeasure reports zero height.
     */
    private List<ImageInfo> mImageInfo;
    private float singleImgRatio = 0.5f;
    /**
     * Cap on shown images, overridable by the angv_maxSize attribute; a value of 0 or less turns
     * off trimming in setAdapter.
     */
    private int maxImgSize = 4;
    private int gridWidth;//每张九宫格图片的宽度
    private int gridHeight;//每张九宫格图片的高度
    /**
     * Set to 2 by setAdapter and used in onLayout's one- and four-image branch to turn a child
     * index into a row and a column.
     */
    private int columnCount;
    private int rowCount;
    private int gridSpace = 0;
    /**
     * Every view getImageView has created, kept by index so later setAdapter calls reuse them
     * instead of asking the adapter again.
     */
    private List<FaceBookImageView> imageViews;

    public FourGridView(Context context) {
        this(context, null);
    }

    public FourGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts the 0dp default to pixels, so the fallback for the attribute below is also 0.
        gridSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpace, dm);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        // getDimension returns pixels, so spacing given in XML replaces the default directly.
        gridSpace = (int) ta.getDimension(R.styleable.NineGridView_angv_gridSpace, gridSpace);
        singleImgRatio = ta.getFloat(R.styleable.NineGridView_angv_singleImgRatio, singleImgRatio);
        maxImgSize = ta.getInt(R.styleable.NineGridView_angv_maxSize, maxImgSize);
        ta.recycle();
        imageViews = new ArrayList<>();
    }

    private int dp2Px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 60dp at density 2.625
        // gives 157.5 + 0.5, which truncates to 158.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // With no stored list, the width comes straight from the spec and the height stays 0.
        if (mImageInfo != null && mImageInfo.size() > 0) {
            if (mImageInfo.size() == 1) {
                gridWidth = gridHeight = dp2Px(60);
            } else if (mImageInfo.size() == 2) {
                // Two images: the height is half the width minus one gap, e.g. width 1000 and
                // gridSpace 10 give 495, while the width is fixed at 60dp.
                gridHeight = (width - gridSpace) / 2;
                gridWidth = dp2Px(60);
            } else {
                // Three or four images use square cells of that same half-width size.
                gridWidth = gridHeight = (width - gridSpace) / 2;
            }

            // The measured size is then 60dp by 60dp whatever the image count; the cell sizes
            // above are read only by onLayout.
            width = dp2Px(60);
            height = dp2Px(60);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e("ssssdd","assninegrid==>onLayout: ");
        if (mImageInfo == null) {
            return;
        }
        // The loop runs over the stored list size, which setAdapter has matched to the child
        // count.
        int childrenCount = mImageInfo.size();
        for (int i = 0; i < childrenCount; i++) {
            FaceBookImageView childrenView = (FaceBookImageView) getChildAt(i);

            if (mImageInfo.size() == 3) {

                // Three images: the first two fill the top row side by side, and the third starts
                // a second row at the left padding.
                if (i == 2) {
                    int left = getPaddingLeft();
                    int top = getPaddingTop() + gridHeight + gridSpace;
                    int right = dp2Px(60);
                    int bottom = top + gridHeight;
                    childrenView.layout(left, top, right, bottom);

                } else {
                    int left = getPaddingLeft() + (gridWidth + gridSpace) * i;
                    int top = getPaddingTop();
                    int right = left + gridWidth;
                    int bottom = top + gridWidth;
                    childrenView.layout(left, top, right, bottom);

                }
            } else if (mImageInfo.size() == 2) {
                // Two images stack in one column, each gridHeight tall and separated by gridSpace.
                int left = getPaddingLeft();
                int top = getPaddingTop() + (gridHeight + gridSpace) * i;
                childrenView.layout(left, top, dp2Px(60), top + gridHeight);
            } else {
                // One or four images fill the two-column grid in row order, e.g. index 3 lands at
                // row 1, column 1.
                int rowNum = i / columnCount;
                int columnNum = i % columnCount;
                int left = getPaddingLeft() + (gridWidth + gridSpace) * columnNum;
                int top = getPaddingTop() + (gridHeight + gridSpace) * rowNum;
                int right = left + gridWidth;
                int bottom = top + gridHeight;
                childrenView.layout(left, top, right, bottom);
            }

            // This runs on every layout pass, so each relayout asks the loader to display every
            // URL again.
            if (mImAgeLoader != null) {
                mImAgeLoader.onDisplayImage(getContext(), childrenView, mImageInfo.get(i).bigImageUrl);
            }
        }
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.mAdapter = adapter;
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        // A null or empty list hides the view and leaves the previous children and mImageInfo as
        // they were.
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int newImageSize = imageInfo.size();
        // E.g. 7 images with a cap of 4 keep the first 4; subList is a view backed by the
        // adapter's list.
        if (maxImgSize > 0 && newImageSize > maxImgSize) {
            imageInfo = imageInfo.subList(0, maxImgSize);
            newImageSize = imageInfo.size();
        }

        // Rounds up, so 3 images give 3 / 2 + 1 = 2 rows.
        rowCount = newImageSize / 2 + (newImageSize % 2 == 0 ? 0 : 1);//行数
        columnCount = 2;
        if (newImageSize == 4){
            rowCount = 2;
            columnCount = 2;
        }


        // The first call adds one child per image; later calls add or remove only at the end, so
        // existing children keep their indexes.
        if (mImageInfo == null) {
            for (int i = 0; i < newImageSize; i++) {
                FaceBookImageView iv = getImageView(i);
                if (iv == null) {
                    // A null view ends the call before mImageInfo is updated, so the previous list
                    // still drives measure and layout.
                    return;
                }
                addView(iv, generateDefaultLayoutParams());
            }
        } else {
            int oldViewCount = mImageInfo.size();
            int newViewCount = newImageSize;
            if (oldViewCount > newViewCount) {
                // Removed views stay in imageViews and are added back if a later list is longer.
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

        // Compares the untrimmed adapter size with the cap: 7 images with a cap of 4 give the
        // fourth child a moreNum of 3.
        if (mAdapter.getImageInfo().size()> maxImgSize){
            View viewBase = getChildAt(maxImgSize - 1);
            if (viewBase instanceof FaceBookImageView){
                FaceBookImageView iv = (FaceBookImageView) viewBase;
                int moreNum = mAdapter.getImageInfo().size() - maxImgSize ;
                iv.setMoreNum(moreNum);
            }
        }else{
            // Otherwise the count is reset to 0; getChildAt returns null for an index past the
            // last child, which fails instanceof and skips the call.
            View viewBase = getChildAt(maxImgSize - 1);
            if (viewBase instanceof FaceBookImageView){
                FaceBookImageView iv = (FaceBookImageView) viewBase;
                iv.setMoreNum(0);
            }
        }

        // Stored only after the children match it, because onMeasure and onLayout size and place
        // children from this list.
        mImageInfo = imageInfo;
        requestLayout();
    }

    private FaceBookImageView getImageView(final int i) {

        FaceBookImageView imageView = null;
        // Returns the cached view at this index if there is one; otherwise the current adapter
        // creates a view, which is cached for later calls.
        if (i < imageViews.size()) {
            return imageViews.get(i);
        } else {
            imageView = mAdapter.generateImageView(getContext());
            // Setting a listener also makes the child clickable.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            imageViews.add(imageView);
        }
        return imageView;
    }

    public void setgridSpace(int space) {
        // Takes pixels and does not request a layout, so the new spacing shows on the next measure
        // and layout pass.
        this.gridSpace = space;
    }

    public void setsingleImgRatio(float ratio) {
        this.singleImgRatio = ratio;
    }

    public void setMaxSize(int size) {
        // Read only by setAdapter, so a new cap applies from the next setAdapter call.
        this.maxImgSize = size;
    }

    public int getMaxSize() {
        return maxImgSize;
    }

    public static void setImageLoader(ImageLoader loader) {
        mImAgeLoader = loader;
    }


    public static ImageLoader getImageLoader() {
        return mImAgeLoader;
    }


}
