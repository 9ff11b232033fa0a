// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.core;

import android.view.MotionEvent;
import android.view.View;

import com.zalratec.s.api.model.ClickInfo;

/** Records where a view is pressed and released, and reports its clicks with those points. */
public class ClickTracker {
    public interface Callback {
        void onClick(View view, ClickInfo clickInfo);
    }

    private final ClickInfo clickData = new ClickInfo();

    public static ClickTracker attach(View view, final Callback callback) {
        final ClickTracker tracker = new ClickTracker();
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                tracker.clickData.downX = (int) event.getX();
                tracker.clickData.downY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                tracker.clickData.upX = (int) event.getX();
                tracker.clickData.upY = (int) event.getY();
            }
            return false;
        });
        view.setOnClickListener(v -> callback.onClick(v, tracker.clickData));
        return tracker;
    }

    public ClickInfo getClickData() {
        return clickData;
    }
}
