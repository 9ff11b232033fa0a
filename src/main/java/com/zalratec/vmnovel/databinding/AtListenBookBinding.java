/*
 * Wires two taps to ListenBookViewModel commands. The views are found when bind runs rather than
 * kept in fields, and nothing else here follows the view model.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.read.listen.ListenBookViewModel;

/** The binding of at_listen_book: the sleep timer and the voice settings. */
public class AtListenBookBinding extends ViewModelBinding<ListenBookViewModel> {
    public AtListenBookBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(ListenBookViewModel vm) {
        click(find(R.id.tv_clock), vm.getTimerCommand());
        click(find(R.id.tvSettings), vm.getSettingsCommand());
    }
}
