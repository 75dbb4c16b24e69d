/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. An install registration, which RegisterTask extends: it fetches the
 * result on the executor, waits for it at most the timeout, and hands it to the callback.
 */
package com.fm.openinstall.register;

import com.fm.openinstall.network.Result;
import com.fm.openinstall.network.ResultStatus;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class BaseRegisterTask {

    static final int CODE_TIMEOUT = -4;
    static final int CODE_FAILED = -1;

    private final ExecutorService executor;
    private final RegisterCallback callback;
    private final long timeout;

    protected BaseRegisterTask(ExecutorService executor, RegisterCallback callback, long timeout) {
        this.executor = executor;
        this.callback = callback;
        this.timeout = timeout;
    }

    /**
     * The registration's result for the app's install identified by registerWakeup; runs on the
     * executor.
     */
    protected abstract Result fetchRegisterResult(long registerWakeup);

    /**
     * Registers in the background. The callback gets the result, ERROR -4 when it took longer
     * than the timeout (milliseconds), or ERROR -1 when fetching it threw. Returns at once.
     */
    public void start(final long registerWakeup) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Future<Result> future = executor.submit(new Callable<Result>() {
                    @Override
                    public Result call() {
                        return fetchRegisterResult(registerWakeup);
                    }
                });
                Result result;
                try {
                    result = future.get(timeout, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    future.cancel(true);
                    result = new Result(ResultStatus.ERROR, CODE_TIMEOUT);
                    result.setMessage("register timed out");
                } catch (ExecutionException e) {
                    result = new Result(ResultStatus.ERROR, CODE_FAILED);
                    result.setMessage(String.valueOf(e.getCause()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                callback.onResult(result);
            }
        });
    }
}
