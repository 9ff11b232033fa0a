/*
 * Binds one catalog row. The chapter name follows the catalog field, the tip follows its own
 * field, and a tap anywhere on the row runs the item click command.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.detail.DetailViewModel;

/** The binding of it_catalog: a chapter of the catalog. */
public class ItCatalogBinding extends ViewModelBinding<DetailViewModel.ChapterItemViewModel> {
    public ItCatalogBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(DetailViewModel.ChapterItemViewModel vm) {
        final TextView name = find(R.id.tvChapterName);
        // A null catalog clears the name, so a reused row does not keep the last chapter's title.
        observe(vm.getCatalog(), catalog -> name.setText(catalog == null ? "" : catalog.getChapter_name()));
        text(R.id.tvChapterTip, vm.getCatalogTip());
        click(getRoot(), vm.getItemClick());
    }
}
