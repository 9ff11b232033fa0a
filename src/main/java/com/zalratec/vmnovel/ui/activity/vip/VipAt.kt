/*
 * Opens a VIP purchase screen for a book. VipAt.invoke picks one of four activity classes from
 * FunUtils.tmp_vip and passes bookId as an extra. On creation, the screen starts listening for
 * AliPayEvent bus events, each of which becomes a VipVM.showAlipay call, and then loads data for
 * that bookId. On each resume, a pending orderId in VipVM produces one open-confirmation dialog.
 */
package com.zalratec.vmnovel.ui.activity.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.AliPayEvent
import com.zalratec.vmnovel.databinding.AtVipBinding
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.FunUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.goldze.mvvmhabit.base.BaseAt
import me.goldze.mvvmhabit.bus.RxBus

class VipAt : BaseAt<AtVipBinding, VipVM>() {

    companion object {
        /**
         * bookId 书籍id
         */
        fun invoke(context: Context, bookId: Int = 0) {

            // Only "2", "3" and "4" pick another class, so "1", null or any other value opens
            // VipAt. For example, "3" starts Vip3At.
            val intent: Intent?
            when (FunUtils.tmp_vip) {
                "1" -> {
                    intent = Intent(context, VipAt::class.java)
                }
                "2" -> {
                    intent = Intent(context, Vip2At::class.java)
                }
                "3" -> {
                    intent = Intent(context, Vip3At::class.java)
                }
                "4" -> {
                    intent = Intent(context, Vip4At::class.java)
                }
                else -> {
                    intent = Intent(context, VipAt::class.java)
                }
            }
            // The extra is set whichever class was chosen. When invoke is called without a bookId,
            // the default of 0 is sent, the same value the screens fall back to when the extra is
            // absent.
            intent.putExtra("bookId", bookId)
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
            R.layout.at_vip

    override fun initViewObservable() {
        super.initViewObservable()
        // The bus subscription is made before initData, so it is in place while the data load
        // runs.
        subscribeEvent()
        viewModel.initData(intent.getIntExtra("bookId", 0))
    }

    override fun onResume() {
        super.onResume()
        // Reset after showing, so the confirmation dialog appears once per order rather than on
        // every resume.
        if (viewModel.orderId != null) {
            DialogUtils.showVipOpenSureDialog(this)
            viewModel.orderId = null
        }
    }

    private fun subscribeEvent() {
        // Observed on the main thread because the activity itself is passed to showAlipay.
        val subscription: Disposable = RxBus.getDefault().toObservable(AliPayEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<AliPayEvent> { aliPayEvent ->
                    viewModel.showAlipay(aliPayEvent.payUrl, this)
                })
        // The subscription is handed to the view model rather than kept in the activity.
        viewModel.addSubscribe(subscription)
    }

    override fun getPageName(): String = "vip页面"

}
