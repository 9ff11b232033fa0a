// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeExpressAd {
    private final View view;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Does nothing here; the CSJ SDK renders the express view and reports the result to a
     * listener.
     */
    public void render() {
    }

    public void destroy() {
    }
}
