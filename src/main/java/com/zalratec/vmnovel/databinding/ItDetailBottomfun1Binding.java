/*
 * Shows the join-shelf label from its field and wires the join and read buttons to the detail view
 * model's commands. ItDetailBottomfun2Binding reuses all of this.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.detail.DetailViewModel;

/** The binding of it_detail_bottomfun_1: join the shelf, and read. */
public class ItDetailBottomfun1Binding extends ViewModelBinding<DetailViewModel> {
    public ItDetailBottomfun1Binding(View root) {
        super(root);
    }

    @Override
    protected void bind(DetailViewModel vm) {
        text(R.id.tvJoin, vm.getJoinBookTxt());
        click(find(R.id.tvJoin), vm.getJoinShuJiaCommand());
        click(find(R.id.tvRead), vm.getCommandRead());
    }
}
