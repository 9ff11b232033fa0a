/*
 * Builds each dialog and shows it at once. Most are AlertDialogs whose buttons write to SPUtils,
 * post an event on RxBus, or start another screen. Two dialogs use SPUtils flags, so one shows at
 * most once and the other can be turned off. The comment dialog sends its text to BookApi and
 * reports the result either as an event or as a toast.
 */
package com.zalratec.vmnovel.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.support.v7.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.Constants
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.CommentAddResp
import com.zalratec.vmnovel.data.entity.CommentEvent
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.data.entity.HomeTabEvent
import com.zalratec.vmnovel.ui.activity.detail.DetailAt
import com.zalratec.vmnovel.ui.activity.main.PraiseDg
import com.zalratec.vmnovel.ui.activity.vip.VipAt
import me.goldze.mvvmhabit.bus.RxBus

/**
 * The app's small dialogs.
 */
object DialogUtils {

    /** The user agreement and privacy policy, on the first launch: declining leaves the app. */
    fun showPrivacyDialog(activity: Activity) {
        // The dialog is not cancellable, so the back button cannot skip the choice. Agreeing only
        // closes the dialog.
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
        // Skipped while the shelf list has books, or once the flag is set. The flag is written
        // before the dialog shows, so a dialog closed without any choice still counts as shown.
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
        // cancelable governs whether the praise dialog can be left with back or an outside touch.
        PraiseDg(context).apply { setCancelable(cancelable) }.show()
    }

    fun showCommonDialog(context: Context, title: String, message: String, onSure: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton("确定", onSure)
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Overload that takes a Kotlin lambda. The dialog is dismissed before onSure runs.
     */
    fun showCommonDialog(context: Context, title: String, message: String, onSure: () -> Unit) =
        showCommonDialog(context, title, message, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            onSure()
        })

    /** Shares the link through the apps that can send text. */
    fun showShareDialog(context: Context, url: String, title: String, text: String, cover: String) {
        // Title, text and url are joined on separate lines into a single text/plain message. The
        // chooser lets the user pick the app each time.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, "$title\n$text\n$url")
        context.startActivity(Intent.createChooser(send, "分享到"))
    }

    /** Writes a comment on the book; the new comment is posted as CommentEvent. */
    fun showCommentDialog(context: Context, bookId: Int) {
        // The text is read when 发表 is tapped and sent exactly as typed.
        val input = EditText(context).apply { hint = "写下你的书评" }
        AlertDialog.Builder(context).setTitle("写书评").setView(input)
            .setPositiveButton("发表") { _, _ ->
                BookApi.getInstance().commentAdd(bookId, input.text.toString()).subscribe(object : ResultSubscriber<CommentAddResp>() {
                    override fun getClassType() = CommentAddResp::class.java

                    override fun onSuccess(t: CommentAddResp) {
                        val comment = t.result
                        // CommentEvent is posted only for code 200 with a result. Otherwise the
                        // server's message is toasted, or 发表失败 when there is no message.
                        if (FunUtils.isSuccess(t.code) && comment != null) RxBus.getDefault().post(CommentEvent(comment))
                        else ToastUtils.showToast(t.message ?: "发表失败")
                    }
                })
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Tells a user who is not a VIP that the book's chapters are cached for VIPs. */
    fun showVipDialog(context: Context, bookId: Int) {
        // 开通VIP opens VipAt with the book id.
        AlertDialog.Builder(context).setTitle("开通VIP")
            .setMessage("缓存章节是VIP特权，开通VIP即可离线阅读")
            .setPositiveButton("开通VIP") { _, _ -> VipAt.invoke(context, bookId) }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Back from paying: the VIP comes once the payment is confirmed. */
    fun showVipOpenSureDialog(activity: Activity) {
        // Informational only: its single button does nothing but close the dialog.
        AlertDialog.Builder(activity).setTitle("支付结果")
            .setMessage("支付完成后VIP将自动开通，如已支付请稍后刷新")
            .setPositiveButton("知道了", null)
            .show()
    }

    /** The book that a pass code named. */
    fun showPasswordDialog(context: Context, book: Books.Book, from: String) {
        // 查看详情 opens DetailAt with from as the source and the book's is_player flag.
        AlertDialog.Builder(context)
            .setTitle("为你找到")
            .setMessage("《${book.book_name}》 ${book.author_name}")
            .setPositiveButton("查看详情") { _, _ -> DetailAt(context, book.book_id, from, book.is_player) }
            .setNegativeButton("关闭", null)
            .show()
    }
}
