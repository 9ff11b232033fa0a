/*
 * Keeps only the tip view, found once in the constructor, for the screen to fill; bind connects
 * nothing to LoginViewModel.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.login.LoginViewModel;

/** The binding of at_login_2: its agreement tip. */
public class AtLogin2Binding extends ViewModelBinding<LoginViewModel> {
    public final TextView tvTip;

    public AtLogin2Binding(View root) {
        super(root);
        tvTip = find(R.id.tvTip);
    }

    @Override
    protected void bind(LoginViewModel vm) {
    }
}
