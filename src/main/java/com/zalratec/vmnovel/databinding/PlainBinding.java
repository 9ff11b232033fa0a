/*
 * Lets a list row inflate and take its viewModel variable without showing anything from it. Its
 * view model can be any type.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

/** The binding of a list row that shows nothing of its view model (it_author_title). */
public class PlainBinding extends ViewModelBinding<Object> {
    public PlainBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(Object vm) {
    }
}
