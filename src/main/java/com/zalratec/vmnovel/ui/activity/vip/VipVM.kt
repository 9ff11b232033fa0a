/*
 * Backs the VIP purchase screen. On creation it fills the status text from the cached startup
 * config, loads VIP products and payment methods into bindable lists, refreshes the user's coin
 * balance and VIP flag, and starts a countdown thread. Inner item view models for products and pay
 * methods write the shared productId, payId and totalPrice fields, both when the server preselects
 * an item and when the user taps one. When FunUtils.tmp_vip is "1", selection runs over one
 * combined list holding products, a divider and then pay methods; otherwise it runs over separate
 * product, coupon and pay lists. buyCommand posts an order with the chosen ids and passes the
 * returned URL either to a browser intent or to an AliPayEvent.
 */
package com.zalratec.vmnovel.ui.activity.vip

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.databinding.ObservableArrayList
import android.databinding.ObservableField
import android.databinding.ObservableList
import android.graphics.Color
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.zalratec.vmnovel.AppUrls
import com.zalratec.vmnovel.BR
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AliPayEvent
import com.zalratec.vmnovel.data.entity.UserInfoResp
import com.zalratec.vmnovel.data.entity.VipAtResp
import com.zalratec.vmnovel.data.entity.VipOrderResp
import com.zalratec.vmnovel.data.network.BaseRepository
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.activity.costrecord.CostChaptersAt
import com.zalratec.vmnovel.ui.activity.website.WebsiteAt
import com.zalratec.vmnovel.ui.dialog.LoadingDialog
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.UserManager
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.base.ItemViewModel
import me.goldze.mvvmhabit.base.MultiItemViewModel
import me.goldze.mvvmhabit.bus.RxBus
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent
import me.goldze.mvvmhabit.binding.command.BindingAction
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.goldze.mvvmhabit.binding.command.BindingConsumer
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.OnItemBind
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VipVM(application: Application) : BaseViewModel<BaseRepository>(application) {
    /**
     * Item type keys. Each item view model is tagged with one through multiItemType, and
     * itemBinding uses that tag to choose the row layout.
     */
    companion object {
        const val PRODUCT: String = "product"
        const val PAY_WAY: String = "pay_way"
        const val DIVIDER: String = "divider"
    }

    /**
     * Ids of the chosen product and pay method. They stay 0 until a preselected item is built or
     * the user taps one, and buyCommand refuses to order while either is 0.
     */
    var productId: Int = 0
    var payId: Int = 0
    /**
     * Sent with every order in apiPay and set through initData. It stays 0 if initData is never
     * called.
     */
    var bookId: Int = 0
    /**
     * Holds the order_id from the latest successful order response.
     */
    var orderId: String? = null
    /**
     * Counts recorded by apiVipProduct. The combined-list click handlers use them as index bounds:
     * products fill the first productSize slots of observableList and pay methods fill the last
     * payWaySize slots.
     */
    var productSize = 0
    var payWaySize = 0

    //是否开通会员
    var isVip: ObservableField<Boolean> = ObservableField()

    //到期时间
    var isExpireData: ObservableField<String> = ObservableField()

    //已开通/暂未开通VIP提示
    var vipTip: ObservableField<String> = ObservableField()
    //按钮文字
    var vipTipButton: ObservableField<String> = ObservableField()

    //我的余额
    var mineCoin: ObservableField<String> = ObservableField()

    //总价格
    var totalPrice: ObservableField<String> = ObservableField("￥")

    //时间
    var hour: ObservableField<String> = ObservableField()
    /**
     * Like hour, these are set from the background thread started in startTimer, once per second.
     */
    var minute: ObservableField<String> = ObservableField()
    var second: ObservableField<String> = ObservableField()

    //控制倒计时线程
    var timerFlag = true

    /**
     * Refreshes the cached user and the global XsApp.isVipUser flag. For a VIP it replaces vipTip with
     * the expiry value, overwriting the text set by getVipStatus.
     */
    private fun apiUserInfo() {
        BookApi.getInstance().userInfo
                .subscribe(object : ResultSubscriber<UserInfoResp>() {
                    override fun getClassType(): Class<UserInfoResp> {
                        return UserInfoResp::class.java
                    }

                    override fun onSuccess(resp: UserInfoResp) {
                        // A null result leaves the cached user, the balance and the VIP flags
                        // unchanged.
                        resp.result?.let {
                            UserManager.saveUserInfo(it)
                            mineCoin.set(it.coin.toString())
                            // Only an is_vip() value of 1 counts as VIP; any other value clears
                            // XsApp.isVipUser.
                            if (it.is_vip() == 1) {
                                XsApp.isVipUser = true
                                isVip.set(true)
                                vipTip.set(it.vip_expire)
                            } else {
                                XsApp.isVipUser = false
                                isVip.set(false)
                            }
                        }
                    }
                })
    }

    val selfView = ObservableField("view")
    /**
     * Builds the lists in a fixed order: products, then one divider, then pay methods. The
     * combined-mode click handlers rely on that order. The loading dialog shown here is dismissed
     * in onFinish, whether the request succeeds or fails.
     */
    private fun apiVipProduct() {
        showDialog()
        BookApi.getInstance().vipProduct
                .subscribe(object : ResultSubscriber<VipAtResp>() {
                    override fun getClassType(): Class<VipAtResp> {
                        return VipAtResp::class.java
                    }

                    override fun onSuccess(resp: VipAtResp) {
                        super.onSuccess(resp)
                        MLog.e("==========>>> 支付产品 " + GsonUtils.toJson(resp))
                        resp.result?.let {

                            it.product?.let {
                                // The loop uses an index so that only product 0 gets the fire
                                // badge. Each product also gets a CouponsVM at the same index, and
                                // the separate-list click handler uses that index to keep the
                                // coupon selection in step with the product selection.
                                for (i in 0 until it.size) {
                                    var productVM = ProductVM(this@VipVM, it[i])
                                    productVM.multiItemType(PRODUCT)
                                    //第一个产品显示火标
                                    productVM.showFire.value = if (i == 0) View.VISIBLE else View.GONE
                                    observableProductList.add(productVM)
                                    observableCouponsList.add(CouponsVM(this@VipVM, it[i]))
                                }

                                // When product is null this stays 0, and no product rows or
                                // coupons are added.
                                productSize = it.size
                                observableList.addAll(observableProductList)
                            }

                            //添加空白
                            var divider = MultiItemViewModel<VipVM>(this@VipVM)
                            // The divider is added whenever the result is non-null, even if there
                            // are no products or methods. DIVIDER falls to the else branch of
                            // itemBinding, which gives it the divider layout.
                            divider.multiItemType(DIVIDER)
                            observableList.add(divider)

                            it.method?.let {
                                it.forEach {
                                    var payWayVM = PayWayVM(this@VipVM, it)
                                    payWayVM.multiItemType(PAY_WAY)
                                    observablePayWayList.add(payWayVM)
                                }

                                // Pay methods are appended after the divider, so they occupy the
                                // tail of observableList.
                                payWaySize = it.size
                                observableList.addAll(observablePayWayList)
                            }
                        }
                    }

                    override fun onFinish(success: Boolean, resp: VipAtResp?, e: Throwable?) {
                        super.onFinish(success, resp, e)
                        this@VipVM.dismissDialog()
                    }
                })
    }

    //设置vip是否开通、到期时间、提示标题、按钮文字
    private fun getVipStatus() {
        // Reads the cached startup config, not the network. If the config or its user_info is
        // null, nothing is set. The non-VIP branch leaves isVip untouched.
        var sysInitConfig = XsApp.getInstance().getSysInitBean()
        sysInitConfig?.let {
            it.user_info?.let {
                if (it.is_vip() == 1) {
                    isVip.set(true)
                    isExpireData.set(it.vip_expire)
                    vipTip.set("已开通VIP")
                    vipTipButton.set("立即支付")
                } else {
                    isExpireData.set("会员全场无广告")
                    vipTip.set("暂未开通VIP")
                    vipTipButton.set("立即支付")
                }
            }
        }
    }

    private fun startTimer() {
        // This is one day in milliseconds, and it is later reduced to the time left until the next
        // whole day since the screen was first opened. On the very first open the full 86400
        // seconds are used.
        var second = 86400000L
        if (SPUtils.getInstance().getBoolean("firstLoadVip", true)) {
            SPUtils.getInstance().put("firstLoadVip", false)
            SPUtils.getInstance().put("firstLoadVipTime", System.currentTimeMillis())
        } else {
            val firstLoadVipTime = SPUtils.getInstance().getLong("firstLoadVipTime")
            val currentTime = System.currentTimeMillis()
            //间隔了几天
            val mul: Long = (currentTime - firstLoadVipTime) / second
            // Example: if the first open was 1.5 days ago, mul is 1 and the elapsed time into the
            // current day is 0.5 days. That gives 86400000 - 43200000 = 43200000 ms, which becomes
            // 43200 s.
            second -= (currentTime - (firstLoadVipTime + mul * second))
        }
        // Converts milliseconds to seconds. From here on the countdown works in whole seconds.
        second /= 1000

        MLog.e("=========>>>> 剩余时间：$second")

        // Counts down once a second on a plain thread and writes the hour, minute and second
        // fields. The loop stops as soon as timerFlag is false, which onDestroy sets.
        Thread(Runnable {
            while (second > 0 && timerFlag) {
                second--
                hour.set((second / 60 / 60 % 60).toString())
                minute.set((second / 60 % 60).toString())
                this@VipVM.second.set((second % 60).toString())
                try {
                    Thread.sleep(1000)
                    // When the count reaches zero it restarts from 24 hours, so the loop only ends
                    // through timerFlag.
                    if (second <= 0) {
                        second = 24 * 3600L
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }).start()
    }

    /**
     * getVipStatus runs first and fills the initial text from cache. A VIP reply from apiUserInfo
     * can later replace vipTip. The balance is first filled from the cached user and is set again
     * by apiUserInfo's onSuccess.
     */
    override fun onCreate() {
        super.onCreate()
        XsApp.getInstance().setPageName("vip页面")
        //初始状态的UI
        getVipStatus()
        apiVipProduct()
        apiUserInfo()
        mineCoin.set(UserManager.getUserInfo().coin.toString())
        startTimer()
    }

    override fun onDestroy() {
        // The timer thread sees this after its current sleep, so it can run for up to one more
        // second.
        timerFlag = false
        super.onDestroy()
    }

    /**
     * 普通产品VM
     */
    inner class ProductVM(viewModel: VipVM, productBean: VipAtResp.ProductBean) : MultiItemViewModel<VipVM>(viewModel) {
        /**
         * Each field is wrapped in MutableLiveData so the row layout can bind to it.
         */
        var productBean = MutableLiveData<VipAtResp.ProductBean>().apply {
            this.value = productBean
        }

        var old_price = MutableLiveData<String>().apply {
            this.value = "￥" + productBean.old_price
        }

        var dailyPrice = MutableLiveData<String>().apply {
            // For a product with a period of 0 the daily price is left empty, and no division is
            // done.
            this.value = if (productBean.period != 0) "￥" + FunUtils.df.format(productBean.price / productBean.period) + " / 天" else ""
        }

        var price = MutableLiveData<String>().apply {
            this.value = "￥" + productBean.price
        }

        var isSelect = MutableLiveData<Boolean>().apply {
            // This has a side effect: a server-preselected product also sets totalPrice and
            // productId. If several products are preselected, the last one built wins.
            var select = productBean.is_select() == 1
            this.value = select
            if (select) {
                totalPrice.set("￥" + productBean.price)
                productId = productBean.product_id
            }
        }

        var isShowSubHead = MutableLiveData<Int>().apply {
            this.value = if (TextUtils.isEmpty(productBean.subhead)) View.GONE else View.VISIBLE
        }

        var showFire = MutableLiveData<Int>()

        var currentView = BindingCommand<View>(BindingConsumer<View> { })

        //选中产品
        var itemClick = BindingCommand<Any>(BindingAction {
            // Tapping a product that is already selected does nothing. The !! depends on isSelect
            // having been given a value at construction.
            if (!isSelect.value!!) {
                if (FunUtils.tmp_vip == "1") {
                    // Combined mode: the position in observableList is posted so the RecyclerView
                    // observer can refresh the product range.
                    var pos = viewModel.observableList.indexOf(this@ProductVM)
                    totalPrice.set("￥" + productBean.price)
                    productId = productBean.product_id

                    // Casts the first productSize entries to ProductVM. This depends on products
                    // being added to observableList before the divider and pay methods.
                    for (i in 0 until productSize) {
                        var productVM = observableList.get(i) as ProductVM
                        productVM.isSelect.value = false
                    }
                    this.isSelect.value = true
                    notifyDataChange.value = pos

                } else {
                    totalPrice.set("￥" + productBean.price)
                    // Separate mode: the position is taken within the product list only. The same
                    // index selects the matching coupon.
                    var pos = viewModel.observableProductList.indexOf(this@ProductVM)
                    productId = productBean.product_id

                    for (i in 0 until productSize) {
                        var productVM = observableProductList.get(i) as ProductVM
                        productVM.isSelect.value = false

                        var couponsVM = observableCouponsList.get(i)
                        // Only the coupon at the tapped product's index is marked selected, so the
                        // coupon row follows the product choice.
                        couponsVM.isSelect.value = pos == i
                    }
                    this.isSelect.value = true
                    notifyProductDataChange.value = pos

                }

            }
        })
    }

    /**
     * 优惠卷VM
     */
    inner class CouponsVM(var viewModel: VipVM, var productBean: VipAtResp.ProductBean) : ItemViewModel<VipVM>(viewModel) {
        /**
         * isSelect starts from the server flag and is then changed by ProductVM taps in separate
         * mode. isShowItem is false when the product has no ticket_name.
         */
        var isSelect = MutableLiveData<Boolean>()
        var isShowItem = MutableLiveData<Boolean>()

        var itemClick = BindingCommand<Any>(BindingAction {
            // A selected coupon shows a fixed toast; any other coupon shows its product's
            // ticket_desc.
            if (isSelect.value == true) {
                ToastUtils.showShort("已选中优惠券")
            } else {
                ToastUtils.showShort(productBean.ticket_desc)
            }
        })

        init {
            isSelect.value = productBean.is_select() == 1
            isShowItem.value = !TextUtils.isEmpty(productBean.ticket_name)
        }
    }

    /**
     * 支付方式VM
     */
    inner class PayWayVM(viewModel: VipVM, methodBean: VipAtResp.MethodBean) : MultiItemViewModel<VipVM>(viewModel) {
        var methodBean = MutableLiveData<VipAtResp.MethodBean>().apply {
            this.value = methodBean
        }

        var isSelect = MutableLiveData<Boolean>().apply {
            this.value = methodBean.is_select() == 1
        }

        /**
         * pay_type 2 is the only value that sets this flag true.
         */
        var isWechat = MutableLiveData<Boolean>().apply {
            this.value = methodBean.pay_type == 2
        }

        /**
         * Runs after the fields above during construction, so a preselected method fills payId
         * before any tap. If several methods are preselected, the last one built wins.
         */
        init {
            if (methodBean.is_select() == 1) {
                payId = methodBean.pay_id
            }
        }

        var itemClick = BindingCommand<Any>(BindingAction {
            // Tapping a method that is already selected does nothing.
            if (!isSelect.value!!) {
                if (FunUtils.tmp_vip == "1") {
                    var pos = viewModel.observableList.indexOf(this@PayWayVM)

                    // Clears only the last payWaySize entries of observableList, which are the pay
                    // methods because apiVipProduct appends them last.
                    for (i in observableList.size - payWaySize until observableList.size) {
                        var payWayVM = observableList.get(i) as PayWayVM
                        payWayVM.isSelect.value = false
                    }
                    isSelect.value = true
                    payId = methodBean.pay_id
                    notifyDataChange.value = pos

                } else {
                    // Separate mode: all entries of observablePayWayList are cleared, then this
                    // one is selected and its position is posted.
                    var pos = viewModel.observablePayWayList.indexOf(this@PayWayVM)

                    for (i in 0 until observablePayWayList.size) {
                        var payWayVM = observablePayWayList.get(i) as PayWayVM
                        payWayVM.isSelect.value = false
                    }
                    isSelect.value = true
                    payId = methodBean.pay_id
                    notifyPayDataChange.value = pos

                }

            }
        })
    }

    //协议文本
    var protocolView: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> { view ->
        if (view is TextView) {
            //这里可能是TextView or Button
            var str = "3、开通VIP会员则默认您已同意" + view.context.resources.getString(R.string.app_name) + "《用户协议》、《隐私权协议》、《会员协议服务》。"
            // Builds the agreement sentence with the app name, then colours the three bracketed
            // titles and makes each one open its URL in WebsiteAt.
            var spannable = SpannableString(str)
            var userClick = MyClickableSpan(AppUrls.userAgreementUrl(), "用户协议")

            var privacyClick = MyClickableSpan(AppUrls.privacyUrl(), "隐私权协议")

            var vipClick = MyClickableSpan(AppUrls.vipAgreementUrl(), "会员协议服务")

            //设置要设置颜色的部分
            var colorSpan = ForegroundColorSpan(ContextCompat.getColor(view.context, R.color._F05223))
            var userColorSpan = ForegroundColorSpan(ContextCompat.getColor(view.context, R.color._F05223))
            var privacyColorSpan = ForegroundColorSpan(ContextCompat.getColor(view.context, R.color._F05223))

            //设置要设置颜色的起始、结束位置
            var textIndex = str.indexOf("《用户协议》", 0, false)
            // Each span runs from the opening 《 to just past the closing 》. The colour spans and
            // the click spans cover the same three ranges.
            var textIndexEnd = textIndex + "《用户协议》".length
            spannable.setSpan(colorSpan, textIndex, textIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            textIndex = str.indexOf("《隐私权协议》", 0, false)
            textIndexEnd = textIndex + "《隐私权协议》".length
            spannable.setSpan(userColorSpan, textIndex, textIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            textIndex = str.indexOf("《会员协议服务》", 0, false)
            textIndexEnd = textIndex + "《会员协议服务》".length
            spannable.setSpan(privacyColorSpan, textIndex, textIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            //设置点击事件
            textIndex = str.indexOf("《用户协议》", 0, false)
            textIndexEnd = textIndex + "《用户协议》".length
            spannable.setSpan(userClick, textIndex, textIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            textIndex = str.indexOf("《隐私权协议》", 0, false)
            textIndexEnd = textIndex + "《隐私权协议》".length
            spannable.setSpan(privacyClick, textIndex, textIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            textIndex = str.indexOf("《会员协议服务》", 0, false)
            textIndexEnd = textIndex + "《会员协议服务》".length
            spannable.setSpan(vipClick, textIndex, textIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            view.movementMethod = LinkMovementMethod.getInstance()
            // Sets the colour of the highlight drawn over a link while it is being pressed.
            view.setHighlightColor(Color.parseColor("#36969696"))
            view.setText(spannable)
        }
    })

    /**
     * The order is sent only when both a product and a pay method have non-zero ids.
     */
    var buyCommand: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> { view ->
        if (productId != 0 && payId != 0) {
            apiPay(view.context)
        } else {
            ToastUtils.showShort("请选择支付方式或产品")
        }
    })

    /**
     * Receives the position of a tapped row in combined mode. Observed by the listener registered
     * in recyclerView.
     */
    val notifyDataChange: SingleLiveEvent<Int> = SingleLiveEvent<Int>()

    var recyclerView: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> { view ->
        notifyDataChange.observeForever {
            if (view is RecyclerView) {
                // Example with 3 products, a divider and 2 pay methods (size 6): a product tap at
                // position 0 to 2 refreshes from 0 with a count of 3. A pay tap at position 4 or 5
                // refreshes from 6 - 2 - 1 = 3 with a count of 6.
                if (it!! <= productSize) {
                    view.adapter.notifyItemRangeChanged(0, productSize) //在指定位置局部更新
                } else {
                    view.adapter.notifyItemRangeChanged(observableList.size - payWaySize - 1, observableList.size) //在指定位置局部更新
                }
            }
        }
    })

    val notifyProductDataChange: SingleLiveEvent<Int> = SingleLiveEvent<Int>()

    var recyclerViewProduct: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> { view ->
        notifyProductDataChange.observeForever {
            if (view is RecyclerView) {
                // In separate mode the whole product or pay list is redrawn after a tap.
                view.adapter.notifyDataSetChanged()
            }
        }
    })

    val notifyPayDataChange: SingleLiveEvent<Int> = SingleLiveEvent<Int>()

    var recyclerViewPay: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> { view ->
        notifyPayDataChange.observeForever {
            if (view is RecyclerView) {
                view.adapter.notifyDataSetChanged()
            }
        }
    })


    /**
     * observableList is the combined list. The other three lists back the separate-list layout and
     * are filled at the same time in apiVipProduct.
     */
    var observableList: ObservableList<MultiItemViewModel<*>> = ObservableArrayList()
    var itemBinding: ItemBinding<MultiItemViewModel<*>>
    var observableProductList: ObservableList<MultiItemViewModel<*>> = ObservableArrayList()
    var itemProductBinding: ItemBinding<MultiItemViewModel<*>>
    var observableCouponsList: ObservableList<CouponsVM> = ObservableArrayList()
    var itemCouponsBinding: ItemBinding<CouponsVM>
    var observablePayWayList: ObservableList<MultiItemViewModel<*>> = ObservableArrayList()
    var itemPayWayBinding: ItemBinding<MultiItemViewModel<*>>

    init {
        // Chooses the row layout from itemType. The divider, and any other type, gets the divider
        // layout.
        itemBinding = ItemBinding.of<MultiItemViewModel<*>>(OnItemBind { itemBinding, _, item ->
            when (item.itemType) {
                PRODUCT -> itemBinding.set(BR.viewModel, R.layout.it_vipat_product)
                PAY_WAY -> itemBinding.set(BR.viewModel, R.layout.it_vipat_pay_way)
                else -> itemBinding.set(BR.viewModel, R.layout.it_divider_line5)
            }
        })
        // Sets a layout only for PRODUCT items, which are the only items apiVipProduct puts in
        // observableProductList.
        itemProductBinding = ItemBinding.of<MultiItemViewModel<*>>(OnItemBind { itemBinding, _, item ->
            if (item.itemType == PRODUCT) {
                itemBinding.set(BR.viewModel, R.layout.it_vipat_product4)
            }
        })
        itemCouponsBinding = ItemBinding.of<CouponsVM>(OnItemBind { itemBinding, _, _ ->
            itemBinding.set(BR.viewModel, R.layout.it_vipat_coupons)
        })
        itemPayWayBinding = ItemBinding.of<MultiItemViewModel<*>>(OnItemBind { itemBinding, _, _ ->
            itemBinding.set(BR.viewModel, R.layout.it_vipat_pay_way)
        })
    }

    var backClickCommand: BindingCommand<Any> = BindingCommand<Any>(BindingAction {
        finish()
    })

    var contackServerClickCommand: BindingCommand<Any> = BindingCommand<Any>(BindingAction { })

    var costChaptersCommand: BindingCommand<Any> = BindingCommand<Any>(BindingAction {
        startActivity(CostChaptersAt::class.java)
    })

    var viewVip: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> { })

    /***
     * 支付
     */
    private fun apiPay(context: Context) {
        // Nothing is ordered until apiVipProduct has added at least one row. The loading dialog is
        // dismissed in onFinish.
        if (observableList.size > 0) {
            val loadingDialog = LoadingDialog.create(context)
            loadingDialog.show()
            // bookId is passed with the order, and stays 0 unless initData was called.
            BookApi.getInstance().postOrder(productId, payId, bookId)
                    .subscribe(object : ResultSubscriber<VipOrderResp>() {
                        override fun getClassType(): Class<VipOrderResp> {
                            return VipOrderResp::class.java
                        }

                        override fun onSuccess(resp: VipOrderResp) {
                            super.onSuccess(resp)

                            MLog.e("==========>>> 去支付：" + GsonUtils.toJson(resp))

                            resp.result?.let { result ->
                                orderId = result.order_id
                                // pay_channel 12 posts an AliPayEvent with the URL instead of
                                // opening it here. The !! requires the response to carry a url.
                                if (result.pay_channel == 12) {
                                    RxBus.getDefault().post(AliPayEvent(result.url!!))
                                } else {
                                    if (result.method == "POST") {
                                        // Both branches open the URL the same way. This branch
                                        // runs startActivity inside map, which executes on a
                                        // Schedulers.io thread.
                                        Observable.just("")
                                                .map {
                                                    var uri: Uri? = Uri.parse(result.url)
                                                    var intent = Intent(Intent.ACTION_VIEW, uri)
                                                    // Needed because the activity is started from the
                                                    // Application context, which has no task of its own.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    XsApp.getInstance().startActivity(intent)
                                                }
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe { }
                                    } else {
                                        var uri: Uri? = Uri.parse(result.url)
                                        var intent = Intent(Intent.ACTION_VIEW, uri)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        XsApp.getInstance().startActivity(intent)
                                    }
                                }


                            }

                            // A reply with no result shows the server's message, if there is one.
                            if (resp.result == null && resp.message != null) {
                                this@VipVM.showToast(resp.message)
                            }
                        }

                        override fun onFail(reason: String) {
                            super.onFail(reason)

                            this@VipVM.showToast("下单失败，请稍后再试...")
                        }

                        override fun onFinish(success: Boolean, resp: VipOrderResp?, e: Throwable?) {
                            super.onFinish(success, resp, e)

                            // Runs on both success and failure, so the dialog does not stay on
                            // screen.
                            if (loadingDialog != null && loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                        }
                    })
        }
    }

    /**
     * Opens the payment URL in the in-app WebsiteAt page, titled as an Alipay payment.
     */
    fun showAlipay(payUrl: String, act: Activity) {
        WebsiteAt.start(act, payUrl, "支付宝支付")

    }

    /**
     * Opens its URL in WebsiteAt with the given title. updateDrawState removes the default link
     * underline, so the agreement titles are shown by colour only.
     */
    inner class MyClickableSpan(private val url: String, private val title: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            WebsiteAt.start(widget.context, url, title)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.setUnderlineText(false)
        }
    }

    /** The book that the VIP screen was opened from. */
    fun initData(bookId: Int) {
        this.bookId = bookId
    }

    /**
     * Replaces the displayed total directly. The selected productId is left unchanged.
     */
    fun changePrice(price: String) {
        totalPrice.set(price)
    }

}
