/*
 * Binds the user page. The account texts, the coin count, the VIP expiry and the VIP badge's
 * visibility follow the view model's fields, and each row runs one of its commands when tapped.
 * The root view stands as layout, and the title and red dot views are found once for the screen to
 * drive.
 */
package com.zalratec.vmnovel.databinding;

import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.main.mine.MineViewModel;
import com.zalratec.vmnovel.ui.commonViews.RedDotView;
import com.zalratec.vmnovel.ui.commonViews.TitleView;

/** The binding of fg_mine_6: the user, the coins, VIP, and the way to each of the user's screens. */
public class FgMine6Binding extends ViewModelBinding<MineViewModel> {
    public final View layout;
    public final TitleView titleView;
    public final RedDotView redDotView;

    public FgMine6Binding(View root) {
        super(root);
        // Here layout is the root itself, not a child found by id.
        layout = root;
        titleView = find(R.id.titleView);
        redDotView = find(R.id.redDotView);
    }

    @Override
    protected void bind(MineViewModel vm) {
        text(R.id.tvUserId, vm.getUserId());
        text(R.id.tvAccount, vm.getUserAccount());
        click(find(R.id.llUser), vm.getCommandLogin());
        text(R.id.tvCoin, vm.getMineCoin());
        // A null visibility value hides the badge, because visibility() turns null into GONE.
        visibility(R.id.tvCoinVip, vm.getCoinVip());
        text(R.id.tvVipExpire, vm.getVip_expire());
        click(find(R.id.llVip), vm.getCommandVip());
        // A row missing from the layout makes find return null, and click then skips it without
        // error.
        click(find(R.id.tvHistory), vm.getCommandHistory());
        click(find(R.id.tvAudioHistory), vm.getCommandAudioHistory());
        click(find(R.id.tvBookCache), vm.getCommandBookCache());
        click(find(R.id.tvOrder), vm.getCommandOrder());
        click(find(R.id.tvInvite), vm.getCommandInvite());
        click(find(R.id.tvShare), vm.getCommandShareDg());
        click(find(R.id.tvCode), vm.getCommandCodeDg());
        click(find(R.id.tvPrefs), vm.getCommandPrefs());
        click(find(R.id.tvFeedback), vm.getCommandFeedback());
        click(find(R.id.tvSetting), vm.getCommandSet());
    }
}
