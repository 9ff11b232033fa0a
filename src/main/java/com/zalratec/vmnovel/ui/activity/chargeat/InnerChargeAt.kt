/*
 * Shows a full-screen promotional image and, when it is tapped, places an order whose response
 * decides how payment continues. The companion `invoke` starts the screen with the image URL and a
 * `payParams` string. `configViews` splits `payParams` into two ints and wires the tap to
 * `apiPay`. `apiPay` shows a loading dialog, posts the order and routes the result in one of three
 * ways: it posts an RxBus event, sends a background HTTP POST whose body opens `PayWebsiteAt`, or
 * opens the URL in the system browser.
 */
package com.zalratec.vmnovel.ui.activity.chargeat

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AliPayEvent
import com.zalratec.vmnovel.data.entity.VipOrderResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.SimpleEasySubscriber
import com.zalratec.vmnovel.ui.activity.website.PayWebsiteAt
import com.zalratec.vmnovel.ui.dialog.LoadingDialog
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.OkHttpUtil
import com.zalratec.vmnovel.utils.imgloader.ImgLoader
import kotlinx.android.synthetic.main.at_vip_charge.*
import me.goldze.mvvmhabit.bus.RxBus
import okhttp3.Headers
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InnerChargeAt : BaseActivity() {
    override fun configViews() {
        ivBack.setOnClickListener { finish() }
        // `payParams` is read as "productId|payId"; for example "5|2" makes a tap call apiPay(5,
        // 2). If the extra is absent, no click listener is set and tapping does nothing.
        val payParams: String? = intent.getStringExtra("payParams")
        payParams?.let {
            val split = it.split("|")
            viewClick.setOnClickListener {
                apiPay(split[0].toInt(), split[1].toInt())
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.at_vip_charge
    override fun getPageName(): String = "内部充值活动页"
    override fun initDatas() {
        val imgUrl: String? = intent.getStringExtra("imgUrl")
        ImgLoader.loadActiveImg(ivImg,imgUrl)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).reset().fullScreen(true).init()
    }
    companion object {
        /**
         * As an operator `invoke`, callers start the screen with InnerChargeAt(context, imgUrl,
         * payParams). A null context builds the intent but starts nothing.
         */
        operator fun invoke(context: Context?, imgUrl:String,payParams:String) {
            val intent = Intent(context, InnerChargeAt::class.java)
                .putExtra("imgUrl", imgUrl)
                .putExtra("payParams",payParams)
            context?.startActivity(intent)
        }

    }

    private fun apiPay(productId: Int, payId: Int) {
        var mLoadingDialog: Dialog? = null
        // The dialog lives in a local captured by the subscriber, so `onFinish` can dismiss the
        // same instance.
        mLoadingDialog = LoadingDialog.create(this)
        mLoadingDialog.show()

        BookApi.getInstance().postOrder(productId, payId, 0).subscribe(object : SimpleEasySubscriber<VipOrderResp>() {
            override fun onSuccess(resp: VipOrderResp) {
                super.onSuccess(resp)

                MLog.e("==========>>> 去支付：" + GsonUtils.toJson(resp))
                val result = resp.result

                if (result != null) {
                    //去支付
                    if (result.pay_channel == 12) {
                        // Pay channel 12 is not handled here; the URL is handed to whatever
                        // listens for `AliPayEvent` on RxBus.
                        RxBus.getDefault().post(AliPayEvent(result.url!!))
                    } else {
                        if (result.method == "POST") {
                            // Because of `subscribeOn(Schedulers.io())`, this map and its blocking
                            // `OkHttpUtil.post` run off the main thread, and the body reaches the
                            // subscriber on the main thread. A null body opens nothing.
                            Observable.just("").map {
                                var body: String? = null
                                if (result.method == "POST") {
                                    body = OkHttpUtil.post(result.url!!, result.body!!, Headers.of(result.headers!!.toMutableMap()))
                                }
                                MLog.e("==========>>> $body")
                                body
                            }.subscribeOn(Schedulers.io()) //请求网络放在子线程
                                .observeOn(AndroidSchedulers.mainThread()) //在主线程操作UI
                                .subscribe {
                                    if (it != null) {
                                        PayWebsiteAt(XsApp.getContext(), it)
                                    }
                                }
                        } else {
                            val content_url = Uri.parse(result.url)
                            val intent = Intent(Intent.ACTION_VIEW, content_url) //用系统浏览器打开
                            // The activity is started from the application context rather than
                            // this activity, which requires `FLAG_ACTIVITY_NEW_TASK`.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            XsApp.getContext().startActivity(intent)
                        }
                    }
                }

                val message: String? = resp.message

                // The server message is shown only when there is no result; when a result exists,
                // any message is ignored.
                if (resp.result == null && message != null)
                    ToastUtils.showShort(message)
            }

            override fun getClassType(): Class<VipOrderResp> {
                return VipOrderResp::class.java
            }

            override fun onFail(reason: String) {
                super.onFail(reason)
                ToastUtils.showShort("下单失败，请稍后再试...")
            }

            // `onFinish` runs after both success and failure, so the loading dialog is closed
            // either way.
            override fun onFinish(suc: Boolean, result: VipOrderResp?, throwable: Throwable?) {
                super.onFinish(suc, result, throwable)
                if (mLoadingDialog != null && mLoadingDialog!!.isShowing())
                    mLoadingDialog!!.dismiss()
            }
        })
    }

}
