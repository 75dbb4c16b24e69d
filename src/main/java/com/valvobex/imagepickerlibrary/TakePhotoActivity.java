/*
 * Opens the system camera with an output location it prepares, then returns the photo's location
 * directly or passes the photo through a crop screen at a given aspect ratio and returns the
 * cropped path. The start helpers fill the intent extras; onCreate reads them, chooses the output
 * (a new MediaStore row from Android Q, otherwise a file under external storage, wrapped by
 * FileProvider from Android N) and launches the camera. mCameraUri and imageFile are saved and
 * restored across recreation so onActivityResult can still find the output. Results go back to the
 * caller under REQUEST_OUTPUT.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakePhotoActivity extends AppCompatActivity {


    /**
     * The crop aspect ratio; a missing extra defaults to 1, so 1:1 gives a square crop.
     */
    private int scaleX;
    private int scaleY;
    /**
     * When true the crop step is skipped and the raw capture location is returned.
     */
    private boolean isFromImagePicker;
    /**
     * Set only below Android Q; from Q the capture is reached only through mCameraUri.
     */
    private File imageFile;
    private Uri mCameraUri;
    private final String rootFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "CameraDemo";
    private boolean isAndroidQ = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;

    private static final String EXTRA_CROP_SCALE_X = "scaleX";
    private static final String EXTRA_CROP_SCALE_Y = "scaleY";
    private static final String EXTRA_FROM_IMAGEPICKER = "isFromImagePicker";

    /**
     * 拍照后得到的结果路径,Intent data
     */
    public static final String REQUEST_OUTPUT = "output";


    /**
     * The result goes to the fragment's onActivityResult, and because the picker flag is false the
     * capture is then cropped.
     */
    public static void start(Fragment fragment, int scaleX, int scaleY) {
        Intent intent = new Intent(fragment.getContext(), TakePhotoActivity.class);
        intent.putExtra(EXTRA_CROP_SCALE_X, scaleX);
        intent.putExtra(EXTRA_CROP_SCALE_Y, scaleY);
        intent.putExtra(EXTRA_FROM_IMAGEPICKER, false);
        fragment.startActivityForResult(intent, ImagePickerRequestCode.REQUEST_TAKEPHOTO);
    }

    public static void start(Activity activity, int scaleX, int scaleY) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(EXTRA_CROP_SCALE_X, scaleX);
        intent.putExtra(EXTRA_CROP_SCALE_Y, scaleY);
        intent.putExtra(EXTRA_FROM_IMAGEPICKER, false);
        activity.startActivityForResult(intent, ImagePickerRequestCode.REQUEST_TAKEPHOTO);
    }

    /**
     * Sets no scale extras, but the picker flag is true, so the crop step that would use them
     * never runs.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(EXTRA_FROM_IMAGEPICKER, true);
        activity.startActivityForResult(intent, ImagePickerRequestCode.REQUEST_TAKEPHOTO);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri outputFileUri = null;


        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority is configured for the package.
        String authority = getPackageName() + ".CameraFileProvider";
        scaleX = getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1);
        scaleY = getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1);
        isFromImagePicker = getIntent().getBooleanExtra(EXTRA_FROM_IMAGEPICKER, false);
        // On recreation only the saved output is restored and the camera is not opened again,
        // since the pending capture result still comes to onActivityResult.
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable("cameraUri");
            String imagePath = savedInstanceState.getString("imageFile");
            if (imagePath != null) {
                imageFile = new File(imagePath);
            }
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isAndroidQ) {
            // Inserting empty ContentValues creates a new image row for the camera to write into;
            // a null return leaves the output Uri null.
            outputFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            imageFile = createImageFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces all flags, so the write grant is added afterwards with
                // addFlags and both grants stay set.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                outputFileUri = FileProvider.getUriForFile(this, authority, imageFile);
            } else {
                outputFileUri = Uri.fromFile(imageFile);
            }
        }

        mCameraUri = outputFileUri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);//将拍取的照片保存到指定URI
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With no camera app found the camera is not opened, and this activity stays open with no
        // result set.
        if (intent.resolveActivity(getPackageManager()) != null) {
            //将用于输出的文件Uri传递给相机
            startActivityForResult(intent, ImagePickerRequestCode.REQUEST_OPPENCAMERA);
        }
    }

    /**
     * Names the file by second, as IMG_yyyyMMdd_HHmmss.jpg, so two captures in the same second get
     * the same name; the result of mkdirs is not checked.
     */
    private File createImageFile() {
        File rootFile = new File(rootFolderPath + File.separator + "capture");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(new Date());
        String name = "IMG_" + date + ".jpg";
        return new File(rootFile.getAbsolutePath() + File.separator + name);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", mCameraUri);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK, for either request, finishes without calling setResult, so the
        // caller gets the default cancelled result.
        if (resultCode == RESULT_OK) {
            if (requestCode == ImagePickerRequestCode.REQUEST_OPPENCAMERA) {
                if (isFromImagePicker){
                    Intent intent = new Intent();
                    // Returns the content Uri string from Android Q and the absolute file path
                    // below it.
                    intent.putExtra(REQUEST_OUTPUT, isAndroidQ ? mCameraUri.toString() : imageFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    // The crop output always goes to the same cache file, so each crop overwrites
                    // the previous one.
                    Uri sourceUri = isAndroidQ ? mCameraUri : Uri.fromFile(imageFile);
                    UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                            .withTargetActivity(UCropActivity.class)
                            .withAspectRatio(scaleX, scaleY).start(this);
                }

            } else if (requestCode == UCrop.REQUEST_CROP){
                // The crop screen returns its path under crop_path; if that is missing, RESULT_OK
                // is still sent but without REQUEST_OUTPUT.
                String crop_path = data.getStringExtra("crop_path");
                Intent intent = new Intent();
                if (crop_path != null) {
                    intent.putExtra(REQUEST_OUTPUT, crop_path);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            finish();
        }
    }
}
