// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.ad;

import android.content.Context;
import android.graphics.Bitmap;

import adstub.Net;

public class ImageLoader {
    public interface Callback {
        /** The image, or null when it could not be had; on the main thread. */
        void onLoaded(Bitmap bitmap);
    }

    public void load(Context context, String url, Callback callback) {
        Net.bitmap(url, callback::onLoaded);
    }
}
