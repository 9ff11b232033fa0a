/*
 * Inherits the boy and girl taps unchanged, so at_user_prefs_2 is bound exactly as at_user_prefs.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

/** The binding of at_user_prefs_2, which has the views of at_user_prefs. */
public class AtUserPrefs2Binding extends AtUserPrefsBinding {
    public AtUserPrefs2Binding(View root) {
        super(root);
    }
}
