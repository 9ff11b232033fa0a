// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.bean;

import android.view.ViewGroup;

/** An ad request: its width in dp (0: the default) and the container the ad goes into. */
public class ZkAdRequest {
    private final float expressViewWidth;
    private final ViewGroup view;

    public ZkAdRequest(float expressViewWidth, ViewGroup view) {
        this.expressViewWidth = expressViewWidth;
        this.view = view;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public ViewGroup getView() {
        return view;
    }
}
