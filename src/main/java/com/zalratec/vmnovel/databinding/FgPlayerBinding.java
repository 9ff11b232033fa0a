/*
 * Finds the audio list page's views once. In bind it points the recycler view at the view model's
 * observable list, so the rows change as the list does. The title bar, the refresh layout and the
 * no-data view are left for the screen to drive.
 */
package com.zalratec.vmnovel.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.main.player.PlayerFgViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** The binding of fg_player: the audio books' list. */
public class FgPlayerBinding extends ViewModelBinding<PlayerFgViewModel> {
    public final View layout;
    public final View titleBar;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView mRecyclerView;
    public final VwNetErrorBinding layoutNoData;

    public FgPlayerBinding(View root) {
        super(root);
        // Unlike FgMine6Binding, layout here is a child found by its id, not the root.
        layout = find(R.id.layout);
        titleBar = find(R.id.titleBar);
        refreshLayout = find(R.id.refreshLayout);
        mRecyclerView = find(R.id.mRecyclerView);
        // Wraps the included error view so its reload button is reached through layoutNoData.
        layoutNoData = new VwNetErrorBinding(find(R.id.layoutNoData));
    }

    @Override
    protected void bind(PlayerFgViewModel vm) {
        BindingRecyclerViewAdapters.setAdapter(mRecyclerView, vm.getItemBinding(), vm.getObservableList(), null, null, null);
    }
}
