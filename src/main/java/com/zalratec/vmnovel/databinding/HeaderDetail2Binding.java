/*
 * Fills a book's header from the detail view model. The name, author, brief and cover follow the
 * book field, and the other texts follow their own fields. Taps on the intro, the catalog row and
 * the two chapter names run the view model's commands.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.detail.DetailViewModel;
import com.zalratec.vmnovel.utils.imgloader.ImgLoader;

/** The binding of header_detail_2: the book's header on its page. */
public class HeaderDetail2Binding extends ViewModelBinding<DetailViewModel.HeaderItemViewModel> {
    public HeaderDetail2Binding(View root) {
        super(root);
    }

    @Override
    protected void bind(DetailViewModel.HeaderItemViewModel vm) {
        // The view-top command receives the header's root view on every bind, before any field is
        // shown.
        vm.getViewTop().execute(getRoot());
        // The intro is found once because the book observer, the max-lines observer and the click
        // all use it.
        final TextView intro = find(R.id.tvIntro);
        observe(vm.getBook(), book -> {
            // A null book leaves the name, author, brief and cover as they were.
            if (book == null) return;
            ((TextView) find(R.id.tvBookName)).setText(book.getBook_name());
            ((TextView) find(R.id.tvAuthor)).setText(book.getAuthor_name());
            intro.setText(book.getBook_brief());
            ImgLoader.loadBookCover((ImageView) find(R.id.ivCover), book.getBook_cover());
        });
        text(R.id.tvBookDes, vm.getBookDes());
        text(R.id.tvReadNum, vm.getReadNum());
        text(R.id.tvLevel, vm.getBook_level());
        // An unset max-lines value folds the intro to 2 lines; a value of 5 shows five.
        observe(vm.getMaxLines(), lines -> intro.setMaxLines(lines == null ? 2 : lines));
        click(intro, vm.getBookIntroListenerCommand());
        text(R.id.tvUpdate, vm.getUpdate());
        text(R.id.tvUpdateTime, vm.getUpdateTime());
        click(find(R.id.llCatalog), vm.getMoreListenerCommand());
        text(R.id.tvChapterFirst, vm.getChapterFirst());
        click(find(R.id.tvChapterFirst), vm.getFistChapterCommand());
        text(R.id.tvChapterSecond, vm.getChapterSecond());
        click(find(R.id.tvChapterSecond), vm.getSecondChapterCommand());
    }
}
