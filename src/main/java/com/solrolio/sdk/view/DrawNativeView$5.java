package com.solrolio.sdk.view;

import android.view.View;

import com.solrolio.sdk.ad.ApkDownloader;
import com.solrolio.sdk.ad.ResourceUtils;

import java.io.File;

public final class DrawNativeView$5 implements ApkDownloader.Callback {
    final DrawNativeView this$0;

    public DrawNativeView$5(DrawNativeView drawNativeView) {
        this.this$0 = drawNativeView;
    }

    @Override
    public final void onDownloadFinished(String dest) {
        if (new File(dest).exists()) {
            this.this$0.playIcon.setVisibility(View.GONE);
            this.this$0.coverImage.setVisibility(View.GONE);
            this.this$0.loadingIcon.setVisibility(View.GONE);
            this.this$0.videoPlayer.playUrl(dest);
            if (this.this$0.callBack != null) {
                this.this$0.callBack.onAdVideoStartPlay();
                return;
            }
            return;
        }
        if (this.this$0.callBack != null) {
            this.this$0.callBack.onAdFail(ResourceUtils.getString(this.this$0.activity, "main_load_data_fail"));
        }
    }
}
