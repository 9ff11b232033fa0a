/*
 * Wraps an included network error view, keeping its root and its reload button, both found once.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;

/** The views of an included vw_net_error: the layout and its reload button (also as reload and retryButton). */
public class VwNetErrorBinding {
    public final View netErrorLayout;
    public final View btnReload;
    public final View reload;
    public final View retryButton;

    VwNetErrorBinding(View root) {
        netErrorLayout = root;
        btnReload = root.findViewById(R.id.btnReload);
        // reload and retryButton point at the same view as btnReload, so screens that use any of
        // the three names set the same button.
        reload = btnReload;
        retryButton = btnReload;
    }
}
