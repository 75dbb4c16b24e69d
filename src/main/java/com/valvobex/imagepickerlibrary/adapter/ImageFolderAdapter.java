/*
 * Holds the folder list given to bindFolder and the index of the marked folder. A click on a row
 * moves the mark to that row and rebinds every row so the old mark goes, then passes the folder's
 * name and item list to the listener. The cover is the folder's first item, loaded by URI when
 * there is one and by path otherwise.
 */
package com.valvobex.imagepickerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qbafb.ibrarybasic.glide.GlideApp;
import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.bean.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of FolderWindow: cover, name and count of each folder, a mark on the one shown.
 */
public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.ViewHolder> {
    private final Context context;
    private List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Starts on row 0, which is the catch-all folder in the list LocalMediaLoader builds.
     */
    private int checkedIndex = 0;
    private OnItemClickListener onItemClickListener;

    public ImageFolderAdapter(Context context) {
        this.context = context;
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        // The given list is kept as is, not copied.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.num.setText("(" + folder.getImages().size() + ")");
        holder.checked.setVisibility(position == checkedIndex ? View.VISIBLE : View.INVISIBLE);
        // An empty folder gets the gray shape set directly, replacing any cover left in a recycled
        // row.
        if (!folder.getImages().isEmpty()) {
            // With LocalMediaLoader's newest-first order, the first item is the folder's newest.
            LocalMedia cover = folder.getImages().get(0);
            GlideApp.with(context)
                    .load(cover.getUri() != null ? cover.getUri() : cover.getPath())
                    .placeholder(R.drawable.shape_rectangle_gray)
                    .centerCrop()
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.shape_rectangle_gray);
        }
        // Captured for the click listener, which fires later.
        final int index = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedIndex = index;
                // A full rebind, because both the old and the new marked rows change.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The folder's own list is passed, not a copy.
                    onItemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView num;
        View checked;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_folder_cover);
            name = itemView.findViewById(R.id.tv_folder_name);
            num = itemView.findViewById(R.id.tv_folder_num);
            checked = itemView.findViewById(R.id.iv_folder_checked);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }
}
