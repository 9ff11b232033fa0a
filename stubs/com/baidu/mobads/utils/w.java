// Stand-in for the Baidu ad SDK (com.baidu.mobads): an ad service, not rebuilt.
package com.baidu.mobads.utils;

import android.graphics.Bitmap;

public class w {
    /**
     * The bitmap decoded from its encoded source, kept once made. The SDK's sources are blanked in
     * this app, and this stand-in does not decode them: it gives the kept bitmap, if any.
     */
    protected Bitmap a(Bitmap cached, String source) {
        return cached;
    }
}
