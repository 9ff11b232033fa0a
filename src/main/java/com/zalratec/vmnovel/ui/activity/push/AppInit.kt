/*
 * Fetches the app's init data at start-up. It marks the app as initialised before the request goes
 * out. It then stores the result in XsApp's sysInitBean, but only when the response code counts as
 * success.
 */
package com.zalratec.vmnovel.ui.activity.push

import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.SysInitResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.SimpleEasySubscriber
import com.zalratec.vmnovel.utils.FunUtils

/**
 * The start-up init: the app's init data from the server.
 */
object AppInit {
    fun init() {
        // This is set before the call, so it stays true even when the request fails or returns a
        // non-success code.
        XsApp.getInstance().isInit = true
        BookApi.getInstance().sysInit().subscribe(object : SimpleEasySubscriber<SysInitResp>() {
            override fun getClassType() = SysInitResp::class.java

            override fun onSuccess(t: SysInitResp) {
                // A non-success response leaves any earlier sysInitBean in place.
                if (FunUtils.isSuccess(t.code)) XsApp.getInstance().sysInitBean = t.result
            }
        })
    }
}
