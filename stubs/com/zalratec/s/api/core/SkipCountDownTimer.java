// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.core;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/** Counts down on the skip control ("跳过 5"), ticking to the callback, then finishes. */
public class SkipCountDownTimer {
    public interface Callback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CountDownTimer timer;

    public SkipCountDownTimer(final View skipView, final Callback callback, long total, long interval) {
        timer = new CountDownTimer(total, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (skipView instanceof TextView) ((TextView) skipView).setText("跳过 " + (millisUntilFinished + 999) / 1000);
                callback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
