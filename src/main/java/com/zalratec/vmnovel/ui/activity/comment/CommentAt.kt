/*
 * Shows the comments on the book whose id comes from the intent. configViews wires the title bar,
 * the book line and the list, and starts listening for comment events; initDatas loads the book's
 * comments once and appends them. The list is observable, so every add redraws through the
 * adapter. open builds the intent with the extras the screen reads.
 */
package com.zalratec.vmnovel.ui.activity.comment

import android.content.Context
import android.content.Intent
import android.databinding.ObservableArrayList
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zalratec.vmnovel.BR
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.CommentEvent
import com.zalratec.vmnovel.data.entity.CommentResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.commonViews.TitleView
import com.zalratec.vmnovel.ui.commonvm.CommentVM
import com.zalratec.vmnovel.utils.DialogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.goldze.mvvmhabit.bus.RxBus
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * All comments on a book, newest first; the title's right button writes one.
 */
class CommentAt : BaseActivity() {
    private val comments = ObservableArrayList<CommentVM>()
    /**
     * The event subscription, kept so that onDestroy can dispose it.
     */
    private var added: Disposable? = null
    /**
     * Read from the intent on each access; a missing extra gives 0.
     */
    private val bookId get() = intent.getIntExtra("bookId", 0)

    override fun getLayoutId() = R.layout.at_comment

    override fun getPageName() = "书评页"

    override fun configViews() {
        findViewById<TitleView>(R.id.view_title).apply {
            setOnClickLeftListener { finish() }
            setOnClickRightListener { DialogUtils.showCommentDialog(this@CommentAt, bookId) }
        }
        findViewById<TextView>(R.id.tvBook).text = "《${intent.getStringExtra("bookName")}》 评分 ${intent.getStringExtra("bookLevel")}"
        findViewById<RecyclerView>(R.id.rvComment).let {
            it.layoutManager = LinearLayoutManager(this)
            // Each comment is bound through it_comment, with its CommentVM as the viewModel
            // variable.
            BindingRecyclerViewAdapters.setAdapter(it, ItemBinding.of<CommentVM>(BR.viewModel, R.layout.it_comment), comments, null, null, null)
        }
        // Events are handled on the main thread, and only those for this book are added, at index
        // 0, so they show above the loaded comments.
        added = RxBus.getDefault().toObservable(CommentEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it.comment.book_id == bookId) comments.add(0, CommentVM(null, it.comment)) }
    }

    override fun initDatas() {
        BookApi.getInstance().apiCommentList(bookId, 1, 100).subscribe(object : ResultSubscriber<CommentResp>() {
            override fun getClassType() = CommentResp::class.java

            override fun onSuccess(t: CommentResp) {
                // A missing result or list adds nothing.
                t.result?.list?.forEach { comments.add(CommentVM(null, it)) }
            }
        })
    }

    override fun onDestroy() {
        // Disposing ends the event subscription, so events that arrive after the screen closes are
        // no longer added.
        added?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * bookName and bookLevel feed only the line above the list; bookId picks the comments and
         * filters the events.
         */
        fun open(context: Context, bookId: Int, bookName: String, bookLevel: String) {
            context.startActivity(Intent(context, CommentAt::class.java)
                .putExtra("bookId", bookId).putExtra("bookName", bookName).putExtra("bookLevel", bookLevel))
        }
    }
}
