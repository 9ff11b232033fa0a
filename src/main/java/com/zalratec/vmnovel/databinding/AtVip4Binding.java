/*
 * Adds nothing, so every view and tap bound by AtVipBinding applies to at_vip4 too.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

/** The binding of at_vip4, which has the views of at_vip. */
public class AtVip4Binding extends AtVipBinding {
    public AtVip4Binding(View root) {
        super(root);
    }
}
