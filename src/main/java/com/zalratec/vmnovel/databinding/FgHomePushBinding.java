/*
 * Exposes the invite code text view, found once, for the screen to fill; bind takes nothing from
 * HomePushViewModel.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.main.push.HomePushViewModel;

/** The binding of fg_home_push: the invite code. */
public class FgHomePushBinding extends ViewModelBinding<HomePushViewModel> {
    public final TextView tvInviteCode;

    public FgHomePushBinding(View root) {
        super(root);
        tvInviteCode = find(R.id.tvInviteCode);
    }

    @Override
    protected void bind(HomePushViewModel vm) {
    }
}
