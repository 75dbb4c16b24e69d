/*
 * Queries the MediaStore files table on an io thread, filtered by type and sorted by date added,
 * newest first. Each row becomes a LocalMedia that goes into one catch-all folder and also into a
 * folder keyed by its parent directory's name. loadAllImage runs query through RxJava and hands
 * the folder list to the listener on the main thread. realse disposes the stored subscription, so
 * a load still running delivers nothing. The returned list starts with the catch-all folder, then
 * the directory folders in the order their first, and so newest, item was met.
 */
package com.valvobex.imagepickerlibrary;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.bean.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the pictures and/or videos of the MediaStore, newest first, off the main thread and groups
 * them by the folder they are in. The first folder is always the one that holds everything, even
 * when there is nothing.
 */
public class LocalMediaLoader {
    /**
     * 1: pictures, 2: videos, any other value (0, 3): both.
     */
    private final int type;
    /**
     * Kept as the application context, so the loader never holds on to the calling activity.
     */
    private final Context context;
    /**
     * Set by loadAllImage and cleared by realse; only the latest load is held here.
     */
    private Disposable disposable;

    public LocalMediaLoader(Context context, int type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public void loadAllImage(final LocalMediaLoadListener listener) {
        disposable = Observable.fromCallable(new Callable<List<LocalMediaFolder>>() {
            @Override
            public List<LocalMediaFolder> call() {
                // Runs on a Schedulers.io thread, because the content resolver query and the
                // cursor walk block.
                return query();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LocalMediaFolder>>() {
                    @Override
                    public void accept(List<LocalMediaFolder> folders) {
                        // Called on the main thread, so the listener may touch views directly.
                        listener.loadComplete(folders);
                    }
                });
    }

    private List<LocalMediaFolder> query() {
        // The catch-all folder's name follows type in the same three ways as the selection below.
        String allName = type == 1 ? "所有图片" : type == 2 ? "所有视频" : "图片和视频";
        LocalMediaFolder all = new LocalMediaFolder(allName);
        // LinkedHashMap keeps folders in first-seen order; since rows come newest first, the
        // folder holding the newest item comes first.
        Map<String, LocalMediaFolder> folders = new LinkedHashMap<>();

        String selection;
        String[] args;
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        if (type == 1) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{image};
        } else if (type == 2) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{video};
        } else {
            // For both kinds the two MEDIA_TYPE values are bound to two placeholders, so rows of
            // any other media type are left out.
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{image, video};
        }
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Video.VideoColumns.DURATION
        };
        // The files table of the "external" volume holds pictures and videos together, which lets
        // one query cover both kinds; a null cursor yields just the empty catch-all folder.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection, args, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String path = cursor.getString(1);
                    // Column indexes 0 to 3 follow the projection order above.
                    boolean isVideo = cursor.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    // DURATION is a video column; pictures get 0 here whatever the row holds.
                    long duration = isVideo ? cursor.getLong(3) : 0;
                    // The id from the files table is appended to the images or videos content URI,
                    // giving each item a URI that later loads prefer over the path.
                    Uri uri = ContentUris.withAppendedId(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    LocalMedia media = new LocalMedia(path, uri, isVideo, duration);
                    all.getImages().add(media);

                    File parent = path == null ? null : new File(path).getParentFile();
                    // Items are grouped by the bare directory name, so two directories with the
                    // same name in different places share one folder, and an item with no path or
                    // no parent lands in a folder named "".
                    String folderName = parent == null ? "" : parent.getName();
                    LocalMediaFolder folder = folders.get(folderName);
                    if (folder == null) {
                        folder = new LocalMediaFolder(folderName);
                        folders.put(folderName, folder);
                    }
                    folder.getImages().add(media);
                }
            } finally {
                // Closed in finally, so an exception while reading rows still releases the cursor.
                cursor.close();
            }
        }
        List<LocalMediaFolder> result = new ArrayList<>();
        // The catch-all folder is first even when it is empty.
        result.add(all);
        result.addAll(folders.values());
        return result;
    }

    /**
     * Stops a load that is still running; its listener is then not called.
     */
    public void realse() {
        // Null before any load and after an earlier release, so a second call does nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
