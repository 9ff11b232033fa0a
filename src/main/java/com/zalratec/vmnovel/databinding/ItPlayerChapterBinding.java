/*
 * The row's root is itself the text view. Its text follows the chapter name, its selected state
 * follows the playing field, and a tap runs the item click command.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;
import android.widget.TextView;

import com.zalratec.vmnovel.ui.activity.detail.PlayerDetailVM;

/** The binding of it_player_chapter: a chapter of the audio book, marked while it plays. */
public class ItPlayerChapterBinding extends ViewModelBinding<PlayerDetailVM.ChapterVM> {
    public ItPlayerChapterBinding(View root) {
        super(root);
    }

    @Override
    protected void bind(PlayerDetailVM.ChapterVM vm) {
        final TextView view = (TextView) getRoot();
        observe(vm.getName(), view::setText);
        observe(vm.getPlaying(), view::setSelected);
        click(view, vm.getItemClick());
    }
}
