// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.utils;

import com.obvadex.log.LogUtil;
import com.obvadex.zkad.bean.ZKAdBean;

public class ZkHttpClientUtils {
    /** An exposure ("1") or click ("2") report: the SDK's server is not here, so it is logged. */
    public static void zkAdUpload(String type, String event, ZKAdBean bean) {
        LogUtil.logDebug(true, "upload " + type + " " + event);
    }
}
