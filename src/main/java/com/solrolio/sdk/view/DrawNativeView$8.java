package com.solrolio.sdk.view;

import com.solrolio.sdk.model.LifecycleListener;

public final class DrawNativeView$8 implements LifecycleListener {
    final DrawNativeView this$0;

    public DrawNativeView$8(DrawNativeView nativeView) {
        this.this$0 = nativeView;
    }

    @Override
    public final void onResume() {
        this.this$0.startVideoIfReady();
    }

    @Override
    public final void onPause() {
        this.this$0.pauseVideo();
    }
}
