/*
 * Sets up a vertical list and a single listener on the refresh layout. A refresh asks
 * ClassifyViewModel for the block's first page, and a load-more asks for the next page. Each
 * gesture's spinner stops after 500 ms, whatever the request is doing. Load-more is switched off
 * while noMoreData is true. The first page is requested once during setup.
 */
package com.zalratec.vmnovel.ui.commonfg

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.databinding.FgFreshRecyclerBinding
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyViewModel
import me.goldze.mvvmhabit.base.BaseFg

/**
 * The books of one block (the "block_id" argument): pull down to refresh, up for the next page, a
 * tap opens the book.
 */
class FreshRecyclerViewFg : BaseFg<FgFreshRecyclerBinding, ClassifyViewModel>() {
    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = R.layout.fg_fresh_recycler

    override fun initVariableId() = 2

    override fun initData() {
        // Missing arguments give block 0.
        val blockId = arguments?.getInt("block_id") ?: 0
        binding.rvBooks.layoutManager = LinearLayoutManager(context)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadBooks(blockId, true)
                binding.refreshLayout.finishRefresh(500)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadBooks(blockId, false)
                binding.refreshLayout.finishLoadMore(500)
            }
        })
        // A null value counts as more data to come, so load-more stays enabled.
        viewModel.noMoreData.observeForever { binding.refreshLayout.setEnableLoadMore(it != true) }
        viewModel.loadBooks(blockId, true)
    }
}
