/*
 * Binds the VIP screen to VipVM for at_vip and its three subclasses. Title taps run the back and
 * cost-chapters commands, texts follow the view model, and the product list gets a vertical layout
 * and an adapter before the view model receives it.
 */
package com.zalratec.vmnovel.databinding;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.vip.VipVM;
import com.zalratec.vmnovel.ui.commonViews.TitleView;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** The binding of at_vip: the user's VIP state, the offer's countdown, products and pay ways, and buy. */
public class AtVipBinding extends ViewModelBinding<VipVM> {
    public final TitleView titleView;

    public AtVipBinding(View root) {
        super(root);
        titleView = find(R.id.titleView);
    }

    @Override
    protected void bind(final VipVM vm) {
        titleView.setOnClickLeftListener(() -> vm.getBackClickCommand().execute());
        titleView.setOnClickRightListener(() -> vm.getCostChaptersCommand().execute());
        text(R.id.tvVipTip, vm.getVipTip());
        text(R.id.tvExpire, vm.isExpireData());
        text(R.id.tvCoin, vm.getMineCoin());
        final TextView timer = find(R.id.tvTimer);
        // The countdown text is rebuilt from hour, minute and second, but only the second is
        // observed. So an hour or minute change alone shows at the next update of the second.
        Apply<String> showTimer = any -> timer.setText("限时优惠 " + vm.getHour().get() + ":" + vm.getMinute().get() + ":" + vm.getSecond().get());
        observe(vm.getSecond(), showTimer);
        RecyclerView rv = find(R.id.rvVip);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        BindingRecyclerViewAdapters.setAdapter(rv, vm.getItemBinding(), vm.getObservableList(), null, null, null);
        vm.getRecyclerView().execute(rv);
        vm.getProtocolView().execute(find(R.id.tvProtocol));
        text(R.id.tvTotal, vm.getTotalPrice());
        click(find(R.id.tvBuy), vm.getBuyCommand());
    }
}
