/*
 * Finds the launch screen's ad image, skip text, ad container and skip progress view once. In
 * bind, the visibility of the skip text and of the progress view follows the view model, and a tap
 * on the progress view runs the skip command.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.launch.LaunchVM;
import com.zalratec.vmnovel.ui.commonViews.SkipProgressView;

/** The binding of at_launch. */
public class LaunchBinding extends ViewModelBinding<LaunchVM> {
    public final ImageView ivAd;
    public final TextView tvSkipView;
    public final FrameLayout adContainer;
    public final SkipProgressView progressView;

    public LaunchBinding(View root) {
        super(root);
        ivAd = find(R.id.ivAd);
        tvSkipView = find(R.id.tvSkipView);
        adContainer = find(R.id.adContainer);
        progressView = find(R.id.progressView);
    }

    @Override
    protected void bind(LaunchVM vm) {
        // Each field's value goes straight to setVisibility, so it holds one of View's visibility
        // constants.
        observe(vm.getTvSkipVisibility(), tvSkipView::setVisibility);
        observe(vm.getVmSkipVisibility(), progressView::setVisibility);
        click(progressView, vm.getSkipCommand());
    }
}
