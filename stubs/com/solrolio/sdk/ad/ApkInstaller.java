// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.ad;

import android.content.Context;

import java.io.File;

import adstub.Net;

public class ApkInstaller {
    /** Hands the downloaded APK to the system installer through the app's file provider. */
    public static void install(Context context, String apkPath) {
        Net.install(context, new File(apkPath), context.getPackageName() + ".fileprovider");
    }
}
