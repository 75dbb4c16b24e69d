/*
 * Shows one image, from a URL or a local file, in a zoomable view, and on long press scans it for
 * a QR code and offers to save it to the shared image collection. onCreateView loads the bitmap
 * through Glide into the preview, sends a tap to the host's onExit, and starts ScanRunnable on a
 * new thread when the image is long pressed. ScanRunnable decodes the shown bitmap with ZXing and
 * posts 18 (no code found) or 19 (code text) to MHandle on the main thread, which opens a save
 * dialog. Choosing save starts MRunnable on another thread; it decodes the image again, writes it
 * through MediaStore and posts 17, which updates and then closes the progress dialog. The host
 * must implement OnFragmentInteractionListener, and the path and isNetPic flag are read only from
 * the arguments set by getInstance.
 */
package com.valvobex.imagepickerlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvobex.imagepickerlibrary.view.CropDialog;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.glide.GlideApp;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SavePreviewFragment extends Fragment {

    ImageView preview;
    /**
     * Adds pinch zoom, tap and long press handling to preview; update() must be called after the
     * preview gets a new bitmap so the zoom matrix fits its size.
     */
    PhotoViewAttacher attacher;
    ImageView play;
    private Context context;
    private ScanRunnable scanRunnable;
    private CropDialog cropDialog;
    private MRunnable mRunnable;
    private MHandle mHandle;
    /**
     * Holds a URL when isNetPic is true and a file path otherwise; MRunnable reads it again when
     * saving.
     */
    String media_path;

    public static final String PATH = "path";

    public SavePreviewFragment() {
        // Required empty public constructor
    }


    /**
     * Set in onAttach and cleared in onDetach, so a tap after detach does nothing.
     */
    private OnFragmentInteractionListener mListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Both values go into the arguments Bundle, so they survive fragment recreation and are read
     * in onCreateView and in MRunnable.
     */
    public static SavePreviewFragment getInstance(String path, boolean isNetPic) {
        SavePreviewFragment fragment = new SavePreviewFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNetPic", isNetPic);
        args.putString(PATH, path);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_image_preview, container, false);
        // Uses the container's context, so this fragment expects a non-null container; the dialogs
        // built by MHandle use the same context.
        context = container.getContext();
        cropDialog = new CropDialog(context);
        mRunnable = new MRunnable();
        scanRunnable = new ScanRunnable();
        // The Handler is built here on the main thread, so messages posted by the worker threads
        // are handled on the UI thread, where the dialogs can be shown.
        mHandle = new MHandle(this);
        play = (ImageView) rootView.findViewById(R.id.iv_play);
        preview = (ImageView) rootView.findViewById(R.id.preview_image);

        // The attacher is built before the load starts because both Glide callbacks call
        // attacher.update().
        attacher = new PhotoViewAttacher(preview);
        media_path = getArguments().getString(PATH);
        boolean isNetPic = getArguments().getBoolean("isNetPic");
        // A net picture is loaded from the URL string, and any other path is wrapped in a File so
        // Glide reads it from local storage.
        if (isNetPic) {
            GlideApp.with(container.getContext())
                    .asBitmap()
                    .load(media_path)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            preview.setImageBitmap(resource);
                            attacher.update();
                        }
                    });
        } else {
            GlideApp.with(container.getContext())
                    .asBitmap()
                    .load(new File(media_path))
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            preview.setImageBitmap(resource);
                            attacher.update();
                        }
                    });
        }


        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onExit();
                }
            }
        });

        // Returning true consumes the long press; each long press starts a new scan thread.
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                //数据太大，放在子线程中处理
                new Thread(scanRunnable).start();
                return true;
            }
        });

        return rootView;
    }


    /**
     * Runs on a worker thread. Any exception, including one from compressing a null bitmap, ends
     * in the catch, which only prints it, so message 17 is not sent and the progress dialog stays
     * open.
     */
    private class MRunnable implements Runnable {

        @Override
        public void run() {
            // The display name is the current time in milliseconds, so two saves in different
            // milliseconds get different names.
            String filename = System.currentTimeMillis() + ".png";
            try {
                Bitmap bitmap;
                // Reads the isNetPic flag again from the arguments so the image is fetched the
                // same way it was shown.
                if (getArguments().getBoolean("isNetPic")) {
                    URL url = new URL(media_path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } else {
                    bitmap = BitmapFactory.decodeFile(media_path);
                }

                //使用公有目录
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                // From Android Q the file is placed through RELATIVE_PATH under DCIM/Camera;
                // before Q the DATA column gives an absolute path in the public Pictures
                // directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
                } else {
                    //noinspection deprecation
                    values.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), filename).getPath());
                }
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
                // insert returns null when no row is made; then nothing is written, but the bitmap
                // is still recycled and 17 is still posted.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    OutputStream out = context.getContentResolver().openOutputStream(uri);
                    if (out != null) {
                        // Writes JPEG at quality 90 into the new MediaStore entry.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    }
                }
                // This bitmap is a fresh decode, not the one in the preview, so recycling it frees
                // its memory and leaves the shown image untouched.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                Message msg = Message.obtain();
                msg.what = 17;
                mHandle.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; it reaches the fragment only
     * through the weak reference.
     */
    private static class MHandle extends Handler {

        WeakReference<SavePreviewFragment> weakReference;

        MHandle(SavePreviewFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SavePreviewFragment fragment = weakReference.get();
            // 17 arrives after a save: shows the saved text, clears anything still queued on this
            // handler, then dismisses the progress dialog 300 ms later so the text stays up
            // briefly.
            if (msg.what == 17) {
                fragment.cropDialog.setText(fragment.context.getString(R.string.str_save_to_album));
                fragment.mHandle.removeCallbacksAndMessages(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.cropDialog.dismiss();
                    }
                }, 300);
            } else if (msg.what == 18) {
                SavePicDialog savePicDialog = new SavePicDialog(fragment.context);
                savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        fragment.cropDialog.show();
                        fragment.cropDialog.setText(fragment.context.getString(R.string.str_saving));
                        new Thread(fragment.mRunnable).start();
                    }
                });
                savePicDialog.show();
            } else if (msg.what == 19) {
                final String url = (String) msg.obj;
                SavePicDialog savePicDialog = new SavePicDialog(fragment.context, true);
                savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        fragment.cropDialog.show();
                        fragment.cropDialog.setText(fragment.context.getString(R.string.str_saving));
                        new Thread(fragment.mRunnable).start();
                    }
                });
                savePicDialog.setScanListener(new SavePicDialog.OnScanListener() {
                    @Override
                    public void onScanQrCodeResult() {
                        // Reads a stored shop URL, defaulting to an empty string. If it is
                        // non-empty and the scanned text contains it, one activity is opened by
                        // class name; otherwise, including when it is empty, a web activity gets
                        // the text.
                        String o = (String) SpfUtils.get(fragment.context, "docking_shop_url", "");
                        if (url != null && o != null){
                            if (!o.isEmpty() && url.contains(o)){
                                Intent intent = new Intent();
                                intent.setClassName(fragment.context, "com.torrero.shop.ShopActivity2");
                                intent.putExtra("url", url);
                                fragment.context.startActivity(intent);
                            }else {
                                Intent intent = new Intent();
                                intent.setClassName(fragment.context, "com.torrero.shop.WebActivity");
                                intent.putExtra("url", url);
                                fragment.context.startActivity(intent);
                            }

                        }
                    }
                });
                savePicDialog.show();
            }
        }
    }

    /**
     * Drops every queued message and nulls the handler, so no dialog is shown for work that
     * finishes after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandle != null) {
            mHandle.removeCallbacks(mRunnable);
            mHandle.removeCallbacksAndMessages(null);
            mHandle = null;
        }
    }

    /**
     * Runs off the main thread. If the preview has no drawable yet, or the drawable is not a
     * BitmapDrawable, the cast throws into the outer catch and no message is posted.
     */
    private class ScanRunnable implements Runnable{

        @Override
        public void run() {
            try {
                Bitmap bitmap = ((BitmapDrawable)(preview.getDrawable())).getBitmap();

                if (bitmap != null && !bitmap.isRecycled()){
                    int w = bitmap.getWidth(); // 得到图片的宽，高
                    int h = bitmap.getHeight();
                    // Holds one int per pixel; for example 1080 × 1920 gives 2,073,600 ints, about
                    // 8 MB, which is why the scan is not run on the UI thread.
                    int[] data = new int[w * h];
                    bitmap.getPixels(data, 0, w, 0, 0, w, h);

                    //RGBLuminanceSource 这个类里面提供了bitmap转灰度的算法。
                    RGBLuminanceSource source = new RGBLuminanceSource(w, h, data);
                    //将图片调为二进制图片
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    //构造出解码器对象
                    QRCodeReader reader = new QRCodeReader();
                    Result result = null;
                    // decode throws when no code is found; the catch leaves result null, which
                    // leads to message 18.
                    try {
                        result = reader.decode(binaryBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (result == null){
                        Message msg = Message.obtain();
                        msg.what = 18;
                        mHandle.sendMessage(msg);
                    }else {
                        Message msg = Message.obtain();
                        msg.what = 19;
                        msg.obj = result.getText();
                        mHandle.sendMessage(msg);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called when the image is tapped.
         */
        void onExit();
    }

}
