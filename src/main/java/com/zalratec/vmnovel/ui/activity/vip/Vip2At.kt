/*
 * Shows a screen whose view model loads data for the "bookId" intent extra and which passes
 * payment events from RxBus on to that view model. initViewObservable subscribes to AliPayEvent
 * before it calls initData. Each event's payUrl then goes to showAlipay on the main thread.
 * onResume checks the view model's orderId: when it is set, a dialog appears and the field is
 * cleared, so one set value yields one dialog.
 */
package com.zalratec.vmnovel.ui.activity.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.AliPayEvent
import com.zalratec.vmnovel.databinding.AtVip2Binding
import com.zalratec.vmnovel.utils.DialogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.goldze.mvvmhabit.base.BaseAt
import me.goldze.mvvmhabit.bus.RxBus

class Vip2At : BaseAt<AtVip2Binding, VipVM>() {

    companion object {
        /**
         * Starts the screen with no extras, so initData receives the default bookId of 0.
         */
        fun invoke(context: Context) {
            val intent = Intent(context, Vip2At::class.java)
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
            R.layout.at_vip2

    override fun initViewObservable() {
        super.initViewObservable()
        subscribeEvent()
        viewModel.initData(intent.getIntExtra("bookId", 0))
    }

    override fun onResume() {
        super.onResume()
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
