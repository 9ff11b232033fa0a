/*
 * Binds a book row. The index, name, author with category, brief and cover follow the book field,
 * and a tap on the row runs the item click command. The brief shows or hides with the showBrief
 * field.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.commonvm.BookItemVM;
import com.zalratec.vmnovel.utils.imgloader.ImgLoader;

/** The binding of item_desc_topic (and it_book_info): a book's row, with its introduction when asked. */
public class ItemDescTopicBinding extends ViewModelBinding<BookItemVM> {
    public ItemDescTopicBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(BookItemVM vm) {
        observe(vm.getBook(), book -> {
            // A null book leaves the row's previous contents in place.
            if (book == null) return;
            ((TextView) find(R.id.tvIndex)).setText(book.getIndex());
            ((TextView) find(R.id.tvName)).setText(book.getBook_name());
            ((TextView) find(R.id.tvAuthor)).setText(book.getAuthor_name() + " · " + book.getCategory_name());
            ((TextView) find(R.id.tvBrief)).setText(book.getBook_brief());
            ImgLoader.loadBookCover((ImageView) find(R.id.ivCover), book.getBook_cover());
        });
        click(getRoot(), vm.getItemClick());
        final View brief = find(R.id.tvBrief);
        // The brief's visibility is bound only when the layout has a tvBrief view.
        if (brief != null) observe(vm.getShowBrief(), show -> brief.setVisibility(show ? View.VISIBLE : View.GONE));
    }
}
