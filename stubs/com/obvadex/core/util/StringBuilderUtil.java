// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.core.util;

public class StringBuilderUtil {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
