// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.model;

public class AdError {
    public static final AdError IMAGE_LOAD_FAILED = new AdError(50001, "图片加载失败");
    public static final AdError SHOW_FAILED = new AdError(50002, "广告展示失败");
    public static final AdError LANDING_URL_EMPTY = new AdError(50003, "落地页地址为空");
    public static final AdError IMAGE_NOT_SHOWN = new AdError(50004, "图片未展示");

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
