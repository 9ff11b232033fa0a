/*
 * Finds the back button, the root, the fragment frame and the two gender switches once, when the
 * binding is built. Bind reads nothing from ClassifyRankVM, so the clicks and the checked state of
 * the switches are set by the screen itself.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.CheckedTextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.classify.ClassifyRankVM;

/** The binding of fg_classifyrank_2: the rank page with its boy and girl switch. */
public class FgClassifyrank2Binding extends ViewModelBinding<ClassifyRankVM> {
    public final View ivBack;
    public final View rootLayout;
    public final View flFragment;
    public final CheckedTextView tvBoy;
    public final CheckedTextView tvGirl;

    public FgClassifyrank2Binding(View root) {
        super(root);
        ivBack = find(R.id.ivBack);
        rootLayout = find(R.id.rootLayout);
        flFragment = find(R.id.flFragment);
        tvBoy = find(R.id.tvBoy);
        tvGirl = find(R.id.tvGirl);
    }

    @Override
    protected void bind(ClassifyRankVM vm) {
    }
}
