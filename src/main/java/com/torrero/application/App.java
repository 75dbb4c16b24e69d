/*
 * Application subclass that sets up process-wide services once per launch. attachBaseContext
 * stores the instance in a static field. onCreate first checks that it runs in the process named
 * com.torrero, and only there starts install tracking, fonts, Fresco, push, the grid image
 * loaders, crash reporting and the X5 web core. A lifecycle callback counts started activities for
 * getRefCount, and a publish flag is kept for other code to set and reset. Memory callbacks empty
 * the Fresco and Glide in-memory caches when the UI is hidden or memory runs low.
 */
package com.torrero.application;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dralevan.libres.ninegrid.FourGridView;
import com.dralevan.libres.ninegrid.NineGridView;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.fm.openinstall.OpenInstall;
import com.torrero.util.TypefaceUtil;
import com.mob.MobSDK;
import com.qbafb.ibrarybasic.glide.GlideApp;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class App extends MultiDexApplication {

    private static App application;
    private ImagePipelineConfig configs;
    /**
     * Plain field with no synchronisation; setIsPublishFriendCircle writes it and resetState puts
     * it back to false.
     */
    private boolean isPublishFriendCircle = false;
    /**
     * Number of activities between onStart and onStop; only the lifecycle callbacks below change
     * it.
     */
    private int refCount = 0;

    public boolean getIsPublishFriendCircle() {
        return isPublishFriendCircle;
    }

    public void setIsPublishFriendCircle(boolean publishFriendCircle) {
        isPublishFriendCircle = publishFriendCircle;
    }

    public void resetState() {
        isPublishFriendCircle = false;
    }

    public int getRefCount() {
        return refCount;
    }

    // 统计处于前台(已启动)的Activity数量
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A started gives 1, B started on top gives 2, A stopped gives 1; zero means
            // no activity of this app is currently started.
            refCount++;

        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            refCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Runs before onCreate, so getInstance returns this object from here on; MultiDex.install must
     * run before any class from a secondary dex file is loaded.
     */
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        application = this;
        /*分包助手*/
        MultiDex.install(context);
    }

    /**
     * Returns null if called before attachBaseContext has run in this process.
     */
    public static App getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each process of the app creates its own App and runs onCreate, so matching the process
        // name limits the SDK setup below to the main process.
        String processAppName = getAppName(android.os.Process.myPid());
        Log.e("Application==>", "processAppName---"+processAppName);
        // A null name means no running process entry had this pid, and setup is skipped as for a
        // service process.
        if (processAppName == null || !processAppName.equalsIgnoreCase("com.torrero")) {
            Log.e("Application==>", "enter the service process!");
            // 则此application::onCreate 是被service 调用的，直接返回
            return;
        }

        OpenInstall.init(this);

        Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();//设置默认
        // setToDefaults resets fields such as fontScale, so a larger system font size is not
        // applied to text sizes read from these resources.
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        //设置字体
        TypefaceUtil.replaceSystemDefaultFont(this, "fonts/pingfang-sc-regular.ttf");
        // 初始化MobSDK
        MobSDK.init(this);
        //Fresco 配置  当SDK >= 6.0时多申请了一个权限android.permission.WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the storage permission the pipeline is built without a custom disk cache
            // config.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //有带SD卡路径
                DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                        .setBaseDirectoryPath(new File(getDiskCachePath() + "/caches"))  //缓存数据的文件夹
                        .setBaseDirectoryName("rsSystemPicCache")    // 文件夹名
                        .setMaxCacheSize(200 * ByteConstants.MB)     // 默认缓存的最大大小。
                        .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)    // 缓存的最大大小,使用设备时低磁盘空间。
                        .setMaxCacheSizeOnVeryLowDiskSpace(50 * ByteConstants.MB)  // 缓存的最大大小,当设备低磁盘空间
                        .setMaxCacheSize(80 * ByteConstants.MB)
                        .build();
                // The disk cache lives in the cache path plus /caches/rsSystemPicCache. The second
                // setMaxCacheSize call replaces the first, so the normal cap is 80 MB, with 100 MB
                // and 50 MB on low and very low disk space. RGB_565 uses two bytes per pixel
                // instead of four and drops alpha.
                configs = ImagePipelineConfig.newBuilder(this)
                        .setMainDiskCacheConfig(diskCacheConfig)
                        .setDownsampleEnabled(true) //是否支持本地缩略图
                        .setBitmapsConfig(Bitmap.Config.RGB_565)
                        .setResizeAndRotateEnabledForNetwork(true)//FRESCO 通过网络下载图片进行缩放
                        .build();
            } else {
                //没带SD卡路径
                configs = ImagePipelineConfig.newBuilder(this)
                        .setDownsampleEnabled(true)
                        .setBitmapsConfig(Bitmap.Config.RGB_565)
                        .setResizeAndRotateEnabledForNetwork(true)//FRESCO 通过网络下载图片进行缩放
                        .build();
            }
        }
        // Below Android 6.0 configs is still null here, since only the branch above assigns it.
        Fresco.initialize(this, configs);
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // 监听Activity的生命周期
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        //瀑布流图片
        NineGridView.setImageLoader(new GlideImageLoader());
        //瀑布流图片
        FourGridView.setImageLoader(new GlideImageLoaderNoCorners());

        //异常收集工具
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //内核初始化回调
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("QbSdk---app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        // On Android 10 and later the X5 core is bypassed for the system WebView; this runs after
        // initX5Environment has been started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            QbSdk.forceSysWebView();
        }
    }

    /**
     * Walks the running process list and returns the name of the entry whose pid matches, or null
     * when none does.
     */
    private String getAppName(int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 获取磁盘文件缓存路径
     * 目录有2个：
     * 0.在SD卡中 :/Android/data/<application package>/cache
     * 1.在手机内存中：/data/data/<application package>/cache
     */
    private String getDiskCachePath() {
        // External cache is used when storage is mounted or built in; requireNonNull turns a null
        // getExternalCacheDir result into a NullPointerException thrown out of onCreate.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            //SD卡存在或者SD卡不可被移除时
            return Objects.requireNonNull(getExternalCacheDir()).getPath();
        } else {
            // Internal cache dir, used when removable external storage is not mounted.
            return getCacheDir().getPath();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // Both image caches are emptied only when the UI is no longer visible, while Glide's
            // own level-based trimming below runs for every level.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                //清理内存缓存
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();

                GlideApp.get(this).clearMemory();
            }
            GlideApp.get(this).onTrimMemory(level);
        } catch (Exception e) {
            // Any exception, such as Fresco not being initialised in a non-main process, is caught
            // and only logged, so the callback does not throw.
            Log.e("log_application","onLowMemory: " + e.getMessage() );
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Same clearing as the UI-hidden case, triggered by the system's low-memory signal.
        try {
            //清理内存缓存
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();

            GlideApp.get(this).clearMemory();
        } catch (Exception e) {
            Log.e("log_application","onLowMemory: " + e.getMessage() );
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Pairs with the registration in onCreate.
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
