package com.zalratec.vmnovel.utils

import android.app.Activity
import android.content.Context
import android.support.v7.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.Constants
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.HomeTabEvent
import com.zalratec.vmnovel.ui.activity.main.PraiseDg
import me.goldze.mvvmhabit.bus.RxBus

/**
 * The app's small dialogs.
 */
object DialogUtils {

    /** The user agreement and privacy policy, on the first launch: declining leaves the app. */
    fun showPrivacyDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("欢迎使用！请阅读并同意《用户协议》与《隐私政策》后开始使用。")
            .setCancelable(false)
            .setPositiveButton("同意") { dialog, _ -> dialog.dismiss() }
            .setNegativeButton("不同意") { _, _ -> activity.finish() }
            .show()
    }

    /** Once, while the shelf is empty: the book city is recommended. */
    fun showShuJiaCommendDialog(activity: Activity) {
        if (XsApp.getInstance().shuJiaList.isNotEmpty() || SPUtils.getInstance().getBoolean("shuJiaCommendShown")) return
        SPUtils.getInstance().put("shuJiaCommendShown", true)
        AlertDialog.Builder(activity)
            .setTitle("书架空空")
            .setMessage("去书城挑几本好书放进书架吧")
            .setPositiveButton("去书城") { _, _ -> RxBus.getDefault().post(HomeTabEvent(HomeTabEvent.TAB_SHUCHENG)) }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Books recommended when the user comes back; the user may turn it off. */
    fun showHomeReadCommendDialog(context: Context, books: List<Books.Book>) {
        AlertDialog.Builder(context)
            .setTitle("为你推荐")
            .setItems(books.map { it.book_name }.toTypedArray(), null)
            .setPositiveButton("知道了", null)
            .setNegativeButton("不再提示") { _, _ -> SPUtils.getInstance().put(Constants.exitRecommendDisabledKey, true) }
            .show()
    }

    fun showPraiseDialog(context: Context, cancelable: Boolean) {
        PraiseDg(context).apply { setCancelable(cancelable) }.show()
    }

    /** The book that a pass code named. */
    fun showPasswordDialog(context: Context, book: Books.Book, from: String) {
        AlertDialog.Builder(context)
            .setTitle("为你找到")
            .setMessage("《${book.book_name}》 ${book.author_name}")
            .setPositiveButton("关闭", null)
            .show()
    }
}
