/*
 * Opens SavePreviewActivity's preview when a nine-grid cell is tapped. First it records each
 * image's on-screen size and window position into its ImageInfo. Positions are measured from the
 * cell views, and Y has the status bar height subtracted; that height is read once by reflection
 * at construction. The preview then gets every large image URL and the tapped index.
 */
package com.torrero;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.dralevan.libres.ninegrid.ImageInfo;
import com.dralevan.libres.ninegrid.NineGridView;
import com.dralevan.libres.ninegrid.NineGridViewAdapter;
import com.valvobex.imagepickerlibrary.SavePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {
    private int statusHeight;
    private Activity activity;

    public NineGridViewClickAdapter(Activity context, List<ImageInfo> imageInfoList) {
        super(context, imageInfoList);
        // Measured once here and reused for every tap.
        statusHeight = getStatusHeight(context);
        activity=context;
    }

    @Override
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfoList) {
        for (int i = 0; i < imageInfoList.size(); i++) {
            ImageInfo imageInfo = imageInfoList.get(i);
            View imageView;
            // Images beyond the grid's capacity reuse the last cell's geometry; for example, with
            // a max size of 9 and 12 images, images 9 to 11 all take cell 8.
            if (i < nineGridView.getMaxSize()) {
                imageView = nineGridView.getChildAt(i);
            } else { // 防止越界
                imageView = nineGridView.getChildAt(nineGridView.getMaxSize() - 1);
            }
            imageInfo.imageViewWidth = imageView.getWidth();
            imageInfo.imageViewHeight = imageView.getHeight();
            int[] point = new int[2];
            imageView.getLocationInWindow(point);
            imageInfo.imageViewX = point[0];
            // Makes Y relative to the area below the status bar; if the height lookup failed the
            // height is -1, which shifts Y down one pixel.
            imageInfo.imageViewY = point[1] - statusHeight;
        }

        ArrayList<String> images = new ArrayList<>();
        for (ImageInfo    imageInfo : imageInfoList) {
            images.add(imageInfo.bigImageUrl);
        }
        View view = nineGridView.getChildAt(index);
        int[] point = new int[2];
        view.getLocationInWindow(point);
        int version = Build.VERSION.SDK_INT;
        if (version >= 18) {
            SavePreviewActivity.startPreview(activity,images,index,true);
        } else {
            SavePreviewActivity.startPreview(activity,images,index,true);
        }

    }

    /**
     * 获取通知栏高度
     */
    public int getStatusHeight(Context context) {
        // Stays -1 when any step of the reflective lookup throws.
        int statusHeight = -1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
