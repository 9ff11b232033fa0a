// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.download;

import android.text.TextUtils;

import adstub.Net;

public class MaterialIdUtil {
    /** A material's id: the MD5 of its address (null for none). */
    public static String getMaterialId(String url) {
        return TextUtils.isEmpty(url) ? null : Net.md5(url);
    }
}
