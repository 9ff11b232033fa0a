/*
 * Moves the history screen's storage work off the main thread. Both methods show the loading
 * dialog, run the HistoryManager call on the IO scheduler, then dismiss the dialog and update the
 * calling HistoryAt on the main thread.
 */
package com.zalratec.vmnovel.ui.activity.history

import android.app.Application
import com.zalratec.vmnovel.data.entity.History
import com.zalratec.vmnovel.ui.commonViews.loading.CustomDg
import com.zalratec.vmnovel.utils.manager.HistoryManager
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HistoryViewModel : BaseViewModel<BaseModel>{
    constructor(application: Application) : super(application)

    /**
     * Written by the IO-side map step and read by the main-thread subscriber, which runs only
     * after that step has emitted.
     */
    lateinit var mHistoryData: List<History>
    lateinit var dialog: CustomDg

    public fun loadLocalData(activity: HistoryAt) {
        showDialog()

        Observable.just(null)
                .map<Any> {
                    mHistoryData = HistoryManager.getAll()
                }
                .subscribeOn(Schedulers.io())//在IO线程读取历史记录
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe {
                    dismissDialog()
                    // For example, three stored records go to the adapter, while zero switches the
                    // screen to its empty state.
                    if (mHistoryData.size > 0) {
                        activity.historyAdapter?.setData(mHistoryData)
                    } else {
                        activity.noHistoryData()
                    }
                }
    }

    public fun deleteAllBooks(activity: HistoryAt) {
        showDialog()
        Observable.just(null)
                .map<Any> {
                    HistoryManager.hardDeleteAll()
                }
                .subscribeOn(Schedulers.io())//在IO线程删除历史记录
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe {
                    dismissDialog()
                    // The list is not reloaded. The screen goes straight to the empty state once
                    // the hard delete returns.
                    activity.noHistoryData()
                }
    }

}
