// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk;

import android.util.Log;

public class MainSDK {
    private static final MainSDK INSTANCE = new MainSDK();

    public static MainSDK getInstance() {
        return INSTANCE;
    }

    /** An ad event report (action 5 close, 7 deep link, ...): the SDK's server is not here, so it is logged. */
    public void reportAdStat(String posId, int adType, int adId, int action) {
        Log.i("solrolio", "report pos=" + posId + " type=" + adType + " ad=" + adId + " action=" + action);
    }
}
