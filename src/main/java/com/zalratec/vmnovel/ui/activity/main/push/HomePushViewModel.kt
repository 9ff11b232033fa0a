/*
 * Fetches the user's invite code. getInviteCode shows a dialog, publishes the result to inviteData
 * for the view and saves invited_code under the "inviteCode" key of the default SPUtils store when
 * it is present. The dialog is dismissed in onFinish whatever the outcome.
 */
package com.zalratec.vmnovel.ui.activity.main.push

import android.app.Application
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.data.entity.InviteCodeResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent

class HomePushViewModel(application: Application) : BaseViewModel<BaseModel>(application) {

    var inviteData = SingleLiveEvent<InviteCodeResp.ResultBean>()

    fun getInviteCode() {
        showDialog()

        BookApi.getInstance()
                .getInviteCode()
                .subscribe(object : ResultSubscriber<InviteCodeResp>(){
                    override fun onSuccess(t: InviteCodeResp) {
                        super.onSuccess(t)
                        t.run {
                            // A response with a null result posts nothing, so observers of
                            // inviteData get no event and the stored code is left unchanged.
                            this.result?.run {
                                inviteData.value = this
                                this.invited_code?.let {
                                    SPUtils.getInstance().put("inviteCode", it)
                                }
                            }
                        }
                    }

                    override fun getClassType(): Class<InviteCodeResp> = InviteCodeResp::class.java

                    override fun onFinish(isSuccess: Boolean, t: InviteCodeResp?, e: Throwable?) {
                        super.onFinish(isSuccess, t, e)
                        dismissDialog()
                    }

                })
    }

}
