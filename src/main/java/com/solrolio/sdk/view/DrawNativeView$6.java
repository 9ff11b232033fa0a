package com.solrolio.sdk.view;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.solrolio.sdk.ad.AppInstallUtil;

public final class DrawNativeView$6 implements Runnable {
    final DrawNativeView this$0;

    public DrawNativeView$6(DrawNativeView nativeView) {
        this.this$0 = nativeView;
    }

    @Override
    public final void run() {
        TranslateAnimation animation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0, (float) (-AppInstallUtil.dpToPx(this.this$0.activity, 60.0f)));
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DrawNativeView$6.this.this$0.clickLayout.clearAnimation();
                RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) DrawNativeView$6.this.this$0.clickLayout.getLayoutParams();
                ly.bottomMargin = AppInstallUtil.dpToPx(DrawNativeView$6.this.this$0.activity, 28.0f);
                DrawNativeView$6.this.this$0.clickLayout.setLayoutParams(ly);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.this$0.clickLayout.startAnimation(animation);
        this.this$0.handler.postDelayed(new DrawNativeView$7(this.this$0), 5000);
    }
}
