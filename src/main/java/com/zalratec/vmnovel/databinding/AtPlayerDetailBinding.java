/*
 * Binds the audio book screen to PlayerDetailVM. The constructor keeps the root, the chapter list
 * and the error view wrapped in its own binding. bind observes the book to fill name, author and
 * cover, then pairs each control's observed text with its tap command.
 */
package com.zalratec.vmnovel.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.detail.PlayerDetailVM;
import com.zalratec.vmnovel.utils.imgloader.ImgLoader;

/** The binding of at_player_detail: the audio book, its controls and chapters. */
public class AtPlayerDetailBinding extends ViewModelBinding<PlayerDetailVM> {
    public final View rootLayout;
    public final RecyclerView rvDetail;
    public final VwNetErrorBinding layoutNoData;

    public AtPlayerDetailBinding(View root) {
        super(root);
        rootLayout = find(R.id.rootLayout);
        rvDetail = find(R.id.rvDetail);
        layoutNoData = new VwNetErrorBinding(find(R.id.layoutNoData));
    }

    @Override
    protected void bind(PlayerDetailVM vm) {
        observe(vm.getBook(), book -> {
            // A null book is skipped, leaving the views as they are until a non-null book arrives;
            // each later book refills all three, cover included.
            if (book == null) return;
            ((TextView) find(R.id.tvName)).setText(book.getBook_name());
            ((TextView) find(R.id.tvAuthor)).setText(book.getAuthor_name());
            ImgLoader.loadBookCover((ImageView) find(R.id.ivCover), book.getBook_cover());
        });
        text(R.id.tvChapter, vm.getChapterName());
        text(R.id.tvPlay, vm.getPlayText());
        click(find(R.id.tvPlay), vm.getPlayCommand());
        click(find(R.id.tvPrevious), vm.getPreviousCommand());
        click(find(R.id.tvNext), vm.getNextCommand());
        text(R.id.tvSpeed, vm.getSpeedText());
        click(find(R.id.tvSpeed), vm.getSpeedCommand());
        text(R.id.tvTimer, vm.getTimerText());
        click(find(R.id.tvTimer), vm.getTimerCommand());
    }
}
