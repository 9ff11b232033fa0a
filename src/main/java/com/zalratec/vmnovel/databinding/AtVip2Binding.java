/*
 * Adds nothing, so every view and tap bound by AtVipBinding applies to at_vip2 too.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

/** The binding of at_vip2, which has the views of at_vip. */
public class AtVip2Binding extends AtVipBinding {
    public AtVip2Binding(View root) {
        super(root);
    }
}
