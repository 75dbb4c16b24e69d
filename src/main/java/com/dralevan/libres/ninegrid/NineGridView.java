package com.dralevan.libres.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to maxImgSize (9 by default) pictures in a grid of square cells, three to a row; four
 * pictures are shown two by two. A single picture gets a larger cell, two columns wide and
 * singleImgRatio (width over height) in shape. When the adapter holds more pictures than fit, the
 * last cell shows how many are left out. A tap on a cell goes to the adapter's onImageItemClick.
 * Child views are cached by index, so later setAdapter calls reuse them.
 */
public class NineGridView extends ViewGroup {
    /**
     * Static, so one loader serves every NineGridView. When it is null, onLayout places the cells
     * but loads no images.
     */
    private static ImageLoader mImageLoader;
    private NineGridViewAdapter mAdapter;
    private List<ImageInfo> mImageInfo;
    private float singleImgRatio = 1.0f;
    private int maxImgSize = 9;
    /**
     * Given in dp here. The constructor turns it into px.
     */
    private int gridSpace = 3;
    private int gridWidth;
    private int gridHeight;
    private int columnCount;
    private int rowCount;
    private List<FaceBookImageView> imageViews;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default is converted first, so the XML attribute, already in px, overrides it. At
        // density 3 the default becomes 9px.
        gridSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpace,
                context.getResources().getDisplayMetrics());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        gridSpace = (int) ta.getDimension(R.styleable.NineGridView_angv_gridSpace, gridSpace);
        singleImgRatio = ta.getFloat(R.styleable.NineGridView_angv_singleImgRatio, singleImgRatio);
        // 0 or below means setAdapter shows every picture.
        maxImgSize = ta.getInt(R.styleable.NineGridView_angv_maxSize, maxImgSize);
        ta.recycle();
        imageViews = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without pictures the view is 0 tall.
        int height = 0;
        if (mImageInfo != null && mImageInfo.size() > 0) {
            int totalWidth = width - getPaddingLeft() - getPaddingRight();
            // A third of the width less the two gaps, e.g. (1080 - 2 * 9) / 3 = 354px.
            gridWidth = gridHeight = (totalWidth - gridSpace * 2) / 3;
            if (mImageInfo.size() == 1) {
                gridWidth = gridWidth * 2 + gridSpace;
                // For example, 354 * 2 + 9 = 717 wide. With ratio 1.5 it is 478 tall.
                gridHeight = (int) (gridWidth / singleImgRatio);
            }
            // rowCount comes from the last setAdapter. Two rows of 354 with a 9px gap are 717px
            // plus padding.
            height = gridHeight * rowCount + gridSpace * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImageInfo == null) {
            return;
        }
        // Counts from mImageInfo, not getChildCount(). setAdapter keeps the child count equal to
        // the list size.
        int childrenCount = mImageInfo.size();
        for (int i = 0; i < childrenCount; i++) {
            FaceBookImageView childrenView = (FaceBookImageView) getChildAt(i);
            // For example, i = 4 with three columns gives row 1, column 1.
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = getPaddingLeft() + (gridWidth + gridSpace) * columnNum;
            int top = getPaddingTop() + (gridHeight + gridSpace) * rowNum;
            childrenView.layout(left, top, left + gridWidth, top + gridHeight);

            if (mImageLoader != null) {
                // Loads the large URL into the cell, on every layout pass.
                mImageLoader.onDisplayImage(getContext(), childrenView, mImageInfo.get(i).bigImageUrl);
            }
        }
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.mAdapter = adapter;
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        // A null or empty list only hides the view. The previous children and mImageInfo are kept.
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int newImageSize = imageInfo.size();
        if (maxImgSize > 0 && newImageSize > maxImgSize) {
            // Pictures past the maximum are not shown.
            imageInfo = imageInfo.subList(0, maxImgSize);
            newImageSize = imageInfo.size();
        }

        // One picture fills one wide cell, four are shown two by two, the rest three to a row.
        if (newImageSize == 1) {
            columnCount = 1;
        } else if (newImageSize == 4) {
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        // Rounds up: 5 pictures in three columns give 2 rows.
        rowCount = (newImageSize + columnCount - 1) / columnCount;

        int oldViewCount = mImageInfo == null ? 0 : mImageInfo.size();
        if (oldViewCount > newImageSize) {
            // Views are removed from the end. They stay in imageViews for reuse.
            removeViews(newImageSize, oldViewCount - newImageSize);
        } else if (oldViewCount < newImageSize) {
            for (int i = oldViewCount; i < newImageSize; i++) {
                FaceBookImageView iv = getImageView(i);
                if (iv == null) {
                    return;
                }
                addView(iv, generateDefaultLayoutParams());
            }
        }

        // The last cell shows how many pictures are hidden, e.g. 12 with a maximum of 9 gives 3.
        View lastCell = getChildAt(maxImgSize - 1);
        // getChildAt gives null past the last child, so the count is set only when the grid holds
        // maxImgSize cells.
        if (lastCell instanceof FaceBookImageView) {
            // Counts the adapter's full list, not the shortened one.
            int total = adapter.getImageInfo().size();
            ((FaceBookImageView) lastCell).setMoreNum(total > maxImgSize ? total - maxImgSize : 0);
        }

        // Assigned only after the children are adjusted, because the diff above needs the old
        // size.
        mImageInfo = imageInfo;
        requestLayout();
    }

    /**
     * Returns the cached view for index i, or creates and caches one. A tap on it reports index i
     * to the adapter that is set at the time of the tap.
     */
    private FaceBookImageView getImageView(final int i) {
        if (i < imageViews.size()) {
            return imageViews.get(i);
        }
        // Views come from the adapter that is set when the view is first needed. Later adapters
        // reuse them.
        FaceBookImageView imageView = mAdapter.generateImageView(getContext());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the cell's index, and the list passed is the adapter's full list.
                mAdapter.onImageItemClick(getContext(), NineGridView.this, i, mAdapter.getImageInfo());
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    public int getMaxSize() {
        return maxImgSize;
    }

    /**
     * Shared by every grid, so it should be set before grids are laid out.
     */
    public static void setImageLoader(ImageLoader loader) {
        mImageLoader = loader;
    }
}
