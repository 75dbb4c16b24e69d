package com.qbafb.ibrarybasic;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Threading for the app's Rx work.
 */
public class DisposeManager {

    /**
     * Runs the upstream on the io scheduler and delivers its items on the main thread.
     */
    public static <T> ObservableTransformer<T, T> getSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the subscription to io wherever it sits in the chain.
                // observeOn affects only what comes after it downstream.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
