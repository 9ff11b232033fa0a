/*
 * Binds the detail page's comment block. The title text, the write and more buttons, and the
 * visibility of the no-comment, second-comment and more views follow the view model. The two
 * comment frames are handed to its commands to fill.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.detail.DetailViewModel;

/** The binding of it_detail_comment: the book's first two comments and their count. */
public class ItDetailCommentBinding extends ViewModelBinding<DetailViewModel.CommentViewModel> {
    public ItDetailCommentBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(DetailViewModel.CommentViewModel vm) {
        text(R.id.tvCommentTitle, vm.getCommentTitle());
        click(find(R.id.tvWrite), vm.getEditComment());
        visibility(R.id.tvNoComment, vm.getShowNoComment());
        // Each comment command receives its frame on every bind; what goes inside is left to the
        // command.
        vm.getComment1().execute(find(R.id.flComment1));
        vm.getComment2().execute(find(R.id.flComment2));
        visibility(R.id.flComment2, vm.getShowSecondComment());
        visibility(R.id.tvMore, vm.getShowMoreComment());
        click(find(R.id.tvMore), vm.getMoreComment());
    }
}
