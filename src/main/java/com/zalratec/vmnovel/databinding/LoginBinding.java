/*
 * The constructor only runs the shared setup, and bind takes nothing from LoginViewModel.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.ui.activity.login.LoginViewModel;

/** The binding of at_login; the screen reaches its views itself. */
public class LoginBinding extends ViewModelBinding<LoginViewModel> {
    public LoginBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(LoginViewModel vm) {
    }
}
