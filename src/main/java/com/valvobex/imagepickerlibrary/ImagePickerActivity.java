/*
 * Shows local media in a four-column grid and returns the user's pick to the calling activity as a
 * list of strings under REQUEST_OUTPUT. Callers launch it through the static start methods. These
 * put mode, limit, camera, crop and file-type extras into the intent, which onCreate reads back
 * before it builds the views, wires the listeners and starts LocalMediaLoader. Loaded folders feed
 * both the folder drop-down and the grid. A tap goes to video preview, image preview, UCrop or
 * straight to a result, and onActivityResult turns those screens' replies into the final result
 * through onSelectDone and onResult. On Android Q and later each result string is the item's
 * content URI text rather than its file path.
 */
package com.valvobex.imagepickerlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvobex.imagepickerlibrary.adapter.ImageFolderAdapter;
import com.valvobex.imagepickerlibrary.adapter.ImageListAdapter;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.bean.LocalMediaFolder;
import com.valvobex.imagepickerlibrary.utils.CameraUtils;
import com.valvobex.imagepickerlibrary.utils.DataHolder;
import com.valvobex.imagepickerlibrary.utils.ScreenUtils;
import com.valvobex.imagepickerlibrary.view.FolderWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Holds this activity so the anonymous listeners below can use it as a Context.
     */
    private Context context = this;
    /**
     * Multiple mode shows the done button and makes onCreate switch crop off; single mode hides
     * the done button.
     */
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;


    /**
     * These keys are shared by the start methods and onCreate. A key missing from the intent falls
     * back to the default given in onCreate, not to the field initialisers below.
     */
    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    private static final String EXTRA_ENABLE_CROP = "EnableCrop";
    private static final String EXTRA_FILE_TYPE = "fileType";
    private static final String EXTRA_CROP_SCALE_X = "scaleX";
    private static final String EXTRA_CROP_SCALE_Y = "scaleY";
    private static final String EXTRA_DURATION = "duration";
    private static final String EXTRA_PREVIEW = "enablePreview";

    /**
     * onCreate overwrites all of these initial values; for example, showCamera starts true here
     * but becomes false when its extra is absent.
     */
    private int maxSelectNum = 9;
    private int selectMode = MODE_MULTIPLE;
    /**
     * onCreate reads it from the intent; loadingMedia maps it to the loader type. Value 2 also
     * passes duration to the adapter, and value 3 makes the video preview hide its bottom bar.
     */
    private int fileType = 1;
    private int duration = 0;
    private boolean showCamera = true;
    private boolean enableCrop = false;
    private boolean enablePreview = true;
    LocalMediaLoader localMediaLoader;
    private RelativeLayout rel_folder;

    private RelativeLayout folderBar;
    private TextView doneTv;
    private ImageView cancelTv;
    private TextView folderTitle;
    private ImageView arrow;
    private FolderWindow folderWindow;
    private ImageListAdapter imageAdapter;
    /**
     * These are the crop aspect-ratio terms. Each defaults to 1, which gives a 1:1 ratio, and they
     * are used when cropping a camera photo.
     */
    private int scaleX;
    private int scaleY;

    /**
     * Fixed when the activity is constructed. When true, media are addressed by content URI
     * instead of File path, both as UCrop input and in the returned strings.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final String BUNDLE_CAMERA_PATH = "CameraPath";
    public static final String REQUEST_OUTPUT = "outputList";
    /**
     * This value is only saved and restored across activity recreation under BUNDLE_CAMERA_PATH.
     */
    private String cameraPath;

    /**
     * Opens the picker for up to maxSelectNum items. Crop is not requested, and multiple mode
     * would turn it off anyway. The result reaches the caller's onActivityResult with
     * REQUEST_IMAGE.
     */
    public static void startMultiple(Activity context, int maxSelectNum, boolean showCamera, int fileType) {
        Intent intent = new Intent(context, ImagePickerActivity.class)
                .putExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE)
                .putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum)
                .putExtra(EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(EXTRA_FILE_TYPE, fileType);
        context.startActivityForResult(intent, ImagePickerRequestCode.REQUEST_IMAGE);
    }

    /**
     * Opens a single-item picker with preview and crop off, so a tapped image is returned at once
     * by the last branch of onPictureClick. No limit is sent, so maxSelectNum stays at 9.
     */
    public static void startSingle(Activity context, boolean showCamera) {
        Intent intent = new Intent(context, ImagePickerActivity.class)
                .putExtra(EXTRA_PREVIEW, false)//是否预览
                .putExtra(EXTRA_SELECT_MODE, MODE_SINGLE)
                .putExtra(EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(EXTRA_ENABLE_CROP, false)
                .putExtra(EXTRA_FILE_TYPE, 1);
        context.startActivityForResult(intent, ImagePickerRequestCode.REQUEST_IMAGE);
    }

    /**
     * Preview is left at its default of true, so a tap opens ImagePreviewActivity with crop on
     * rather than going to UCrop directly.
     */
    public static void startSingleCrop(Activity context, boolean showCamera, int scaleX, int scaleY) {
        Intent intent = new Intent(context, ImagePickerActivity.class)
                .putExtra(EXTRA_SELECT_MODE, MODE_SINGLE)
                .putExtra(EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(EXTRA_ENABLE_CROP, true)
                .putExtra(EXTRA_MAX_SELECT_NUM, 1)
                .putExtra(EXTRA_FILE_TYPE, 1)
                .putExtra(EXTRA_CROP_SCALE_X, scaleX)
                .putExtra(EXTRA_CROP_SCALE_Y, scaleY);
        context.startActivityForResult(intent, ImagePickerRequestCode.REQUEST_IMAGE);
    }

    /**
     * Opens a single-item picker for fileType 2 with the camera tile off. The duration reaches the
     * adapter together with the first loaded folder.
     */
    public static void startVideo(Activity context, int duration) {
        Intent intent = new Intent(context, ImagePickerActivity.class)
                .putExtra(EXTRA_SELECT_MODE, MODE_SINGLE)
                .putExtra(EXTRA_DURATION, duration)
                .putExtra(EXTRA_SHOW_CAMERA, false)
                .putExtra(EXTRA_ENABLE_CROP, false)
                .putExtra(EXTRA_FILE_TYPE, 2);
        context.startActivityForResult(intent, ImagePickerRequestCode.REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only for the device model string BLN-AL10, and only from Lollipop, where the window API
        // exists, is the navigation bar painted black.
        if (ScreenUtils.getSystemModel().equals("BLN-AL10")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
            }
        }

        setContentView(R.layout.activity_imagepicker);
        // cameraPath is only present when the activity is recreated; on a fresh start it stays
        // null.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString(BUNDLE_CAMERA_PATH);
        }
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        scaleX = getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1);
        scaleY = getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        enableCrop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false);
        fileType = getIntent().getIntExtra(EXTRA_FILE_TYPE, 1);
        duration = getIntent().getIntExtra(EXTRA_DURATION, 0);
        enablePreview = getIntent().getBooleanExtra(EXTRA_PREVIEW, true);
        // Multiple mode always clears crop, whatever the intent carried.
        if (selectMode == MODE_MULTIPLE) {
            enableCrop = false;
        }
        // The order matters: registerListener uses the views and adapter that initView creates,
        // and the callback in loadingMedia binds into both.
        initView();
        registerListener();
        loadingMedia();
    }


    public void initView() {

        folderBar = findViewById(R.id.rel_folder_bar);
        folderWindow = new FolderWindow(this);

        folderTitle = findViewById(R.id.tv_folder);
        rel_folder = findViewById(R.id.rel_folder);
        arrow = findViewById(R.id.img_folder);

        doneTv = findViewById(R.id.btn_done);
        doneTv.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);


        cancelTv = findViewById(R.id.cancel);

        RecyclerView imageList = findViewById(R.id.folder_list);

        imageList.setHasFixedSize(true);

        imageList.setLayoutManager(new GridLayoutManager(this, 4));

        // The adapter enforces the selection limit and mode and decides whether a camera tile is
        // shown.
        imageAdapter = new ImageListAdapter(this, maxSelectNum, selectMode, showCamera);
        imageList.setAdapter(imageAdapter);
    }


    public void registerListener() {
        rel_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the folder drop-down below the folder bar and flips the arrow icon to
                // match.
                if (folderWindow.isShowing()) {
                    folderWindow.dismiss();
                    arrow.setImageResource(R.mipmap.icon_arrow_down_gray);
                } else {
                    folderWindow.showAsDropDown(folderBar);
                    arrow.setImageResource(R.mipmap.icon_arrow_up_gray);
                }
            }
        });

        imageAdapter.setOnImageSelectChangedListener(new ImageListAdapter.OnImageSelectChangedListener() {
            @Override
            public void onChange(List<LocalMedia> selectImages) {
                // Done is enabled only when at least one item is selected. The label shows the
                // count over the limit, so 3 selected out of 9 reads 完成3/9.
                boolean enable = selectImages.size() > 0;
                doneTv.setEnabled(enable);
                if (enable) {
                    doneTv.setText("完成" + selectImages.size() + "/" + maxSelectNum);
                } else {
                    doneTv.setText("完成");
                }
            }

            @Override
            public void onTakePhoto() {
                // Camera availability is checked before the runtime permission. If permission is
                // already granted, TakePhotoActivity opens directly. After a fresh grant,
                // onRequestPermissionsResult opens TakePhotoActivity as well.
                if (!CameraUtils.cameraIsCanUse()) {
                    Toast.makeText(context, "您已拒绝相机权限，请到设置中开启", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkPermission(Manifest.permission.CAMERA)) {
                    requestPermission(new String[]{Manifest.permission.CAMERA}, ImagePickerRequestCode.REQUEST_CODE_PERMISSION_RECORD);
                } else {
                    TakePhotoActivity.start(ImagePickerActivity.this);
                }
            }

            @Override
            public void onPictureClick(LocalMedia media, int position) {
                // Videos always go to VideoPreviewActivity, and the video_path it returns becomes
                // the result in onActivityResult.
                if (media.isVideo()) {
                    Intent intent = new Intent(context, VideoPreviewActivity.class);
                    intent.putExtra("video_path", media.getPath());
                    // For fileType 3 the video preview is asked to hide its bottom bar through
                    // isGoneBottom.
                    if (fileType == 3) {
                        intent.putExtra("isGoneBottom", true);
                    }
                    startActivityForResult(intent, ImagePickerRequestCode.REQUEST_VIDEO_PREVIEW);
                } else if (enablePreview) {
                    //预览时要用到
                    DataHolder.getInstance().save("2", imageAdapter.getImages());
                    // For any fileType other than 1 and 3, the preview opens at the tapped index
                    // with a limit of 1. Types 1 and 3 open it at the tapped item's path with
                    // maxSelectNum.
                    if ((fileType != 3) && (fileType != 1)) {
                        ImagePreviewActivity.startPreview(ImagePickerActivity.this, selectMode,
                                imageAdapter.getSelectedImages(), enableCrop, 1,
                                position, getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1), getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1));
                    } else
                        ImagePreviewActivity.startPreview(ImagePickerActivity.this, selectMode,
                                imageAdapter.getSelectedImages(), enableCrop, maxSelectNum,
                                imageAdapter.getImages().get(position).getPath(), getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1), getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1));
                } else if (enableCrop) {
                    // With preview off and crop on, UCrop crops the tapped item into
                    // cropImage.jpeg in the cache directory, using the same file name every time.
                    // The reply comes back as UCrop.REQUEST_CROP.
                    UCrop.of(isAndroidQ ? imageAdapter.getImages().get(position).getUri() : Uri.fromFile(new File(imageAdapter.getImages().get(position).getPath())), Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                            .withTargetActivity(UCropActivity.class)
                            .withAspectRatio(getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1), getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1))
                            .start(ImagePickerActivity.this);
                } else {
                    // With neither preview nor crop, the tapped item is returned immediately as a
                    // one-element list.
                    onSelectDone(isAndroidQ ? media.getUri().toString() : media.getPath());
                }
            }
        });

        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectDone(imageAdapter.getSelectedImages());
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still reports RESULT_OK. It carries only isClickCancel and no
                // REQUEST_OUTPUT list, so callers tell it apart by that flag.
                Intent intent = new Intent();
                intent.putExtra("isClickCancel", true);
                setResult(RESULT_OK, intent);
                ImagePickerActivity.this.finish();
            }
        });

        folderWindow.setOnItemClickListener(new ImageFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String folderName, List<LocalMedia> images) {
                // Choosing a folder replaces the grid contents and the title with that folder's
                // items and name.
                folderWindow.dismiss();
                imageAdapter.bindImages(images);
                folderTitle.setText(folderName);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader and the adapter and empties the DataHolder store that was filled for
        // preview. The fields are nulled so the releases happen only once.
        if (localMediaLoader != null) {
            localMediaLoader.realse();
            localMediaLoader = null;
        }

        DataHolder.getInstance().clean();
        if (imageAdapter != null) {
            imageAdapter.realse();
            imageAdapter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ImagePickerRequestCode.REQUEST_CODE_PERMISSION_RECORD:
                // isPermission ends up true when any entry is denied. An empty grantResults array
                // leaves it false, so the camera screen opens.
                boolean isPermission = false;
                for (int d : grantResults) {
                    if (d == PackageManager.PERMISSION_DENIED) {
                        isPermission = true;
                    }
                }

                if (isPermission) {
                    Toast.makeText(ImagePickerActivity.this, "请到设置-权限管理中开启相机权限", Toast.LENGTH_SHORT).show();
                } else {
                    TakePhotoActivity.start(ImagePickerActivity.this);
                }
                break;
        }
    }

    private void loadingMedia() {
        // fileType 1, 2 and 3 pass through unchanged as the loader type; any other value becomes
        // 0.
        int mimeType = 0;
        if (fileType == 1) {
            mimeType = 1;
        } else if (fileType == 2) {
            mimeType = 2;
        } else if (fileType == 3) {
            mimeType = 3;

        } else {
            mimeType = 0;
        }

        localMediaLoader = new LocalMediaLoader(this, mimeType);
        if (fileType == 2) {//duration
            localMediaLoader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    folderWindow.bindFolder(folders);
                    // The grid starts on the first folder, so this callback needs at least one
                    // folder; an empty list would throw on get(0).
                    imageAdapter.bindImages(folders.get(0).getImages(), duration);
                }
            });
        } else {
            localMediaLoader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    folderWindow.bindFolder(folders);
                    imageAdapter.bindImages(folders.get(0).getImages());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; any other reply leaves the picker open as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == ImagePickerRequestCode.REQUEST_TAKEPHOTO) {
                // The camera screen returns a file path, or URI text on Q and later, under
                // "output". A non-null value always goes on to UCrop with the scaleX:scaleY ratio.
                String mCurrentPhotoPath = data.getStringExtra("output");
                if (mCurrentPhotoPath != null)
                    UCrop.of(isAndroidQ ? Uri.parse(mCurrentPhotoPath) : Uri.fromFile(new File(mCurrentPhotoPath)), Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                            .withTargetActivity(UCropActivity.class)
                            .withAspectRatio(scaleX, scaleY)
                            .start(this);
            }
            if (requestCode == ImagePickerRequestCode.REQUEST_PREVIEW) {
                // With crop on, the preview returns crop_path. A missing path finishes with
                // RESULT_OK and no output list.
                if (enableCrop) {
                    Intent intents = new Intent();
                    String path = data.getStringExtra("crop_path");
                    if (path == null) {
                        setResult(RESULT_OK, intents);
                        ImagePickerActivity.this.finish();
                        return;
                    }
                    onSelectDone(path);

                } else {
                    // Without crop, the preview returns the edited selection. isDone returns it at
                    // once; otherwise the grid's selection is replaced and the picker stays open.
                    // An empty list changes nothing.
                    boolean isDone = data.getBooleanExtra("isDone", false);
                    ArrayList<LocalMedia> selects = (ArrayList<LocalMedia>) data.getSerializableExtra(REQUEST_OUTPUT);
                    if (selects.size() == 0) return;
                    if (isDone) {
                        onSelectDone(selects);
                    } else {
                        imageAdapter.bindSelectImages(selects);
                    }

                }
            } else if (requestCode == ImagePickerRequestCode.REQUEST_VIDEO_PREVIEW) {
                String videoPath = data.getStringExtra("video_path");
                if (videoPath == null) return;
                onSelectDone(videoPath);
            }

            // crop result
            if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop's reply is read from crop_path, as with the preview's crop reply. A null
                // path finishes with RESULT_OK and no output list.
                String p = data.getStringExtra("crop_path");
                Intent intent = new Intent();
                if (p == null) {
                    setResult(RESULT_OK, intent);
                    ImagePickerActivity.this.finish();
                    return;
                }
                onSelectDone(p);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps cameraPath across recreation so onCreate can restore it.
        outState.putString(BUNDLE_CAMERA_PATH, cameraPath);
    }

    /**
     * Turns each item into its URI string on Q and later or its file path before Q, keeping the
     * list's order.
     */
    public void onSelectDone(List<LocalMedia> images) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : images) {
            paths.add(isAndroidQ ? media.getUri().toString() : media.getPath());
        }
        onResult(paths);
    }

    /**
     * Wraps one path or URI string in a list so it leaves through onResult like a multiple
     * selection.
     */
    public void onSelectDone(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        onResult(paths);
    }



    /**
     * Each pick that yields strings ends here, with one RESULT_OK intent holding them under
     * REQUEST_OUTPUT, followed by finish.
     */
    public void onResult(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(REQUEST_OUTPUT, paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, without calling setResult, so the caller receives RESULT_CANCELED
        // and no data.
        finish();
    }


    /**
     * Returns true only when the permission is already granted.
     */
    private boolean checkPermission(String permission) {
        int result = ActivityCompat.checkSelfPermission(this, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String[] permission, int REQUEST_CODE) {
        // The answer arrives in onRequestPermissionsResult under the given code.
        ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
    }

}
