/*
 * Binds one VIP product card. The name, subhead, price, old price and daily price follow their
 * fields, and the subhead and fire badge show or hide with theirs. The card's selected state
 * follows the select field, and a tap runs the item click command.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.vip.VipVM;

/** The binding of it_vipat_product: a VIP product, marked when chosen. */
public class ItVipatProductBinding extends ViewModelBinding<VipVM.ProductVM> {
    public ItVipatProductBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(VipVM.ProductVM vm) {
        final TextView name = find(R.id.tvName), subhead = find(R.id.tvSubhead);
        observe(vm.getProductBean(), product -> {
            // The name is the period followed by 天VIP, so a period of 30 shows 30天VIP.
            name.setText(product.period + "天VIP");
            subhead.setText(product.subhead);
        });
        observe(vm.isShowSubHead(), subhead::setVisibility);
        // A null fire value hides the badge with GONE.
        observe(vm.getShowFire(), v -> find(R.id.tvFire).setVisibility(v == null ? View.GONE : v));
        observe(vm.getPrice(), ((TextView) find(R.id.tvPrice))::setText);
        observe(vm.getOld_price(), ((TextView) find(R.id.tvOldPrice))::setText);
        observe(vm.getDailyPrice(), ((TextView) find(R.id.tvDaily))::setText);
        observe(vm.isSelect(), selected -> getRoot().setSelected(Boolean.TRUE.equals(selected)));
        click(getRoot(), vm.getItemClick());
    }
}
