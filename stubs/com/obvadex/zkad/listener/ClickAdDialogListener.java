// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.listener;

public interface ClickAdDialogListener {
    void sure();

    void cancel();
}
