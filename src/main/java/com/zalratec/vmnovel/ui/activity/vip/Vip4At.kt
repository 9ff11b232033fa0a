/*
 * Shows the at_vip4 screen under a status bar tinted _2A313A, with its title view pushed down by
 * the status bar height so it sits below that bar. Setup wires the title's left click to finish().
 * It subscribes to AliPayEvent so each payUrl reaches the view model's showAlipay on the main
 * thread. It then loads data for the "bookId" extra (0 when absent) and shows
 * showShuJiaCommendDialog. On resume, a non-null orderId triggers a dialog and is then cleared.
 */
package com.zalratec.vmnovel.ui.activity.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.AliPayEvent
import com.zalratec.vmnovel.databinding.AtVip4Binding
import com.zalratec.vmnovel.ui.commonViews.TitleView
import com.zalratec.vmnovel.utils.DialogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.goldze.mvvmhabit.base.BaseAt
import me.goldze.mvvmhabit.bus.RxBus

class Vip4At : BaseAt<AtVip4Binding, VipVM>() {

    companion object {
        fun invoke(context: Context) {
            val intent = Intent(context, Vip4At::class.java)
            context.startActivity(intent)
        }
    }

    override fun initParam() {
        ImmersionBar.with(this).reset()
                .statusBarDarkFont(false)
                .statusBarColor(R.color._2A313A)
                .init()
    }

    override fun initVariableId(): Int = 2

    override fun initContentView(savedInstanceState: Bundle?): Int =
            R.layout.at_vip4

    override fun initViewObservable() {
        super.initViewObservable()
        // The cast requires the title view's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        binding.titleView.layoutParams.let {
            (it as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        }

        binding.titleView.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClick() {
                finish()
            }
        })
        subscribeEvent()
        viewModel.initData(intent.getIntExtra("bookId", 0))

        // Runs on every call of initViewObservable, after initData has been called.
        DialogUtils.showShuJiaCommendDialog(this)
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
