/*
 * Shows a book's name and cover from its book field, and runs the item click command when the card
 * is tapped.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.commonvm.BookItemVM;
import com.zalratec.vmnovel.utils.imgloader.ImgLoader;

/** The binding of it_detail_like_vm: a book's cover and name. */
public class ItDetailLikeVmBinding extends ViewModelBinding<BookItemVM> {
    public ItDetailLikeVmBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(BookItemVM vm) {
        observe(vm.getBook(), book -> {
            // A null book skips the update, so the card keeps its previous name and cover.
            if (book == null) return;
            ((TextView) find(R.id.tvName)).setText(book.getBook_name());
            ImgLoader.loadBookCover((ImageView) find(R.id.ivCover), book.getBook_cover());
        });
        click(getRoot(), vm.getItemClick());
    }
}
