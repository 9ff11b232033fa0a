/*
 * Finds the refresh layout and the book list once. In bind it points the list at the view model's
 * observable books, so adding or removing items in that list redraws the rows.
 */
package com.zalratec.vmnovel.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** The binding of fg_fresh_recycler: a block's books. */
public class FgFreshRecyclerBinding extends ViewModelBinding<ClassifyViewModel> {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvBooks;

    public FgFreshRecyclerBinding(View root) {
        super(root);
        refreshLayout = find(R.id.refreshLayout);
        rvBooks = find(R.id.rvBooks);
    }

    @Override
    protected void bind(ClassifyViewModel vm) {
        // With a null adapter, null item ids and a null view holder factory, the library builds
        // its default adapter and binds each item through getItemBinding.
        BindingRecyclerViewAdapters.setAdapter(rvBooks, vm.getItemBinding(), vm.getObservableList(), null, null, null);
    }
}
