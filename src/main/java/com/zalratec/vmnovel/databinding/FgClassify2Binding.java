/*
 * Finds the pager, the tab layout and the included empty view once, when the binding is built, for
 * the screen to drive. Bind reads nothing from ClassifyViewModel, so the tabs, the pages and the
 * empty state are all set from outside.
 */
package com.zalratec.vmnovel.databinding;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyViewModel;

/** The binding of fg_classify_2: a gender's categories as tabs over their book lists. */
public class FgClassify2Binding extends ViewModelBinding<ClassifyViewModel> {
    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final VwEmptyBinding emptyLayout;

    public FgClassify2Binding(View root) {
        super(root);
        viewPager = find(R.id.viewPager);
        tabLayout = find(R.id.tabLayout);
        // Wraps the included view so its retry text is reached as emptyLayout.retryText.
        emptyLayout = new VwEmptyBinding(find(R.id.emptyLayout));
    }

    @Override
    protected void bind(ClassifyViewModel vm) {
    }
}
