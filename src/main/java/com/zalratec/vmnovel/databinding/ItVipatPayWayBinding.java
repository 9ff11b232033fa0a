/*
 * The row's root is the text view. It shows the pay method's name, its selected state follows the
 * select field, and a tap runs the item click command.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.TextView;

import com.zalratec.vmnovel.ui.activity.vip.VipVM;

/** The binding of it_vipat_pay_way: a way to pay, marked when chosen. */
public class ItVipatPayWayBinding extends ViewModelBinding<VipVM.PayWayVM> {
    public ItVipatPayWayBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(VipVM.PayWayVM vm) {
        observe(vm.getMethodBean(), method -> ((TextView) getRoot()).setText(method.name));
        // A null select value counts as not selected.
        observe(vm.isSelect(), selected -> getRoot().setSelected(Boolean.TRUE.equals(selected)));
        click(getRoot(), vm.getItemClick());
    }
}
