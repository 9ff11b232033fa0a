// Stand-in for the Baidu ad SDK (com.baidu.mobads): an ad service, not rebuilt.
package com.baidu.mobads.interfaces;

import android.graphics.Bitmap;

/** The SDK's video-player art: four bitmaps. */
public interface m {
    Bitmap a();

    Bitmap b();

    Bitmap k();

    Bitmap m();
}
