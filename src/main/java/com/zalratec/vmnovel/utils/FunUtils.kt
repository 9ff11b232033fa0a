/*
 * Most helpers read shared state on XsApp: the ad list adBeans, the server's sysInitBean and the
 * shelf list shuJiaList. An ad lookup goes from a position to its adBeans entry, then from the
 * entry's sdk_id to a merchant string, then to a code id in the SDK config. That config comes from
 * memory, or else from PrefsManager. The shelf changes only after the server answers. joinShuJia
 * moves a book to the front, while syncShuJia replaces the whole list and saves it, and both post
 * UpdateBookFlagEvent. Template and theme values come from string and boolean resources.
 */
package com.zalratec.vmnovel.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.NotificationManagerCompat
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.BaseBean
import com.zalratec.vmnovel.data.entity.BookCatalogs
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.FindBookEvent
import com.zalratec.vmnovel.data.entity.MultiBooksResp
import com.zalratec.vmnovel.data.entity.UpdateBookFlagEvent
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.utils.manager.CacheManager
import com.zalratec.vmnovel.utils.manager.PrefsManager
import me.goldze.mvvmhabit.bus.RxBus
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/**
 * The app's shared rules: the ad positions and their merchants, the templates (skins) the build
 * chose, the user's shelf, and small helpers.
 */
object FunUtils {
    /** The ad SDKs' ids as the server last gave them. */
    var sdkConfigResultBean: Map<String, Map<String, String>>? = null

    /** Whether the app has not reached its home screen yet since it was installed. */
    val first_launch get() = SPUtils.getInstance().getBoolean("firstlaunch", true)

    /**
     * Each template name is read from resources on every access.
     */
    val tmp_home_tab get() = getResourceString(R.string.tmp_home_tab)
    val tmp_book_rack get() = getResourceString(R.string.tmp_book_rack)
    val tmp_book_city get() = getResourceString(R.string.tmp_book_city)
    val tmp_classify get() = getResourceString(R.string.tmp_classify)
    val tmp_rank get() = getResourceString(R.string.tmp_rank)
    val tmp_vip get() = getResourceString(R.string.tmp_vip)

    /** Prices to two decimals at most. */
    val df = DecimalFormat("0.##")

    fun getTmp_login() = getResourceString(R.string.tmp_login)

    fun getTmp_mine() = getResourceString(R.string.tmp_mine)

    fun getTmp_detail() = getResourceString(R.string.tmp_detail)

    fun getResourceString(id: Int): String = XsApp.getContext().getString(id)

    fun getAppID() = getResourceString(R.string.app_id)

    fun isDarkTheme() = XsApp.getContext().resources.getBoolean(R.bool.dark_theme)

    /**
     * The server's success code; every response check in this object goes through it.
     */
    fun isSuccess(code: Int) = code == 200

    fun isNotificationEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Throws when size is 0 or less; otherwise the result lies in 0 until size.
     */
    fun randomIndex(size: Int) = Random.nextInt(size)

    /** The ad position's entry of the ad list, if the list has the position. */
    fun getAdBean(adPosition: String): AdBean? = XsApp.getInstance().adBeans.firstOrNull { it.ad_position == adPosition }

    /** The merchant of an ad list entry's sdk_id: "2" CSJ, "3" GDT, "6" the app's server, "10" TaoDou, ... */
    fun getAdMerchant(sdkId: Int): String = sdkId.toString()

    /**
     * True when any entry has this position, whatever its merchant.
     */
    fun isAdPosExist(adPosition: String) = getAdBean(adPosition) != null

    fun isAdMerchantExist(adPosition: String, merchant: String) =
        XsApp.getInstance().adBeans.any { it.ad_position == adPosition && getAdMerchant(it.sdk_id) == merchant }

    /** The merchant's code id of the position ("app_id" and "key" are its app's); "1" means no slot. */
    fun getAdMerchantCodeId(adPosition: String, merchant: String): String {
        // The in-memory config takes priority; the stored config is read only while the in-memory
        // one is null.
        val config = sdkConfigResultBean ?: PrefsManager.getSdkConfig()
        // A missing merchant or position also yields 1.
        return config?.get(merchant)?.get(adPosition) ?: "1"
    }

    /** The code id of the position at the merchant that serves it. */
    fun getAdMerchantCodeId(adPosition: String): String =
        getAdMerchantCodeId(adPosition, getAdMerchant(getAdBean(adPosition)?.sdk_id ?: -1))

    /** Starts each position's daily load quota ("<position>-<merchant>-num" of the "adConfig" store) anew. */
    fun saveAdConfig(list: List<AdBean>) {
        // Each entry writes the key position-sdk_id-num. For example, position splash with sdk_id
        // 3 and num 5 stores splash-3-num = 5. When two entries share a key, the later one wins.
        list.forEach { SPUtils.getInstance("adConfig").put("${it.ad_position}-${it.sdk_id}-num", it.num) }
        PrefsManager.setAdTimeInterval()
    }

    /** A changed ad list starts its quotas anew. */
    fun adConfigMd5Compare(old: List<AdBean>, new: List<AdBean>) {
        // Compares the two lists by the MD5 of their Gson JSON. A change in any field or in the
        // order counts as a change, and equal lists leave the stored quotas alone.
        if (md5(Gson().toJson(old)) != md5(Gson().toJson(new))) saveAdConfig(new)
    }

    /**
     * Lower-case hex with two digits per byte, which gives 32 characters.
     */
    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Whether the server switched the feature on (sys_conf.open_status). */
    fun checkOpenStatus(status: String) = XsApp.getInstance().sysInitBean?.sys_conf?.open_status?.get(status) == 1

    /**
     * Returns 0 when the init config or its pay type is missing.
     */
    fun getAppPayType() = XsApp.getInstance().sysInitBean?.sys_conf?.app_pay_type ?: 0

    /** Whether an app store can show this app's page. */
    fun isStoreChannelExist(): Boolean {
        // The market intent is only resolved, never opened; any installed app that handles it
        // counts.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + XsApp.getContext().packageName))
        return intent.resolveActivity(XsApp.getContext().packageManager) != null
    }

    /**
     * A pass code copied elsewhere (a book id between two "￥") opens that book: the clipboard is
     * cleared and FindBookEvent posted.
     */
    fun openPassCode(activity: Activity) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Returns when the clipboard is empty or its first item has no text.
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text ?: return
        // The first ￥digits￥ run is used, so abc￥1024￥def gives book 1024. No match, or a number
        // too big for Int, ends the method here and keeps the clipboard.
        val bookId = Regex("￥(\\d+)￥").find(text)?.groupValues?.get(1)?.toIntOrNull() ?: return
        // The clipboard is cleared before posting, so the same code is not acted on again.
        clipboard.primaryClip = android.content.ClipData.newPlainText("", "")
        RxBus.getDefault().post(FindBookEvent(bookId))
    }

    interface SJCallBack {
        fun callBack(i: Int)
    }

    /** Puts the book on the user's shelf; the callback gets 1 when it is there, 0 when not. */
    fun joinShuJia(any: Any?, book: Books.Book?, fromSource: String, callBack: SJCallBack) {
        // A null book reports 0 without sending any request.
        if (book == null) return callBack.callBack(0)
        BookApi.getInstance().joinShelf(book.book_id, fromSource).subscribe(object : ResultSubscriber<BaseBean>() {
            override fun getClassType() = BaseBean::class.java

            override fun onFinish(success: Boolean, t: BaseBean?, throwable: Throwable?) {
                // Success is judged by the body's code alone, so a failure with no body counts as
                // not joined.
                val joined = t != null && isSuccess(t.code)
                if (joined) {
                    // The book is removed and then added at index 0, so a book already on the
                    // shelf moves to the front instead of appearing twice. This depends on
                    // Books.Book equality.
                    XsApp.getInstance().shuJiaList.remove(book)
                    XsApp.getInstance().shuJiaList.add(0, book)
                    RxBus.getDefault().post(UpdateBookFlagEvent())
                }
                callBack.callBack(if (joined) 1 else 0)
            }
        })
    }

    /** What the catalog shows beside a chapter: whether it is kept on the device, or not free. */
    fun catalogTipStatus(bookId: Int, wordCoin: Int, catalog: BookCatalogs.BookCatalog): String = when {
        // A cached file takes priority over the free flag. After that, is_free 1 shows nothing and
        // any other value shows VIP.
        CacheManager.getInstance().getChapterFile(bookId, catalog._id) != null -> "已缓存"
        catalog.is_free == 1 -> ""
        else -> "VIP"
    }

    /** Turns the refresh icon once. */
    fun changeDataAnim(view: ImageView?) {
        // rotationBy adds to the current angle, so each call turns the icon one more full circle.
        view?.animate()?.rotationBy(360f)?.setDuration(500)?.start()
    }

    /** The book's state: finished (1) or still being written. */
    fun setBookType(view: TextView, isAction: Int) {
        // Any value other than 1, including 0, shows 连载.
        view.text = if (isAction == 1) "完结" else "连载"
    }

    /** A number in ten thousands: "128000" gives "12.8". */
    fun numberToString(number: String) = DecimalFormat("0.#").format((number.toDoubleOrNull() ?: 0.0) / 10000)

    /**
     * time is read as milliseconds since the epoch and shown in the device's time zone.
     */
    fun timeStampToString(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time))

    /** Reloads the user's shelf from the server; the callback gets the number of its books. */
    fun syncShuJia(callBack: SJCallBack?) {
        BookApi.getInstance().getShelfBooks().subscribe(object : ResultSubscriber<MultiBooksResp>() {
            override fun getClassType() = MultiBooksResp::class.java

            override fun onSuccess(t: MultiBooksResp) {
                // A reply that is not 200 leaves the shelf and its saved copy unchanged, and the
                // callback is never called.
                if (!isSuccess(t.code)) return
                // A null result empties the shelf.
                XsApp.getInstance().shuJiaList = t.result?.toMutableList() ?: mutableListOf<Books.Book>()
                PrefsManager.setShuJiaList(XsApp.getInstance().shuJiaList)
                RxBus.getDefault().post(UpdateBookFlagEvent())
                // Called last, after the list has been saved and the event posted.
                callBack?.callBack(XsApp.getInstance().shuJiaList.size)
            }
        })
    }
}
