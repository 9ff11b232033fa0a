/*
 * Displays the at_vip3 layout, backed by a view model that loads data for the "bookId" intent
 * extra and receives payment events from RxBus. The AliPayEvent subscription is made before
 * initData runs. It is handed to the view model through addSubscribe, so the view model holds it
 * instead of the activity. Each event's payUrl reaches showAlipay together with this activity.
 */
package com.zalratec.vmnovel.ui.activity.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.AliPayEvent
import com.zalratec.vmnovel.databinding.AtVip3Binding
import com.zalratec.vmnovel.utils.DialogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.goldze.mvvmhabit.base.BaseAt
import me.goldze.mvvmhabit.bus.RxBus

class Vip3At : BaseAt<AtVip3Binding, VipVM>() {

    companion object {
        /**
         * Launches without extras, so getIntExtra falls back to 0 for bookId.
         */
        fun invoke(context: Context) {
            val intent = Intent(context, Vip3At::class.java)
            context.startActivity(intent)
        }
    }

    override fun initParam() {
        ImmersionBar.with(this).reset()
                .statusBarDarkFont(false)
                .init()
    }

    override fun initVariableId(): Int = 2

    override fun initContentView(savedInstanceState: Bundle?): Int =
            R.layout.at_vip3

    override fun initViewObservable() {
        super.initViewObservable()
        subscribeEvent()
        viewModel.initData(intent.getIntExtra("bookId", 0))
    }

    override fun onResume() {
        super.onResume()
        // orderId is cleared right after the dialog so that later resumes do not show it again
        // until orderId is set anew.
        if (viewModel.orderId != null) {
            DialogUtils.showVipOpenSureDialog(this)
            viewModel.orderId = null
        }
    }

    private fun subscribeEvent() {
        val subscription: Disposable = RxBus.getDefault().toObservable(AliPayEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<AliPayEvent> { aliPayEvent ->
                    viewModel.showAlipay(aliPayEvent.payUrl, this)
                })
        viewModel.addSubscribe(subscription)
    }

    override fun getPageName(): String = "vip页面"

}
