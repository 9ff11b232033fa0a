/*
 * Binds the first-chapter block. The whole block shows or hides with its field, the chapter name,
 * content and read tip follow their fields, and tapping the tip runs the read command.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.detail.DetailViewModel;

/** The binding of it_detail_first_chapter: the first chapter, revealed a part per tap. */
public class ItDetailFirstChapterBinding extends ViewModelBinding<DetailViewModel.FirstChapterViewModel> {
    public ItDetailFirstChapterBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(DetailViewModel.FirstChapterViewModel vm) {
        // A null or false value hides the block with GONE, so it takes no space in the page.
        observe(vm.isShowFirstchapter(), show -> getRoot().setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
        text(R.id.tvFirstChapter, vm.getFirstChapterName());
        text(R.id.tvContent, vm.getTextContent());
        text(R.id.tvReadTip, vm.getReadTip());
        click(find(R.id.tvReadTip), vm.getCommandRead());
    }
}
