/*
 * Builds a full-width popup two thirds of the screen tall, holding a vertical RecyclerView of
 * folders. The folder list and the click listener are handed straight on to the ImageFolderAdapter
 * made in the constructor. The popup is focusable and touchable outside, so a tap outside it or
 * the back key closes it.
 */
package com.valvobex.imagepickerlibrary.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.adapter.ImageFolderAdapter;
import com.valvobex.imagepickerlibrary.bean.LocalMediaFolder;

import java.util.List;

/**
 * The drop-down list of media folders under the picker's top bar.
 */
public class FolderWindow extends android.widget.PopupWindow {
    /**
     * Made in the constructor, so bindFolder and setOnItemClickListener can be called at any time
     * after construction.
     */
    private final ImageFolderAdapter adapter;

    public FolderWindow(Context context) {
        super(context);
        View window = LayoutInflater.from(context).inflate(R.layout.window_folder, null);
        setContentView(window);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer math: on a screen 1920 pixels tall, 1920 * 2 / 3 gives 1280 pixels.
        setHeight(context.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

        RecyclerView recyclerView = window.findViewById(R.id.folder_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ImageFolderAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        adapter.bindFolder(folders);
    }

    public void setOnItemClickListener(ImageFolderAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
