/*
 * Common contract for loaders that fetch a native ad view of a requested size and report its
 * events through NativeAdCallBack.
 */
package com.solrolio.sdk.nativead;

import android.app.Activity;

import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.NativeAdCallBack;

public interface NativeAdLoader {

    void load(Activity activity, int widthDp, int heightDp, AdParams adParams, NativeAdCallBack callBack);
}
