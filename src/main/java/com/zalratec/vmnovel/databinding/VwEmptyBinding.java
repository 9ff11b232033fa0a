/*
 * Wraps an included empty view, keeping its root and its retry text, both found once.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;

/** The views of an included vw_empty: the empty view and its retry. */
public class VwEmptyBinding {
    public final View emptyRoot;
    public final View retryText;

    VwEmptyBinding(View root) {
        emptyRoot = root;
        retryText = root.findViewById(R.id.retryText);
    }
}
