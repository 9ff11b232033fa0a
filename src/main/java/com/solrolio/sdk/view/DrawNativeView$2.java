package com.solrolio.sdk.view;

import android.content.Intent;
import android.view.View;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SolroLioSdk;
import com.solrolio.sdk.activity.AppDetailActivity;
import com.solrolio.sdk.ad.ApkDownloader;
import com.solrolio.sdk.ad.ApkInstaller;
import com.solrolio.sdk.ad.AppInstallUtil;
import com.solrolio.sdk.model.AdRecord;

import java.io.File;

public final class DrawNativeView$2 implements View.OnClickListener {
    final DrawNativeView this$0;

    public DrawNativeView$2(DrawNativeView nativeView) {
        this.this$0 = nativeView;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.pauseVideo();
        switch (this.this$0.clickAction) {
            case 0:
                this.this$0.openWebPage(this.this$0.apkUrl);
                break;
            case 1:
                String dest = ApkDownloader.getDownloadPath(this.this$0.activity, this.this$0.apkUrl);
                if (!AppInstallUtil.isInstalled(this.this$0.activity, this.this$0.packageName)) {
                    if (new File(dest).exists()) {
                        ApkInstaller.install(this.this$0.activity, dest);
                        break;
                    } else {
                        Intent a = new Intent(this.this$0.activity, AppDetailActivity.class);
                        AdRecord ad2 = new AdRecord(this.this$0.adData, this.this$0.posId, 4, 1);
                        SolroLioSdk.detailAdRecords.put(this.this$0.adId, ad2);
                        a.putExtra("adID", this.this$0.adId);
                        a.putExtra("apkUrl", this.this$0.apkUrl);
                        a.putExtra("comingType", 2);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.this$0.activity.startActivity(a);
                        break;
                    }
                } else {
                    AppInstallUtil.openApp(this.this$0.activity, this.this$0.packageName);
                    break;
                }
            case 2:
                if (!AppInstallUtil.isInstalled(this.this$0.activity, this.this$0.packageName)) {
                    this.this$0.openWebPage(this.this$0.landingUrl);
                    break;
                } else {
                    AppInstallUtil.openApp(this.this$0.activity, this.this$0.packageName);
                    MainSDK.getInstance().reportAdStat(this.this$0.posId, 4, this.this$0.adId, 7);
                    break;
                }
        }
        if (this.this$0.callBack != null) {
            this.this$0.callBack.onAdClick();
        }
    }
}
