/*
 * Wires just two taps to UserPrefsVM. AtUserPrefs2Binding and AtUserPrefs3Binding reuse this bind,
 * so a change here reaches all three layouts.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.userPrefs.UserPrefsVM;

/** The binding of at_user_prefs: a tap on boy or girl chooses it. */
public class AtUserPrefsBinding extends ViewModelBinding<UserPrefsVM> {
    public AtUserPrefsBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(UserPrefsVM vm) {
        click(find(R.id.tvBoy), vm.getBoyCommand());
        click(find(R.id.tvGirl), vm.getGirlCommand());
    }
}
