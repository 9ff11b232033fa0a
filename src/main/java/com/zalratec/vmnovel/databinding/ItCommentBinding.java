/*
 * Shows a comment's user name, content and time as text. Each one updates when its field changes
 * and shows as empty when the value is null.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.commonvm.CommentVM;

/** The binding of it_comment: one comment. */
public class ItCommentBinding extends ViewModelBinding<CommentVM> {
    public ItCommentBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(CommentVM vm) {
        text(R.id.tvUserName, vm.getUserName());
        text(R.id.tvContent, vm.getContent());
        text(R.id.tvTime, vm.getTime());
    }
}
