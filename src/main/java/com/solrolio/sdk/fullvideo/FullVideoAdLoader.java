/*
 * Two-step contract for full-screen video ads: load() prepares an ad and reports through the
 * callback, and show() displays it later.
 */
package com.solrolio.sdk.fullvideo;

import android.app.Activity;

import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.FullVideoAdCallBack;

public interface FullVideoAdLoader {
    void load(Activity activity, int type, AdParams adParams, FullVideoAdCallBack fullVideoAdCallBack);

    void show();
}
