/*
 * Parses each answer body into getClassType() with one shared Gson and passes the result to
 * overridable hooks.
 */
package com.zalratec.vmnovel.data.rxjava;

import com.google.gson.Gson;
import com.zalratec.vmnovel.utils.MLog;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * Reads a server answer as getClassType(): onSuccess gets it, onFail gets the reason of a failed
 * request, and onFinish comes last either way.
 */
public abstract class ResultSubscriber<T> extends Subscriber<ResponseBody> {
    private static final Gson GSON = new Gson();
    /**
     * Kept from onNext so onCompleted can pass it to onFinish; null when no body arrived.
     */
    private T result;

    public abstract Class<T> getClassType();

    public void onSuccess(T t) {
    }

    public void onFail(String reason) {
        MLog.e("request failed: " + reason);
    }

    public void onFinish(boolean success, T t, Throwable throwable) {
    }

    @Override
    public void onNext(ResponseBody body) {
        try {
            // A read or parse failure takes the error route: onFail and onFinish(false) run, the
            // subscription is dropped and onSuccess is skipped.
            result = GSON.fromJson(body.string(), getClassType());
        } catch (Exception e) {
            onError(e);
            unsubscribe();
            return;
        }
        onSuccess(result);
    }

    @Override
    public void onCompleted() {
        onFinish(true, result, null);
    }

    @Override
    public void onError(Throwable e) {
        // A throwable without a message is reported as the text null.
        onFail(String.valueOf(e.getMessage()));
        onFinish(false, null, e);
    }
}
