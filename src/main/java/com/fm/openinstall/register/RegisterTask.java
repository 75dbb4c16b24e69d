/*
 * Produces the register result for a session. A result cached for the given wakeup value is reused
 * when present. Otherwise it builds a local error or failure result, or posts the session's normal
 * parameters to the rewritten stats/register URL and hands the response data to the session for
 * asynchronous caching.
 */
package com.fm.openinstall.register;

import com.fm.openinstall.network.ApiClient;
import com.fm.openinstall.network.NetworkUtil;
import com.fm.openinstall.network.Result;
import com.fm.openinstall.network.ResultStatus;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

class RegisterTask extends BaseRegisterTask{


    final OpenInstallSession manager;

    RegisterTask(OpenInstallSession manager, ExecutorService executor, RegisterCallback callback, long timeout) {
        super(executor, callback, timeout);
        this.manager = manager;
    }

    @Override
    public Result fetchRegisterResult(long registerWakeup) {
        // A non-null cached result skips every check below, so it is returned even when stats are
        // disabled or the network is down.
        Result registerResult = manager.fetchRegisterCache(registerWakeup);
        if (registerResult == null) {
            // The setting is checked before connectivity, so a disabled setting with no network
            // yields ERROR -20, not FAIL -10.
            if (!manager.config.isRegisterStatsEnabled()) {
                // 关闭了注册统计，不上报
                registerResult = new Result(ResultStatus.ERROR, -20);
                registerResult.setMessage("RegisterStatsEnabled is disable");
            } else if (!NetworkUtil.isNetworkAvailable(manager.context)) {
                // 网络不可用
                registerResult = new Result(ResultStatus.FAIL, -10);
                registerResult.setMessage("network unavailable");
            } else {
                ApiClient apiClient = manager.getApiClient();
                String registerUrl = manager.rewriteUrl("stats/register");
                // Only this branch reaches the network. Only its data is passed on for caching, so
                // the locally built -20 and -10 results are never cached.
                registerResult = apiClient.request(registerUrl, manager.paramsNormal(manager.context), Collections.<String, String>emptyMap());
                manager.asyncCacheRegisterResult(registerResult.getData());
            }
        }
        return registerResult;
    }

}
