package com.qbafb.ibrarybasic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.request.FutureTarget;
import com.qbafb.ibrarybasic.glide.GlideApp;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves a picture to the phone's gallery.
 */
public class SavePicUtils {

    /**
     * Loads the picture at url, writes it as a JPEG into DCIM/Camera under the current millisecond
     * time as its name, asks the media scanner to add it to the gallery and toasts the result.
     * The work runs on the io scheduler, since Glide's submit().get() blocks until the bitmap is
     * ready. A failed load or write toasts that the save failed. The caller keeps the Disposable
     * to cancel a save still running.
     */
    public static Disposable saveToloacl(final Context context, final String url) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                FutureTarget<Bitmap> target = GlideApp.with(context)
                        .asBitmap()
                        .load(Uri.parse(url))
                        .submit();
                Bitmap bitmap = target.get();
                File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // The bitmap belongs to Glide's pool, so it is handed back instead of recycled.
                GlideApp.with(context).clear(target);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.getAbsolutePath())));
                emitter.onNext("图片已保存到本地");
            }
        })
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
