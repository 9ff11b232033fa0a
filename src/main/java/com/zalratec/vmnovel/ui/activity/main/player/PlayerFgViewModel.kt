/*
 * Backs the audiobook list: apiPlayerData requests a page of books by the page number pn. setData
 * wraps each book in a BookItemVM tagged TOPIC_TAG and appends it to observableList, and the grid
 * layout and itemBinding read that same tag. A refresh resets pn to 1, clears the list and saves
 * the response as a cache, which a failed first-page request loads instead. noData and noMoreData
 * tell the view whether the list is empty and whether paging should stop.
 */
package com.zalratec.vmnovel.ui.activity.main.player

import android.app.Application
import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.zalratec.vmnovel.BR
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.MultiBooksResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.commonvm.BookItemVM
import com.zalratec.vmnovel.utils.manager.PrefsManager
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.base.MultiItemViewModel
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent
import me.tatarka.bindingcollectionadapter2.ItemBinding

//听书

class PlayerFgViewModel(application: Application) : BaseViewModel<BaseModel>(application) {
    var noData = SingleLiveEvent<Boolean>()
    var noMoreData = SingleLiveEvent<Boolean>()
    /**
     * Cleared only after a successful network response; loading the cache after a failure leaves
     * it true.
     */
    var isFirstLoad = true//第一次加载

    override fun onCreate() {
        super.onCreate()
        XsApp.getInstance().onEvent("有声听书", "")
    }

    /**
     * Next page to request; reset to 1 on refresh and advanced by setData whenever a response has
     * a result, including the cached one.
     */
    var pn = 1
    var observableList: ObservableList<MultiItemViewModel<*>> = ObservableArrayList()

    /**
     * 网格布局管理器
     */
    fun setRankLayoutManager(rv: RecyclerView) {
        val gridLayoutManager = GridLayoutManager(rv.context, 12)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Both branches return 12, so every item spans the full 12-column width and the
                // grid shows one item per row.
                return if ((observableList.get(position) as MultiItemViewModel<*>).itemType == TOPIC_TAG)
                    12
                else
                    12
            }
        }
        rv.setLayoutManager(gridLayoutManager)
    }

    fun apiPlayerData(isRefresh: Boolean = true) {
        if (isRefresh) pn = 1
        showDialog()
        BookApi.getInstance().getPlayerBooks(pn)
                .subscribe(object : ResultSubscriber<MultiBooksResp>() {
                    override fun onSuccess(t: MultiBooksResp) {
                        super.onSuccess(t)
                        isFirstLoad = false
                        setData(t, isRefresh)
                    }

                    override fun getClassType(): Class<MultiBooksResp> {
                        return MultiBooksResp::class.java
                    }

                    //本地缓存获取 -----请求可能会出错
                    override fun onFail(reason: String) {
                        super.onFail(reason)
                        // Only a failed first page falls back to the cache, passed as a refresh so
                        // the list is replaced rather than appended to.
                        if (pn == 1) setData(PrefsManager.getPlayerCache(), true)
                    }

                    override fun onFinish(isSuccess: Boolean, resp: MultiBooksResp?, e: Throwable?) {
                        super.onFinish(isSuccess, resp, e)
                        dismissDialog()
                    }
                })
    }


    private fun setData(resp: MultiBooksResp?, isRefresh: Boolean = true) {
        var isFull = true
        if (resp != null) {
            resp.result?.run {
                if (isRefresh) {
                    observableList.clear()
                    PrefsManager.setPlayerCache(resp)
                }

                pn++

                val tempList = arrayListOf<BookItemVM>()
                for ((index, item) in this.withIndex()) {
                    // Rank labels restart at 1 on each page, so the first book of page 2 is also
                    // labelled "1".
                    this[index].index = (index + 1).toString()
                    val bookItemVM = BookItemVM(this@PlayerFgViewModel, item, "")
                    bookItemVM.setSource("detail")
                    // 以 Object 重载设置条目类型
                    bookItemVM.multiItemType(TOPIC_TAG)
                    tempList.add(bookItemVM)
                }
                observableList.addAll(tempList)
            }
        }
        // Elvis binds tighter than <, so a null result counts as 0: a page of 7 books sets
        // noMoreData true, while 10 or more keep paging open.
        isFull = if (resp?.result?.size ?: 0 < 10) false else isFull
        noMoreData.value = !isFull
        // Checked after appending, so a load-more that returns nothing still reports data while
        // earlier pages are shown.
        noData.value = observableList.isEmpty()
    }

    //Binding
    var itemBinding: ItemBinding<MultiItemViewModel<*>> = ItemBinding.of<MultiItemViewModel<*>> { itemBinding, _, item ->
        if (item.itemType == TOPIC_TAG) {
            itemBinding.set(BR.viewModel, R.layout.item_desc_topic)
        }
    }

    companion object {

        /**
         * Shared by setData, getSpanSize and itemBinding; an item of any other type gets no layout
         * from itemBinding.
         */
        private val TOPIC_TAG = "Topic"
    }


}
