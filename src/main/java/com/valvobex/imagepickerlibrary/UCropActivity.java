/*
 * Loads the source through Glide as a bitmap bounded by MAX_SIZE and shows it in an ImageView
 * driven by PhotoViewAttacher, with a FrameView on top whose frame is sized in onSizeChanged. On
 * "done", crop maps that frame from view coordinates into bitmap pixels using the attacher's
 * display rect and clips it to the bitmap. It then writes the result as JPEG at quality 90 to the
 * destination's path and finishes with RESULT_OK; cancel finishes with no result. Nothing can be
 * cropped until the bitmap has arrived.
 */
package com.valvobex.imagepickerlibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qbafb.ibrarybasic.glide.GlideApp;
import com.valvobex.imagepickerlibrary.utils.ScreenUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The crop screen: a fixed frame of the asked aspect ratio over the picture, which the user moves
 * and zooms beneath it; "done" writes what lies inside the frame as JPEG to the destination and
 * returns its path as "crop_path".
 */
public class UCropActivity extends AppCompatActivity {
    /**
     * The longest side the picture is loaded with.
     */
    private static final int MAX_SIZE = 2048;

    private ImageView imageView;
    private PhotoViewAttacher attacher;
    private FrameView frameView;
    /**
     * Null until Glide delivers the picture; "done" is ignored while it is null.
     */
    private Bitmap bitmap;
    /**
     * Used as a file path through getPath, so it has to be a file URI.
     */
    private Uri destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucrop);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_SOURCE);
        destination = intent.getParcelableExtra(UCrop.EXTRA_DESTINATION);
        int aspectX = intent.getIntExtra(UCrop.EXTRA_ASPECT_X, 1);
        int aspectY = intent.getIntExtra(UCrop.EXTRA_ASPECT_Y, 1);

        imageView = findViewById(R.id.iv_crop_image);
        attacher = new PhotoViewAttacher(imageView);
        // CENTER_CROP starts the picture filling the whole view, so the frame, which lies inside
        // the view, begins fully covered.
        attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameView = new FrameView(this, aspectX, aspectY);
        ((FrameLayout) findViewById(R.id.fl_crop)).addView(frameView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GlideApp.with(this)
                .asBitmap()
                .load(source)
                .override(MAX_SIZE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        bitmap = resource;
                        imageView.setImageBitmap(resource);
                        // Tells the attacher the drawable changed, so it recomputes its matrix and
                        // display rect for the new bitmap.
                        attacher.update();
                    }
                });

        findViewById(R.id.tv_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    crop();
                }
            }
        });
    }

    private void crop() {
        // frame and picture are both in the image view's coordinates; map the frame onto the bitmap
        RectF display = attacher.getDisplayRect();
        RectF frame = frameView.frame;
        // One factor serves both axes because the shown picture keeps its aspect ratio; e.g. a
        // 2000 px wide bitmap shown 1000 px wide gives 2, and a frame edge 48 px right of the
        // display rect's left becomes bitmap column 96.
        float scale = bitmap.getWidth() / display.width();
        Rect area = new Rect((int) ((frame.left - display.left) * scale), (int) ((frame.top - display.top) * scale),
                (int) ((frame.right - display.left) * scale), (int) ((frame.bottom - display.top) * scale));
        // where the picture is zoomed out smaller than the frame, only the picture is taken
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        try {
            // On an IOException the screen also stays open, with no result set.
            FileOutputStream out = new FileOutputStream(destination.getPath());
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        // The caller gets the path back, not the URI.
        intent.putExtra("crop_path", destination.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The largest frame of the ratio that fits the view with a 16dp margin, centred; outside it the
     * picture is dimmed.
     */
    private static class FrameView extends View {
        /**
         * Set in onSizeChanged in this view's own coordinates and read by crop.
         */
        final RectF frame = new RectF();
        private final float ratio;
        private final int margin;
        private final Paint dim = new Paint();
        private final Paint border = new Paint();

        FrameView(Context context, int aspectX, int aspectY) {
            super(context);
            // Width over height; e.g. 16:9 gives about 1.78.
            ratio = aspectX / (float) aspectY;
            margin = ScreenUtils.dip2px(context, 16);
            dim.setColor(0x99000000);
            border.setColor(0xFFFFFFFF);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(ScreenUtils.dip2px(context, 1));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Tries the full width less both margins first, then falls back to the full height if
            // that frame is too tall; e.g. with w 1080, h 1500, margin 48 and ratio 1, a 984 by
            // 984 frame fits at 48,258 to 1032,1242, while ratio 0.5 would need height 1968, so
            // the height becomes 1404 and the width 702, giving 189,48 to 891,1452.
            float width = w - 2 * margin;
            float height = width / ratio;
            if (height > h - 2 * margin) {
                height = h - 2 * margin;
                width = height * ratio;
            }
            frame.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Four dimming strips, above, below, left and right of the frame, leave the frame
            // itself undimmed; the border is drawn last, on top.
            canvas.drawRect(0, 0, getWidth(), frame.top, dim);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dim);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dim);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dim);
            canvas.drawRect(frame, border);
        }
    }
}
