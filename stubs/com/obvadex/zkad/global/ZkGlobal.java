// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.global;

import android.os.Handler;
import android.os.Looper;

public class ZkGlobal {
    private static final ZkGlobal INSTANCE = new ZkGlobal();
    /** The download folder, set on the first download. */
    public String path;
    public boolean openZkLog = true;
    public final Handler zkgLobalHandler = new Handler(Looper.getMainLooper());
    public String netTypeWifi = "当前为WiFi网络，确定下载吗？";
    public String netType4G = "当前为4G网络，下载将消耗流量，确定下载吗？";
    public String netType3G = "当前为3G网络，下载将消耗流量，确定下载吗？";
    public String netTypeYD = "当前为移动网络，下载将消耗流量，确定下载吗？";

    public static ZkGlobal getInstance() {
        return INSTANCE;
    }
}
