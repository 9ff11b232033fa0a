/*
 * Binds the block of books the book's readers also read. The title follows its field, the change
 * button runs its command, and a three-column grid shows the view model's observable book list.
 */
package com.zalratec.vmnovel.databinding;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.detail.DetailViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/** The binding of it_detail_like_2: what the book's readers also read, three at a time. */
public class ItDetailLike2Binding extends ViewModelBinding<DetailViewModel.LikeItemViewModel> {
    public ItDetailLike2Binding(View root) {
        super(root);
        ((RecyclerView) find(R.id.rvLike)).setLayoutManager(new GridLayoutManager(root.getContext(), 3));
    }

    @Override
    protected void bind(DetailViewModel.LikeItemViewModel vm) {
        text(R.id.tvLikeTitle, vm.getTitle());
        click(find(R.id.tvChange), vm.getChageListenerCommand());
        // The library's default adapter watches the observable list, so changing the books redraws
        // the grid.
        BindingRecyclerViewAdapters.setAdapter((RecyclerView) find(R.id.rvLike), vm.getItemBinding(), vm.getBooksObservableList(), null, null, null);
    }
}
