/*
 * Passes the root to ViewModelBinding and binds nothing, so no HistoryViewModel state reaches the
 * views through this class.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.ui.activity.history.HistoryViewModel;

/** The binding of at_history; the screen reaches its views itself. */
public class AtHistoryBinding extends ViewModelBinding<HistoryViewModel> {
    public AtHistoryBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(HistoryViewModel vm) {
    }
}
