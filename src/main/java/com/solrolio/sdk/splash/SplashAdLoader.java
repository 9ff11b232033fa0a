/*
 * One contract for all splash sources: load into the container using AdParams and report events to
 * the callback.
 */
package com.solrolio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.SplashAdCallBack;

public interface SplashAdLoader {
    void loadSplash(Activity activity,
                    ViewGroup adContainer,
                    AdParams adParams,
                    SplashAdCallBack callBack);
}
