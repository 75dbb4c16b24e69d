/*
 * Pages through the folder's media in a PreviewViewPager, keeping currentPosition and the working
 * list selectImages in step with the check and done buttons. startPreview packs the options into
 * the intent and starts the screen for REQUEST_PREVIEW. onCreate reads them back and picks the
 * starting page, and each page change or check toggle calls refresh to redraw the counter and
 * button texts. A medium counts as checked when any entry in selectImages has the same path.
 * Cropping goes through UCrop and ends in onActivityResult.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvobex.imagepickerlibrary.adapter.SimpleFragmentAdapter;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.utils.DataHolder;
import com.valvobex.imagepickerlibrary.view.PreviewViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's full-screen preview of the folder it shows (handed over in DataHolder under "2").
 * In multiple mode the user checks pictures here too; "done" (or back) returns the selection
 * under REQUEST_OUTPUT with "isDone" telling which. With crop enabled "done" crops the page shown
 * and returns the cropped file under "crop_path".
 */
public class ImagePreviewActivity extends AppCompatActivity {
    /**
     * Intent extra keys shared by intent() and onCreate; both sides must use the same names.
     */
    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final String EXTRA_SELECT_LIST = "selectList";
    private static final String EXTRA_ENABLE_CROP = "EnableCrop";
    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_CROP_SCALE_X = "scaleX";
    private static final String EXTRA_CROP_SCALE_Y = "scaleY";

    /**
     * From Android 10 on, the crop source is the medium's content Uri rather than a file Uri built
     * from its path.
     */
    private final boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private List<LocalMedia> images;
    private ArrayList<LocalMedia> selectImages;
    private int selectMode;
    private boolean enableCrop;
    private int maxSelectNum;
    private int currentPosition;

    private TextView tv_num;
    private TextView tv_check;
    private TextView tv_done;

    /**
     * Opens on the page with this index in the held folder list.
     */
    public static void startPreview(Activity activity, int selectMode, List<LocalMedia> selectImages, boolean enableCrop,
                                    int maxSelectNum, int position, int scaleX, int scaleY) {
        activity.startActivityForResult(intent(activity, selectMode, selectImages, enableCrop, maxSelectNum, scaleX, scaleY)
                .putExtra(EXTRA_POSITION, position), ImagePickerRequestCode.REQUEST_PREVIEW);
    }

    /**
     * As above, opening on the medium with this path.
     */
    public static void startPreview(Activity activity, int selectMode, List<LocalMedia> selectImages, boolean enableCrop,
                                    int maxSelectNum, String path, int scaleX, int scaleY) {
        activity.startActivityForResult(intent(activity, selectMode, selectImages, enableCrop, maxSelectNum, scaleX, scaleY)
                .putExtra(EXTRA_PATH, path), ImagePickerRequestCode.REQUEST_PREVIEW);
    }

    private static Intent intent(Activity activity, int selectMode, List<LocalMedia> selectImages, boolean enableCrop,
                                 int maxSelectNum, int scaleX, int scaleY) {
        // selectImages is copied into a new ArrayList, which is Serializable and is what onCreate
        // casts the extra back to.
        return new Intent(activity, ImagePreviewActivity.class)
                .putExtra(EXTRA_SELECT_MODE, selectMode)
                .putExtra(EXTRA_SELECT_LIST, new ArrayList<>(selectImages))
                .putExtra(EXTRA_ENABLE_CROP, enableCrop)
                .putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum)
                .putExtra(EXTRA_CROP_SCALE_X, scaleX)
                .putExtra(EXTRA_CROP_SCALE_Y, scaleY);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        Intent intent = getIntent();
        // The folder list is not in the intent, so it must be stored in DataHolder under this key
        // before the screen starts.
        images = DataHolder.getInstance().retrieve("2");
        selectImages = (ArrayList<LocalMedia>) intent.getSerializableExtra(EXTRA_SELECT_LIST);
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, ImagePickerActivity.MODE_MULTIPLE);
        enableCrop = intent.getBooleanExtra(EXTRA_ENABLE_CROP, false);
        // Defaults when an extra is missing: multiple mode, no crop, at most 9, first page.
        maxSelectNum = intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        String path = intent.getStringExtra(EXTRA_PATH);
        // A path extra overrides the index: the first medium with an equal path becomes the
        // current page. With no match, the index extra, or 0, stays.
        if (path != null) {
            for (int i = 0; i < images.size(); i++) {
                if (path.equals(images.get(i).getPath())) {
                    currentPosition = i;
                    break;
                }
            }
        }

        tv_num = findViewById(R.id.tv_preview_num);
        tv_check = findViewById(R.id.tv_preview_check);
        tv_done = findViewById(R.id.tv_preview_done);
        // Checking is offered only in multiple mode without crop; with crop, done works on the
        // page shown.
        tv_check.setVisibility(selectMode == ImagePickerActivity.MODE_MULTIPLE && !enableCrop ? View.VISIBLE : View.GONE);

        PreviewViewPager viewPager = findViewById(R.id.preview_pager);
        viewPager.setAdapter(new SimpleFragmentAdapter(images, this));
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Each page change redraws the counter and the check and done buttons for the new
                // page.
                refresh();
            }
        });
        refresh();

        findViewById(R.id.iv_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by path: a checked medium is removed, and an unchecked one is added
                // unless the list is full. With maxSelectNum 9 and 9 entries, the toast appears
                // and nothing is added, while removing still works.
                int index = indexOfSelected(images.get(currentPosition));
                if (index >= 0) {
                    selectImages.remove(index);
                } else if (selectImages.size() >= maxSelectNum) {
                    Toast.makeText(ImagePreviewActivity.this, "最多只能选择" + maxSelectNum + "张", Toast.LENGTH_SHORT).show();
                } else {
                    selectImages.add(images.get(currentPosition));
                }
                refresh();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalMedia media = images.get(currentPosition);
                if (enableCrop) {
                    // The source is the shown medium, and the output always goes to cropImage.jpeg
                    // in the cache directory, so each crop replaces the last. The aspect ratio
                    // comes from the scale extras, and is 1:1 when they are missing.
                    UCrop.of(isAndroidQ ? media.getUri() : Uri.fromFile(new File(media.getPath())), Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                            .withTargetActivity(UCropActivity.class)
                            .withAspectRatio(getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1), getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1))
                            .start(ImagePreviewActivity.this);
                    // Returns here so the screen stays open until the crop result arrives in
                    // onActivityResult.
                    return;
                }
                // nothing checked: "done" takes the picture shown
                if (selectImages.isEmpty()) {
                    selectImages.add(media);
                }
                // isDone true marks a confirmed selection, unlike the back path.
                finishWithSelection(true);
            }
        });
    }

    private void refresh() {
        // The counter is 1-based: page index 0 of 12 shows 1/12.
        tv_num.setText(currentPosition + 1 + "/" + images.size());
        boolean checked = indexOfSelected(images.get(currentPosition)) >= 0;
        tv_check.setText(checked ? "已选" : "选择");
        tv_check.setBackgroundResource(checked ? R.drawable.shape_picker_check_on : R.drawable.shape_picker_check_off);
        if (enableCrop) {
            tv_done.setText("裁剪");
        } else if (selectMode == ImagePickerActivity.MODE_MULTIPLE && !selectImages.isEmpty()) {
            tv_done.setText("完成" + selectImages.size() + "/" + maxSelectNum);
        } else {
            tv_done.setText("完成");
        }
    }

    /**
     * A linear search by path string. It returns -1 when nothing matches, which refresh and the
     * check toggle read as unchecked.
     */
    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectImages.size(); i++) {
            if (selectImages.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void finishWithSelection(boolean isDone) {
        Intent intent = new Intent();
        // The working list goes back whole, including the checks made or removed on this screen.
        intent.putExtra(ImagePickerActivity.REQUEST_OUTPUT, selectImages);
        intent.putExtra("isDone", isDone);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In crop mode, back sets no result, so the caller receives RESULT_CANCELED.
        if (enableCrop) {
            // nothing cropped: back to the grid
            finish();
        } else {
            // the grid takes over the checks made here
            finishWithSelection(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop ends the screen; a cancelled crop leaves the preview open. The
        // cropped file's path is read from the crop_path extra of the crop result and passed on
        // under the same key.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("crop_path", data.getStringExtra("crop_path"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
