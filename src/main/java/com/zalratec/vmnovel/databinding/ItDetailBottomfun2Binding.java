/*
 * Reuses the constructor and bind of ItDetailBottomfun1Binding, so its layout needs the same
 * tvJoin and tvRead ids.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

/** The binding of it_detail_bottomfun_2, which has the views of it_detail_bottomfun_1. */
public class ItDetailBottomfun2Binding extends ItDetailBottomfun1Binding {
    public ItDetailBottomfun2Binding(View root) {
        super(root);
    }
}
