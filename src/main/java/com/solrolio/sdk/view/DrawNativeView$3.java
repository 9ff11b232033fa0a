package com.solrolio.sdk.view;

import android.view.View;

public final class DrawNativeView$3 implements View.OnClickListener {
    final DrawNativeView this$0;

    public DrawNativeView$3(DrawNativeView nativeView) {
        this.this$0 = nativeView;
    }

    @Override
    public final void onClick(View view) {
        if (this.this$0.playIcon.getVisibility() == 8) {
            this.this$0.playIcon.setVisibility(View.VISIBLE);
            this.this$0.pauseVideo();
            return;
        }
        this.this$0.playIcon.setVisibility(View.GONE);
        this.this$0.startVideoIfReady();
    }
}
