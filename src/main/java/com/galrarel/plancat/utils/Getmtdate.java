/*
 * Sends one request through the shared Retrofit service and hands every event to a listener. The
 * call is subscribed on the io scheduler and observed on the Android main thread. All three
 * listener methods therefore run on the main thread and may touch views.
 */
package com.galrarel.plancat.utils;

import android.util.Log;

import com.galrarel.plancat.api.ApiRetrofit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Getmtdate {
    // jiaMi "0": the parm body is sent as plain JSON
    public static void getmktdate(String path, String json, OndateListener listener) {
        Log.d("print", "Getmtdate>>>>-------请求------>" + path + json);
        // The returned Subscription is not kept, so the request runs until the service completes
        // or errors. The listener is called directly and must not be null.
        ApiRetrofit.getInstance().getApiService().getparm(path, "0", json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        listener.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        listener.onNext(s);
                    }
                });
    }

    /**
     * The callbacks mirror an RxJava Subscriber. onNext arrives before onCompleted, and onError
     * ends the stream without onCompleted.
     */
    public interface OndateListener {
        void onCompleted();

        void onError(Throwable e);

        void onNext(String t);
    }
}
