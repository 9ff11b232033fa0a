/*
 * Shows one rank list for the gender read from its arguments. initData asks the RankViewModel to
 * load that gender. initViewObservable shows or hides the no-data layout from the view model's
 * flag, reloads the same gender on tap, and hands the RecyclerView to the view model's adapter
 * setup.
 */
package com.zalratec.vmnovel.ui.activity.main.rank

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.databinding.FgRank2Binding
import me.goldze.mvvmhabit.base.BaseFg

@SuppressLint("ValidFragment")
class Rank2ChildFg : BaseFg<FgRank2Binding, RankViewModel>() {

    var gender: Int = 0

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fg_rank_2
    }

    override fun initVariableId(): Int {
        return 2
    }

    override fun initData() {
        // Falls back to 1 when the key is absent, and arguments must be set before initData or the
        // !! throws.
        gender = arguments!!.getInt("gender", 1)
        viewModel.loadData(gender)
    }

    override fun initViewObservable() {
        viewModel.noDataLiveData().observeForever {
            it?.let {
                binding.layoutNoData!!.netErrorLayout.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        binding.layoutNoData!!.reload.setOnClickListener {
            viewModel.loadData(gender)
        }

        viewModel.initRankAdapter(binding.rvRank)
    }

}
