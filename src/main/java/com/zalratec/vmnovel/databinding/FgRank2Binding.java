/*
 * Finds the rank list and the included network error view once. Bind reads nothing from
 * RankViewModel, so the list's adapter and the error view are set up by the screen.
 */
package com.zalratec.vmnovel.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.main.rank.RankViewModel;

/** The binding of fg_rank_2: a gender's rank list. */
public class FgRank2Binding extends ViewModelBinding<RankViewModel> {
    public final RecyclerView rvRank;
    public final VwNetErrorBinding layoutNoData;

    public FgRank2Binding(View root) {
        super(root);
        rvRank = find(R.id.rvRank);
        layoutNoData = new VwNetErrorBinding(find(R.id.layoutNoData));
    }

    @Override
    protected void bind(RankViewModel vm) {
    }
}
