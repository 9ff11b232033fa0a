package com.solrolio.sdk.view;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.solrolio.sdk.ad.AppInstallUtil;

final class DrawNativeView$7 implements Runnable {
    final DrawNativeView this$0;

    DrawNativeView$7(DrawNativeView drawNativeView) {
        this.this$0 = drawNativeView;
    }

    @Override
    public final void run() {
        this.this$0.handler.sendEmptyMessage(1);
        TranslateAnimation animation = new TranslateAnimation(0, 0.0f, 0, (float) AppInstallUtil.dpToPx(this.this$0.activity, 320.0f), 0, 0.0f, 0, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DrawNativeView$7.this.this$0.detailLayout.clearAnimation();
                RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) DrawNativeView$7.this.this$0.detailLayout.getLayoutParams();
                ly.leftMargin = AppInstallUtil.dpToPx(DrawNativeView$7.this.this$0.activity, 10.0f);
                DrawNativeView$7.this.this$0.detailLayout.setLayoutParams(ly);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.this$0.detailLayout.startAnimation(animation);
    }
}
