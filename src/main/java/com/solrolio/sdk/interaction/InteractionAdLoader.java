/*
 * Common contract for loaders that fetch an interaction ad for an activity and report its events
 * through InteractionAdCallBack.
 */
package com.solrolio.sdk.interaction;

import android.app.Activity;

import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.InteractionAdCallBack;

public interface InteractionAdLoader {

    void load(Activity activity, int widthDp, AdParams adParams, InteractionAdCallBack callBack);
}
