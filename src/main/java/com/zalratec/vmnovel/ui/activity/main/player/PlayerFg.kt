/*
 * Shows a paged, pull-to-refresh list of player data, with a type name passed in through the
 * fragment arguments (default "有声书"). The view model does all the fetching. It calls
 * apiPlayerData() on refresh, on reload and at setup, and apiPlayerData(false) on load-more. Its
 * noData and noMoreData flags switch the empty-state layout and turn load-more on or off. Data is
 * requested again when the fragment is shown while the view model still reports isFirstLoad.
 */
package com.zalratec.vmnovel.ui.activity.main.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.databinding.FgPlayerBinding
import com.zalratec.vmnovel.utils.FunUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import me.goldze.mvvmhabit.base.BaseFg

class PlayerFg : BaseFg<FgPlayerBinding, PlayerFgViewModel>() {
    companion object {
        fun newInstance(typeName: String = "有声书"): PlayerFg {
            val args = Bundle()
            val fragment = PlayerFg()
            args.putString("typeName", typeName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        binding.layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        if (FunUtils.isDarkTheme()) {
            binding.layout.background = getColorDrawable(R.color._21272E)
        }
        binding.titleBar.visibility = View.GONE

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.apiPlayerData()
                // The refresh animation ends after a fixed 500 ms delay, whether or not the
                // request has finished.
                binding.refreshLayout.finishRefresh(500)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.apiPlayerData(false)
                binding.refreshLayout.finishLoadMore(500)
            }
        })
        viewModel.setRankLayoutManager(binding.mRecyclerView)

        // A null value is ignored; true shows the empty or error layout, and false hides it.
        viewModel.noData.observeForever {
            it?.let {
                binding.layoutNoData.netErrorLayout.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        viewModel.noMoreData.observeForever {
            it?.let {
                // Load-more is disabled once the view model reports no more pages, and turned back
                // on when that flag returns to false.
                binding.refreshLayout.setEnableLoadMore(!it)
            }
        }
        binding.layoutNoData.btnReload.setOnClickListener {
            viewModel.apiPlayerData()
        }
        viewModel.apiPlayerData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Repeats the first load when the fragment becomes visible and the view model still
        // reports that no first load has completed.
        if (!hidden && viewModel.isFirstLoad) {
            viewModel.apiPlayerData()
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fg_player
    }

    override fun initVariableId(): Int {
        return 2
    }
}
