/*
 * Contract for draw-style ad loaders, which report their results through the given callback.
 */
package com.solrolio.sdk.drawnative;

import android.app.Activity;

import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.DrawNativeCallBack;

public interface DrawNativeLoader {
    void load(Activity activity, AdParams adParams, DrawNativeCallBack drawNativeCallBack);
}
