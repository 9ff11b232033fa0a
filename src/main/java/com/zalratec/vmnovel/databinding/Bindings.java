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
        if (layoutId == R.layout.item_desc_topic) return new ItemDescTopicBinding(root);
        if (layoutId == R.layout.fg_player) return new FgPlayerBinding(root);
        if (layoutId == R.layout.fg_rank_2) return new FgRank2Binding(root);
        if (layoutId == R.layout.fg_classifyrank_2) return new FgClassifyrank2Binding(root);
        if (layoutId == R.layout.fg_classify_2) return new FgClassify2Binding(root);
        if (layoutId == R.layout.fg_fresh_recycler) return new FgFreshRecyclerBinding(root);
        if (layoutId == R.layout.fg_home_push) return new FgHomePushBinding(root);
        return null;
    }
}
