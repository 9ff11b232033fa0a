// Generated-code stand-in: the binding class of each bound layout, for DataBinderMapper.
package com.zalratec.vmnovel.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zalratec.vmnovel.R;

/**
 * Maps a layout id to its binding class; the private constructor keeps it from being created from
 * outside.
 */
public final class Bindings {
    private Bindings() {
    }

    /**
     * Checks the id against each layout in order and returns a new binding on root for the first
     * match, so every call builds a fresh object.
     */
    public static ViewDataBinding create(View root, int layoutId) {
        if (layoutId == R.layout.at_launch) return new LaunchBinding(root);
        if (layoutId == R.layout.at_home) return new AtHomeBinding(root);
        if (layoutId == R.layout.at_user_prefs) return new AtUserPrefsBinding(root);
        if (layoutId == R.layout.at_user_prefs_2) return new AtUserPrefs2Binding(root);
        if (layoutId == R.layout.at_user_prefs_3) return new AtUserPrefs3Binding(root);
        if (layoutId == R.layout.item_desc_topic) return new ItemDescTopicBinding(root);
        if (layoutId == R.layout.fg_player) return new FgPlayerBinding(root);
        if (layoutId == R.layout.fg_rank_2) return new FgRank2Binding(root);
        if (layoutId == R.layout.fg_classifyrank_2) return new FgClassifyrank2Binding(root);
        if (layoutId == R.layout.fg_classify_2) return new FgClassify2Binding(root);
        if (layoutId == R.layout.fg_fresh_recycler) return new FgFreshRecyclerBinding(root);
        if (layoutId == R.layout.fg_home_push) return new FgHomePushBinding(root);
        if (layoutId == R.layout.at_detail) return new AtDetailBinding(root);
        // Six detail header variants share one binding class, so a change to HeaderDetail2Binding
        // reaches all of them.
        if (layoutId == R.layout.header_detail_2 || layoutId == R.layout.header_detail || layoutId == R.layout.header_detail_3
                || layoutId == R.layout.header_detail_4 || layoutId == R.layout.header_detail_5 || layoutId == R.layout.header_detail_6) {
            return new HeaderDetail2Binding(root);
        }
        // The three like-item variants share ItDetailLike2Binding, while it_detail_like_vm gets
        // its own class on the next check.
        if (layoutId == R.layout.it_detail_like_2 || layoutId == R.layout.it_detail_like || layoutId == R.layout.it_detail_like_3) {
            return new ItDetailLike2Binding(root);
        }
        if (layoutId == R.layout.it_detail_like_vm) return new ItDetailLikeVmBinding(root);
        if (layoutId == R.layout.it_detail_comment || layoutId == R.layout.it_detail_comment_2) return new ItDetailCommentBinding(root);
        if (layoutId == R.layout.it_comment) return new ItCommentBinding(root);
        if (layoutId == R.layout.it_detail_first_chapter) return new ItDetailFirstChapterBinding(root);
        // it_author_title gets PlainBinding, as do the divider and coupon items near the end.
        if (layoutId == R.layout.it_author_title) return new PlainBinding(root);
        // it_book_info reuses ItemDescTopicBinding, the class of item_desc_topic above.
        if (layoutId == R.layout.it_book_info) return new ItemDescTopicBinding(root);
        if (layoutId == R.layout.it_catalog) return new ItCatalogBinding(root);
        if (layoutId == R.layout.it_detail_bottomfun_1) return new ItDetailBottomfun1Binding(root);
        if (layoutId == R.layout.it_detail_bottomfun_2) return new ItDetailBottomfun2Binding(root);
        if (layoutId == R.layout.at_player_detail) return new AtPlayerDetailBinding(root);
        if (layoutId == R.layout.it_player_chapter) return new ItPlayerChapterBinding(root);
        if (layoutId == R.layout.at_history) return new AtHistoryBinding(root);
        if (layoutId == R.layout.at_listen_book) return new AtListenBookBinding(root);
        if (layoutId == R.layout.fg_mine_6) return new FgMine6Binding(root);
        // Each login layout has its own class; only at_login_2 gets AtLogin2Binding with its tip
        // view.
        if (layoutId == R.layout.at_login) return new LoginBinding(root);
        if (layoutId == R.layout.at_login_4) return new Login4Binding(root);
        if (layoutId == R.layout.at_login_2) return new AtLogin2Binding(root);
        // at_vip and its three variants get separate classes that all inherit AtVipBinding's
        // lookups and bind.
        if (layoutId == R.layout.at_vip) return new AtVipBinding(root);
        if (layoutId == R.layout.at_vip2) return new AtVip2Binding(root);
        if (layoutId == R.layout.at_vip3) return new AtVip3Binding(root);
        if (layoutId == R.layout.at_vip4) return new AtVip4Binding(root);
        // Both product item layouts share ItVipatProductBinding.
        if (layoutId == R.layout.it_vipat_product || layoutId == R.layout.it_vipat_product4) return new ItVipatProductBinding(root);
        if (layoutId == R.layout.it_vipat_pay_way) return new ItVipatPayWayBinding(root);
        if (layoutId == R.layout.it_divider_line5 || layoutId == R.layout.it_vipat_coupons) return new PlainBinding(root);
        // Any layout id not checked above gives null, which the caller has to handle.
        return null;
    }
}
