/*
 * Inherits the boy and girl taps unchanged, so at_user_prefs_3 is bound exactly as at_user_prefs.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

/** The binding of at_user_prefs_3, which has the views of at_user_prefs. */
public class AtUserPrefs3Binding extends AtUserPrefsBinding {
    public AtUserPrefs3Binding(View root) {
        super(root);
    }
}
