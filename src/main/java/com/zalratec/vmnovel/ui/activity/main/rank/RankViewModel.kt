/*
 * Loads a ranked book list for one gender and exposes it for data binding. A fragment calls
 * initRankAdapter once to bind a RecyclerView to observableList, then calls loadData. A successful
 * response refills that list with numbered BookItemVMs. The finish callback hides the progress
 * dialog and publishes through noDataLiveData whether the list ended up empty.
 */
package com.zalratec.vmnovel.ui.activity.main.rank

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableArrayList
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zalratec.vmnovel.BR
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.MultiBooksResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.commonvm.BookItemVM
import com.zalratec.vmnovel.utils.FunUtils
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * A gender's rank: the books the server ranks for it, numbered; the no-data view shows while there
 * are none.
 */
class RankViewModel(application: Application) : BaseViewModel<BaseModel>(application) {
    /**
     * Kept private and handed out read-only through noDataLiveData, so only the load path can
     * change it.
     */
    private val noData = MutableLiveData<Boolean>()
    val observableList = ObservableArrayList<BookItemVM>()
    val itemBinding: ItemBinding<BookItemVM> = ItemBinding.of(BR.viewModel, R.layout.item_desc_topic)

    fun noDataLiveData(): LiveData<Boolean> = noData

    fun initRankAdapter(rv: RecyclerView) {
        rv.layoutManager = LinearLayoutManager(rv.context)
        // Binds the shared observableList, so later clears and adds in loadData update the rows
        // with no further adapter calls.
        BindingRecyclerViewAdapters.setAdapter(rv, itemBinding, observableList, null, null, null)
    }

    fun loadData(gender: Int) {
        showDialog()
        BookApi.getInstance().getRankBooks(gender).subscribe(object : ResultSubscriber<MultiBooksResp>() {
            override fun getClassType() = MultiBooksResp::class.java

            override fun onSuccess(t: MultiBooksResp) {
                // A non-success code keeps the previous list, and onFinish then reports on that
                // list.
                if (!FunUtils.isSuccess(t.code)) return
                observableList.clear()
                t.result?.forEachIndexed { i, book ->
                    book.index = (i + 1).toString()
                    observableList.add(BookItemVM(this@RankViewModel, book, "rank"))
                }
            }

            override fun onFinish(success: Boolean, t: MultiBooksResp?, throwable: Throwable?) {
                dismissDialog()
                // The flag is set from the list rather than from the response. A failed or
                // rejected first load that leaves the list empty therefore shows the no-data view.
                noData.value = observableList.isEmpty()
            }
        })
    }
}
