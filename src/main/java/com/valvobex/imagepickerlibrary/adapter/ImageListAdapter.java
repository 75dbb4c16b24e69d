/*
 * Binds a list of LocalMedia (bindImages) and a selection list (bindSelectImages or check taps) to
 * a grid whose rows are offset by one when showCamera is set. The camera tile reports onTakePhoto.
 * A picture tile reports onPictureClick unless it is a video over maxDuration. In MODE_MULTIPLE, a
 * tile's check adds or removes the item through changeCheckboxState, which enforces maxDuration
 * and maxSelectNum on adds only and then reports the whole selection through onChange. Selection
 * is matched by path, and each check shows its 1-based place in the selection.
 */
package com.valvobex.imagepickerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qbafb.ibrarybasic.glide.GlideApp;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The picker's grid: an optional camera tile first, then the media of the current folder. In
 * multiple mode each tile has a check that selects it (up to maxSelectNum); a tap elsewhere on a
 * tile is reported as a picture click with its index in getImages().
 */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    /**
     * Not final, because realse sets it to null.
     */
    private Context context;
    private final int maxSelectNum;
    /**
     * Compared with ImagePickerActivity.MODE_MULTIPLE; any other value hides the checks.
     */
    private final int selectMode;
    private final boolean showCamera;
    /**
     * Longest video (seconds) that may be picked; 0 means any length.
     */
    private int maxDuration;
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Keeps the order items were added; a check's number is its place in this list plus one.
     */
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnImageSelectChangedListener imageSelectChangedListener;

    public ImageListAdapter(Context context, int maxSelectNum, int mode, boolean showCamera) {
        this.context = context;
        this.maxSelectNum = maxSelectNum;
        this.selectMode = mode;
        this.showCamera = showCamera;
    }

    public void bindImages(List<LocalMedia> images) {
        // Stored as given; getImages returns this same list, and the index passed to
        // onPictureClick refers to it.
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * As bindImages, for video mode: videos longer than duration seconds can't be picked.
     */
    public void bindImages(List<LocalMedia> images, int duration) {
        this.maxDuration = duration;
        bindImages(images);
    }

    /**
     * Takes over a selection made elsewhere (the preview), matched by path.
     */
    public void bindSelectImages(List<LocalMedia> images) {
        // Copied, so later changes here don't reach the caller's list; the listener is told, just
        // as after a check tap.
        selectImages = new ArrayList<>(images);
        notifyDataSetChanged();
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    public void setOnImageSelectChangedListener(OnImageSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public List<LocalMedia> getSelectedImages() {
        // The live list, the same one passed to onChange.
        return selectImages;
    }

    public void realse() {
        // Empties both lists and drops the listener and context, so later taps report nothing.
        images = new ArrayList<>();
        selectImages = new ArrayList<>();
        imageSelectChangedListener = null;
        context = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera tile, and only when showCamera is set.
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        // One extra row for the camera tile.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CAMERA ? R.layout.item_picker_camera : R.layout.item_picker_image;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // square tiles, four in a row
        view.getLayoutParams().height = ScreenUtils.getScreenWidth(parent.getContext()) / 4;
        return viewType == TYPE_CAMERA ? new HeaderViewHolder(view) : new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageSelectChangedListener != null) {
                        imageSelectChangedListener.onTakePhoto();
                    }
                }
            });
            // The camera tile has no picture, check or duration to bind.
            return;
        }
        final ViewHolder contentHolder = (ViewHolder) holder;
        // Grid position is shifted past the camera tile; with showCamera, position 3 is item 2.
        final int index = showCamera ? position - 1 : position;
        final LocalMedia media = images.get(index);

        // The URI is preferred, and the path is the fallback for items without one.
        GlideApp.with(context)
                .load(media.getUri() != null ? media.getUri() : media.getPath())
                .placeholder(R.drawable.shape_rectangle_gray)
                .centerCrop()
                .into(contentHolder.picture);

        if (media.isVideo()) {
            contentHolder.duration.setVisibility(View.VISIBLE);
            // Duration is in milliseconds; 125000 becomes 125 seconds, shown as "02:05".
            long seconds = media.getDuration() / 1000;
            contentHolder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        } else {
            contentHolder.duration.setVisibility(View.GONE);
        }

        if (selectMode == ImagePickerActivity.MODE_MULTIPLE) {
            contentHolder.check.setVisibility(View.VISIBLE);
            int selectedIndex = indexOfSelected(media);
            // Unselected checks show no number.
            contentHolder.check.setText(selectedIndex >= 0 ? String.valueOf(selectedIndex + 1) : "");
            contentHolder.check.setBackgroundResource(selectedIndex >= 0
                    ? R.drawable.shape_picker_check_on : R.drawable.shape_picker_check_off);
            contentHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCheckboxState(media);
                }
            });
        } else {
            contentHolder.check.setVisibility(View.GONE);
        }

        contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000L makes the product a long before it is compared with the millisecond
                // duration; with maxDuration 15, any video longer than 15000 ms is refused with a
                // toast.
                if (media.isVideo() && maxDuration > 0 && media.getDuration() > maxDuration * 1000L) {
                    Toast.makeText(context, "请选择" + maxDuration + "秒以内的视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (imageSelectChangedListener != null) {
                    // index points into getImages, not into the grid.
                    imageSelectChangedListener.onPictureClick(media, index);
                }
            }
        });
    }

    private void changeCheckboxState(LocalMedia media) {
        int selectedIndex = indexOfSelected(media);
        if (selectedIndex >= 0) {
            // Removal is never refused, even when the item would now fail the duration or count
            // limit.
            selectImages.remove(selectedIndex);
        } else {
            if (media.isVideo() && maxDuration > 0 && media.getDuration() > maxDuration * 1000L) {
                Toast.makeText(context, "请选择" + maxDuration + "秒以内的视频", Toast.LENGTH_SHORT).show();
                return;
            }
            // With maxSelectNum 9 and nine selected, a tenth add is refused; a limit of 0 or less
            // refuses every add.
            if (selectImages.size() >= maxSelectNum) {
                Toast.makeText(context, "最多只能选择" + maxSelectNum + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            selectImages.add(media);
        }
        // the numbers on the other checks move up when one is removed
        notifyDataSetChanged();
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectImages.size(); i++) {
            // Paths are compared, not objects, so the same file loaded into another LocalMedia
            // still counts as selected.
            if (selectImages.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView check;
        TextView duration;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_picture);
            check = itemView.findViewById(R.id.tv_check);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    public interface OnImageSelectChangedListener {
        void onChange(List<LocalMedia> selectImages);

        void onTakePhoto();

        void onPictureClick(LocalMedia media, int position);
    }
}
