// Generated-code stand-in: the binding class of each bound layout, for DataBinderMapper.
package com.zalratec.vmnovel.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zalratec.vmnovel.R;

public final class Bindings {
    private Bindings() {
    }

    public static ViewDataBinding create(View root, int layoutId) {
        if (layoutId == R.layout.at_launch) return new LaunchBinding(root);
        if (layoutId == R.layout.at_home) return new AtHomeBinding(root);
        if (layoutId == R.layout.at_user_prefs) return new AtUserPrefsBinding(root);
        if (layoutId == R.layout.at_user_prefs_2) return new AtUserPrefs2Binding(root);
        if (layoutId == R.layout.at_user_prefs_3) return new AtUserPrefs3Binding(root);
        return null;
    }
}
