// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.service;

import android.content.Context;

import com.obvadex.download.DownloadTask;
import com.obvadex.log.LogUtil;
import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.global.ZkGlobal;

import java.io.File;

import adstub.Net;

/** Downloads an ad's APK with DownloadTask and hands it to the installer through ZkFileProvider. */
public class ZkDDServiceHelper {
    public static void startZkService(Context context, FileBean fileBean) {
        final Context app = context.getApplicationContext();
        if (ZkGlobal.getInstance().path == null) {
            ZkGlobal.getInstance().path = new File(app.getFilesDir(), "zkdownload").getPath();
        }
        new DownloadTask(fileBean.url, fileBean.fileName, new DownloadTask.DownloadListener2() {
            @Override
            public void onSuccess(String path) {
                Net.install(app, new File(path), app.getPackageName() + ".zkfileprovider");
            }

            @Override
            public void onFailed(int progress, String path) {
                LogUtil.logError("download failed at " + progress + "%: " + path);
            }

            @Override
            public void onPaused(int progress, String path) {
            }

            @Override
            public void onUpdate(int progress, String path) {
            }
        }).execute();
    }
}
