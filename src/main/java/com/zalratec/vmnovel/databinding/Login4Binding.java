/*
 * Uses LoginBinding's constructor and empty bind unchanged, so the login screen reaches this
 * layout's views itself as well.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

/** The binding of at_login_4, which has the views of at_login. */
public class Login4Binding extends LoginBinding {
    public Login4Binding(View root) {
        super(root);
    }
}
