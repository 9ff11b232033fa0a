// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.managers;

public interface ZKAdNative {
    interface BannerAdListener {
        void onAdShow();

        void onAdExposed();

        void onAdClicked();

        void onAdClosed();
    }

    interface InterstitiaAdListener {
        void onAdShow();

        void onAdExposed();

        void onAdClicked();

        void onAdClosed();
    }
}
