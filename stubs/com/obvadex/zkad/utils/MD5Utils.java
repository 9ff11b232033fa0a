// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.utils;

import adstub.Net;

public class MD5Utils {
    public static String MD5(String text) {
        return Net.md5(text);
    }
}
