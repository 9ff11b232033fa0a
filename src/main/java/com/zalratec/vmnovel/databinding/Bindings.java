// Generated-code stand-in: the binding class of each bound layout, for DataBinderMapper.
package com.zalratec.vmnovel.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public final class Bindings {
    private Bindings() {
    }

    public static ViewDataBinding create(View root, int layoutId) {
        return null;
    }
}
