/*
 * loadData fetches a gender's category blocks and publishes them through getBlockList. loadBooks
 * fetches one block's books page by page into observableList, wrapping each in a BookItemVM with
 * the source "classify". page holds the next page to request and grows only after a successful
 * load. noMoreData turns true when a page holds fewer than ten books.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableArrayList
import com.zalratec.vmnovel.BR
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.BlockBean
import com.zalratec.vmnovel.data.entity.BlockListResp
import com.zalratec.vmnovel.data.entity.MultiBooksResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.commonvm.BookItemVM
import com.zalratec.vmnovel.utils.FunUtils
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * The categories of a gender (the blocks), and the books of one block, ten a page.
 */
class ClassifyViewModel(application: Application) : BaseViewModel<BaseModel>(application) {
    private val loadingVisible = MutableLiveData<Boolean>()
    private val blockList = MutableLiveData<List<BlockBean>>()
    val noMoreData = MutableLiveData<Boolean>()
    val observableList = ObservableArrayList<BookItemVM>()
    val itemBinding: ItemBinding<BookItemVM> = ItemBinding.of(BR.viewModel, R.layout.item_desc_topic)
    /**
     * The next page to request, starting at 1. A failed load leaves it unchanged, so the next call
     * asks for the same page.
     */
    private var page = 1

    /** Whether the empty view (with its retry) shows: while the blocks load, and after a failure. */
    fun getLoadingVisible(): LiveData<Boolean> = loadingVisible

    fun getBlockList(): LiveData<List<BlockBean>> = blockList

    fun loadData(gender: Int) {
        // Set before the call and cleared only on success, so after a failure the empty view stays
        // up.
        loadingVisible.value = true
        BookApi.getInstance().getCategoryBlocks(gender).subscribe(object : ResultSubscriber<BlockListResp>() {
            override fun getClassType() = BlockListResp::class.java

            override fun onSuccess(t: BlockListResp) {
                val blocks = t.result?.takeIf { FunUtils.isSuccess(t.code) } ?: return
                loadingVisible.value = false
                blockList.value = blocks
            }
        })
    }

    fun loadBooks(blockId: Int, refresh: Boolean) {
        // A refresh restarts at page 1, but the old rows stay until the new page arrives.
        if (refresh) page = 1
        BookApi.getInstance().getBlockBooks(blockId, page).subscribe(object : ResultSubscriber<MultiBooksResp>() {
            override fun getClassType() = MultiBooksResp::class.java

            override fun onSuccess(t: MultiBooksResp) {
                val books = t.result?.takeIf { FunUtils.isSuccess(t.code) } ?: return
                if (refresh) observableList.clear()
                // For example, after pages 1 and 2 have loaded, page is 3.
                page++
                books.forEach { observableList.add(BookItemVM(this@ClassifyViewModel, it, "classify")) }
                // A full page of 10 leaves more to load, while a page of 7 marks the end.
                noMoreData.value = books.size < 10
            }
        })
    }
}
