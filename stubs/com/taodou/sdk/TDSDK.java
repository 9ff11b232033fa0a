// Stand-in for the TaoDou ad SDK (com.taodou.sdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.taodou.sdk;

import android.content.Context;

public class TDSDK {
    private static final TDSDK INSTANCE = new TDSDK();

    public static TDSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, String appId, String appKey) {
    }
}
