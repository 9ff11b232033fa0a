// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.callBack;

import android.view.View;

public interface DrawNativeCallBack {
    void onAdCached(View view);

    void onAdFail(String message);

    void onAdClick();

    void onAdVideoStartPlay();

    void onAdVideoPaused();

    void onAdVideoComplete();
}
