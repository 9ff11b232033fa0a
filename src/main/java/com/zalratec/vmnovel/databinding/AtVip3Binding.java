/*
 * Adds nothing, so every view and tap bound by AtVipBinding applies to at_vip3 too.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

/** The binding of at_vip3, which has the views of at_vip. */
public class AtVip3Binding extends AtVipBinding {
    public AtVip3Binding(View root) {
        super(root);
    }
}
