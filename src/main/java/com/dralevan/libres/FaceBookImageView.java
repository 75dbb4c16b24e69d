/*
 * Extends Fresco's SimpleDraweeView with a set of image loaders and two count overlays. Most
 * loaders parse a URI, build an ImageRequest, optionally edit or replace the drawee hierarchy
 * (placeholder, scale type, rounding), then set a new controller built with the current one as the
 * old controller; loadRes and the other scheme loaders just call setImageURI. onSizeChanged
 * precomputes a bottom-right badge rectangle that onDraw fills when imgNum is positive, while a
 * positive moreNum dims the whole view and centers the label. When intercept_onTouch is on,
 * onTouchEvent darkens the image while it is pressed.
 */
package com.dralevan.libres;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qbafb.ibrarybasic.DensityUtil;

/**
 * 基于Fresco的图片控件，可绘制图片数量提示
 */
public class FaceBookImageView extends SimpleDraweeView {
    /**
     * Read from the fresco_intercept_ontouchevent attribute (default false) and switched on by
     * loadUrlRound and both loadUrlWithListView methods; nothing here turns it off again.
     */
    private boolean intercept_onTouch;
    /**
     * Pixel radius computed by the two-argument loadUrlRound and the list loaders;
     * loadScaleTypeRound and the three-argument loadUrlRound use their own values instead.
     */
    private int round;

    /**
     * 更多数量，大于0时绘制遮罩和文字
     */
    private int moreNum = 0;
    /**
     * 图片数量
     */
    private int imgNum = 0;

    /**
     * 遮罩的颜色
     */
    private int maskColor = 0x88000000;

    /**
     * 遮罩的文字大小
     */
    private float textSize = 35;


    /**
     * 遮罩的文字颜色
     */
    private int textColor = 0xffffffff;


    /**
     * 遮罩的文字
     */
    private String text = "";

    /**
     * 画笔
     */
    private TextPaint textPaint;
    /**
     * Fill for the bottom-right count badge; translucent black, so the image shows through.
     */
    private Paint bgPaint;

    /**
     * Badge bounds in view pixels; assigned only in onSizeChanged, so it stays null until the view
     * has been sized.
     */
    private RectF rectF;
    /**
     * Horizontal center of the badge; because textPaint is center-aligned, text drawn at this x is
     * centered in the badge.
     */
    private float txtX;
    private Context context;

    public FaceBookImageView(Context context) {
        this(context, null);
    }

    public FaceBookImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceBookImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FaceBookImageView);
        if (typedArray != null) {
            intercept_onTouch =
                    typedArray.getBoolean(R.styleable.FaceBookImageView_fresco_intercept_ontouchevent, intercept_onTouch);
            typedArray.recycle();
        }

        textPaint = new TextPaint();
        // Center alignment makes each drawText x coordinate the middle of the text, which both
        // overlays in onDraw rely on.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sp2px(10));
        textPaint.setColor(textColor);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true); // 设置画笔的锯齿效果
        bgPaint.setColor(0x75000000);
    }

    /**
     * sp转px
     */
    public int sp2px(float spValue) {
        // scaledDensity includes the user's font scale, so sp sizes follow the system text size;
        // 10sp at scaledDensity 3 gives (int)(30+0.5)=30px.
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 计算右下角数量提示的区域
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i("ThreeGridView", "onSizeChanged: " + getWidth() + "====>>>" + getHeight());
        // The badge is 30dp by 15dp, with its right edge 8dp and its bottom edge 10dp inside the
        // view. For a 300x300px view at density 3: left=300-114=186, top=300-75=225,
        // right=186+90=276, bottom=225+45=270, so txtX=45+186=231.
        float left = getWidth() - dp2Px(38);
        float top = getHeight() - dp2Px(25);
        float right = left + dp2Px(30);
        float bottom = top + dp2Px(15);

        txtX = (right - left) / 2 + left;
        rectF = new RectF(left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Overlays are drawn after super.onDraw so they sit on top of the loaded image.
        super.onDraw(canvas);

        if (moreNum > 0) {

            // drawColor blends translucent black over the whole view to dim the image under the
            // count.
            canvas.drawColor(Color.parseColor("#77000000"));
            // ascent is negative and descent positive, so subtracting their mean from the view's
            // vertical center puts the middle of the glyphs on that center.
            float baseline = getHeight() / 2 -
                    (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(text, getWidth() / 2, baseline, textPaint);
        }
        // Both branches draw the same text field, set by whichever of setMoreNum or setImgNum ran
        // last, so with both counts positive that label appears twice.
        if (imgNum > 0) {
            // Uses rectF from onSizeChanged.
            canvas.drawRoundRect(rectF, 50, 50, bgPaint);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centers the font's top-to-bottom box in the badge: the badge center minus the mean
            // of fontMetrics top and bottom; for a badge from 225 to 270 the center is 247.5.
            float baseline = (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(text, txtX, baseline, textPaint);
        }


    }

    public void setMoreNum(int moreNum) {
        // Zero or a negative value turns the full-view mask off, though text still takes the new
        // number.
        this.moreNum = moreNum;
        // The label is the count followed by 张, e.g. 3 gives "3张".
        text = moreNum + "张";
        requestLayout();
    }

    public void setImgNum(int imgNum) {
        // A positive value shows the bottom-right badge; zero or below hides it.
        this.imgNum = imgNum;
        text =  imgNum + "张";
        requestLayout();
    }

    /**
     * 点击处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tinting only changes the drawable's color filter; the event is always passed on to
        // super, so click and long-click handling work as they would without it.
        if (intercept_onTouch) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        // MULTIPLY with a gray color darkens the image while the finger is down,
                        // giving pressed feedback.
                        drawable.setColorFilter(ContextCompat.getColor(context, R.color.colorGray03), PorterDuff.Mode.MULTIPLY);
                        // Schedules a redraw on the next animation frame so the new filter shows.
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                // UP and CANCEL both clear the filter, so the tint goes away whether the touch
                // ends on the view or is taken over by a parent.
                case MotionEvent.ACTION_CANCEL:
                    Drawable startDrawable = getDrawable();
                    if (startDrawable != null) {
                        startDrawable.clearColorFilter();
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void loadUrl(String url) {
        // Local thumbnail previews let Fresco show a local file's embedded thumbnail first.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        // Passing the current controller as the old one lets Fresco reuse it instead of allocating
        // a new one; animated images start playing once loaded.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();
        // The hierarchy is left untouched, so placeholder, scale type and rounding from earlier
        // calls or XML stay in effect.
        setController(controller);
    }

    public void loadUrlPlaceholder(String url) {

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        // An existing hierarchy is modified in place and keeps its other settings such as
        // rounding; the placeholder is a gray rectangle either way.
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);//占位图
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }

        // FIT_CENTER fits the whole image inside the view and keeps its aspect ratio.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        this.setHierarchy(hierarchy);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();

        this.setController(controller);
    }

    /**
     * dp转px
     */
    private int dp2Px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void loadUrl(String url, ScalingUtils.ScaleType scaleType, int radius_top, int radius_buttom) {

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);//占位图
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }

        // Fresco's corner order is top-left, top-right, bottom-right, bottom-left, so radius_top
        // rounds the two top corners and radius_buttom the two bottom ones; both are in dp, e.g. 8
        // at density 3 gives 24px.
        RoundingParams fromCornersRadius = RoundingParams.fromCornersRadii(dp2Px(radius_top),
                dp2Px(radius_top), dp2Px(radius_buttom), dp2Px(radius_buttom));
        hierarchy.setRoundingParams(fromCornersRadius);

        // A null scaleType leaves whatever scale type the hierarchy already had.
        if (scaleType != null)
            hierarchy.setActualImageScaleType(scaleType);

        this.setHierarchy(hierarchy);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();

        this.setController(controller);
    }

    public void loadUrlPlaceholderFitXy(String url) {


        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);//占位图
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }
        // FIT_XY stretches the image to fill the view exactly, ignoring its aspect ratio.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        this.setHierarchy(hierarchy);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();
        this.setController(controller);
    }
    public void loadUrlRound(String url, Context context) {
        // Also enables pressed tinting in onTouchEvent, for this and all later touches.
        this.intercept_onTouch = true;
        round = DensityUtil.dip2px(context, 10);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        // A brand-new hierarchy replaces the current one, so any placeholder or scale type set
        // earlier is dropped. The white overlay color makes Fresco paint white outside the rounded
        // corners instead of clipping the bitmap, which only blends in on a white background.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(round);
        roundingParams.setOverlayColor(Color.WHITE);
        this.setHierarchy(GenericDraweeHierarchyBuilder
                .newInstance(getResources())
                .setRoundingParams(roundingParams)
                .build());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();

        this.setController(controller);
    }

    public void loadScaleTypeRound(String url, ScalingUtils.ScaleType scaleType, int colorOverlay, int round) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);//占位图
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }

        if (scaleType != null)
            hierarchy.setActualImageScaleType(scaleType);

        // round is in dp here and is converted with dp2Px; colorOverlay is painted outside the
        // rounded corners.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(dp2Px(round));
        roundingParams.setOverlayColor(colorOverlay);

        hierarchy.setRoundingParams(roundingParams);
        this.setHierarchy(hierarchy);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();
        this.setController(controller);
    }
    public void loadUrlWithListView(String url, Context context) {
        this.intercept_onTouch = true;
        round = DensityUtil.dip2px(context, 4);
        // Asks the pipeline to decode near 75dp square, which keeps memory low for images shown in
        // lists.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(context, 75), DensityUtil.dip2px(context, 75)))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        // The radius from DensityUtil.dip2px(context, 4) is applied to every corner, in a new
        // hierarchy that drops earlier settings.
        this.setHierarchy(GenericDraweeHierarchyBuilder
                .newInstance(getResources())
                .setRoundingParams(RoundingParams.fromCornersRadii(round, round, round, round))
                .build());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();

        this.setController(controller);
    }

    public void loadUrlWithListViewNoRound(String url, Context context) {
        this.intercept_onTouch = true;
        round = DensityUtil.dip2px(context, 4);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(context, 75), DensityUtil.dip2px(context, 75)))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        // A default hierarchy with no rounding replaces the current one.
        this.setHierarchy(GenericDraweeHierarchyBuilder
                .newInstance(getResources())
                .build());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();
        this.setController(controller);
    }

    public void loadUrlWithmodel(String url, Context context) {
        // Combines the 75dp decode size of the list loaders with the gray placeholder and
        // FIT_CENTER of loadUrlPlaceholder, and keeps the current hierarchy's rounding.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(context, 75), DensityUtil.dip2px(context, 75)))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);//占位图
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }

        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        this.setHierarchy(hierarchy);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();
        this.setController(controller);
    }

    public void loadUrlRound(String url, Context context, int round) {
        this.intercept_onTouch = true;
        // round is a dp value here, unlike the round field; otherwise this matches the
        // two-argument loadUrlRound.
        float roundingRadius = DensityUtil.dip2px(context, round);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundingRadius);
        roundingParams.setOverlayColor(Color.WHITE);
        this.setHierarchy(GenericDraweeHierarchyBuilder
                .newInstance(getResources())
                .setRoundingParams(roundingParams)
                .build());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();

        this.setController(controller);
    }

    public void loadRes(int resId) {
        try {
            Uri uri = Uri.parse("res:///" + resId);
            setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadContentProvider(String path) {
        try {
            Uri uri = Uri.parse("content://" + path);
            setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAsset(String path) {
        try {
            Uri uri = Uri.parse("asset://" + path);
            setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFile(String path) {
        try {
            Uri uri = Uri.parse("file://" + path);
            setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按指定尺寸展示本地图片
     *
     * @param imagePath
     */
    public void showFile(String imagePath, int width, int height) {
        try {
            Uri uri = Uri.parse("file://" + imagePath);
            // width and height are pixel targets for decoding, not for display; unlike the loaders
            // above, no local thumbnail preview is requested, and the hierarchy is left as it is.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, height))//控制解码后图片的大小
                    .build();
            AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(this.getController())
                            .setImageRequest(imageRequest)    //设置请求的ImageRequest
                            .setAutoPlayAnimations(true)
                            .build();
            setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
