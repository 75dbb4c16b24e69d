/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. The SDK's state for one app: its settings, the API client, the
 * register cache, and the install registration that OpenInstall.init starts.
 */
package com.fm.openinstall.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.fm.openinstall.Configuration;
import com.fm.openinstall.log.LoggerFactory;
import com.fm.openinstall.network.ApiClient;
import com.fm.openinstall.network.Result;
import com.fm.openinstall.network.ResultStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The register cache keeps the data of the last registration the service answered, for the
 * install it was made for (registerWakeup: the time the app was first installed), in the app's
 * SharedPreferences "openinstall".
 */
public class OpenInstallSession {

    private static final String API_BASE = "https://openinstall.example/api/v2/android/";
    private static final String META_APP_KEY = "com.openinstall.APP_KEY";
    private static final String PREFS = "openinstall";
    private static final String KEY_REGISTER_WAKEUP = "register_wakeup";
    private static final String KEY_REGISTER_DATA = "register_data";
    private static final long REGISTER_TIMEOUT = 10000;

    final Context context;
    final Configuration config;
    private final ExecutorService executor;
    private final ApiClient apiClient = new ApiClient();
    private final LoggerFactory logger = LoggerFactory.getLogger(OpenInstallSession.class);
    private volatile long registerWakeup;

    public OpenInstallSession(Context context, Configuration config, ExecutorService executor) {
        this.context = context;
        this.config = config;
        this.executor = executor;
    }

    /**
     * Registers this install with the service in the background; the outcome is logged.
     */
    public void register() {
        registerWakeup = firstInstallTime();
        new RegisterTask(this, executor, new RegisterCallback() {
            @Override
            public void onResult(Result result) {
                logger.debug("register: " + result.getStatus() + " " + result.getCode() + " " + result.getMessage());
            }
        }, REGISTER_TIMEOUT).start(registerWakeup);
    }

    /**
     * The cached registration for this install, or null.
     */
    Result fetchRegisterCache(long registerWakeup) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String data = prefs.getString(KEY_REGISTER_DATA, null);
        if (data == null || prefs.getLong(KEY_REGISTER_WAKEUP, 0) != registerWakeup) {
            return null;
        }
        Result result = new Result(ResultStatus.SUCCESS, 0);
        result.setData(data);
        return result;
    }

    /**
     * Keeps the service's answer for this install, in the background; no answer, nothing kept.
     */
    void asyncCacheRegisterResult(final String data) {
        if (data == null) {
            return;
        }
        final long wakeup = registerWakeup;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong(KEY_REGISTER_WAKEUP, wakeup)
                        .putString(KEY_REGISTER_DATA, data)
                        .apply();
            }
        });
    }

    ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * The service URL of an API path, for this app's key.
     */
    String rewriteUrl(String path) {
        return API_BASE + appKey() + "/" + path;
    }

    /**
     * The parameters every request carries: the app and the device.
     */
    Map<String, String> paramsNormal(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        PackageInfo info = packageInfo();
        params.put("version", info == null || info.versionName == null ? "" : info.versionName);
        params.put("versionCode", info == null ? "0" : String.valueOf(info.versionCode));
        params.put("os", "android");
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", String.valueOf(Build.MODEL));
        return params;
    }

    private String appKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String key = metaData == null ? null : metaData.getString(META_APP_KEY);
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private long firstInstallTime() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.firstInstallTime;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
