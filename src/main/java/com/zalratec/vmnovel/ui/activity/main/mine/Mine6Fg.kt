/*
 * Hosts a page with a title bar whose left button closes the host activity, and a red-dot
 * indicator kept in sync two ways. On each resume it reads the stored flag for key "9". While the
 * page is alive it also listens on RxBus for RedDotFlagEvent and applies those of that type. User
 * info is refreshed through the view model on every resume.
 */
package com.zalratec.vmnovel.ui.activity.main.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.RedDotFlagEvent
import com.zalratec.vmnovel.databinding.FgMine6Binding
import com.zalratec.vmnovel.utils.manager.PrefsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.goldze.mvvmhabit.base.BaseFg
import me.goldze.mvvmhabit.bus.RxBus

@SuppressLint("ValidFragment")
class Mine6Fg() : BaseFg<FgMine6Binding, MineViewModel>() {

    override fun initParam() {
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .init()
    }

    // Red dot events of type "9" belong to this page
    private fun subscribeEvent() {
        val subscription = RxBus.getDefault().toObservable(RedDotFlagEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<RedDotFlagEvent> {
                    override fun accept(event: RedDotFlagEvent) {
                        if (event.type == "9")
                            binding.redDotView.showRedDot(event.isShow)
                    }
                })
        // The subscription is handed to the view model so it is released along with the view model
        // rather than held by the fragment.
        viewModel.addSubscribe(subscription)
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Top padding of the status bar height keeps the content below the status bar.
        binding.layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        binding.titleView.setOnClickLeftListener {
            activity?.finish()
        }
        subscribeEvent()
    }

    override fun onResume() {
        super.onResume()
        // The stored flag sets the dot each time the page returns, whether or not a bus event
        // arrived.
        binding.redDotView.showRedDot(PrefsManager.getRedDotNotify("9"))
        viewModel.initUserInfo()
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fg_mine_6
    }

    override fun initVariableId(): Int {
        return 2
    }

}
