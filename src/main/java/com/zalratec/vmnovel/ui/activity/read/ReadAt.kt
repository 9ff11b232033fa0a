/*
 * Runs the reading screen. configViews picks the book from the intent or from the cached last
 * book, wires the buttons, registers with EventBus and shows the banner. initDatas then loads the
 * catalog from the device or the server and opens a chapter. showChapter finds the chapter file by
 * its catalog id, or fetches and saves it, and showText renders it while saving progress, schedule
 * and history. chapter is the chapter on screen and requested the latest one asked for, so late
 * replies for older requests are not shown. Asking for a chapter past the last one opens a
 * full-screen dialog with the shelf, the book city or similar books.
 */
package com.zalratec.vmnovel.ui.activity.read

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.AdPostion
import com.zalratec.vmnovel.data.entity.BookCatalogs
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.CacheEvent
import com.zalratec.vmnovel.data.entity.ChapterWrapper
import com.zalratec.vmnovel.data.entity.ExitRecommendEvent
import com.zalratec.vmnovel.data.entity.HomeTabEvent
import com.zalratec.vmnovel.data.entity.MultiBooksResp
import com.zalratec.vmnovel.data.entity.ReLoadChapterEvent
import com.zalratec.vmnovel.data.entity.support.BookMarkBean
import com.zalratec.vmnovel.data.entity.support.BookReadScheduleBean
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.activity.detail.DetailAt
import com.zalratec.vmnovel.ui.activity.feedback.FeedbackAt
import com.zalratec.vmnovel.ui.activity.read.listen.ListenBookAt
import com.zalratec.vmnovel.ui.activity.read.listen.SpeakEngine
import com.zalratec.vmnovel.ui.activity.read.moremenu.MoreMenuWindow
import com.zalratec.vmnovel.ui.activity.read.readmore.ReadMoreAdapter
import com.zalratec.vmnovel.ui.activity.readflipmodeselect.FlipModeActivity
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.StringUtils
import com.zalratec.vmnovel.utils.ToastUtils
import com.zalratec.vmnovel.utils.manager.AdManager
import com.zalratec.vmnovel.utils.manager.BookMarkManager
import com.zalratec.vmnovel.utils.manager.BookReadScheduleManager
import com.zalratec.vmnovel.utils.manager.CacheManager
import com.zalratec.vmnovel.utils.manager.HistoryManager
import com.zalratec.vmnovel.utils.manager.PrefsManager
import com.zalratec.vmnovel.utils.manager.SettingManager
import me.goldze.mvvmhabit.bus.RxBus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscriber

/**
 * The reader: a chapter's text, from the chapter file kept on the device or else the server; the
 * previous and next chapter, and after the last one what else to read. It keeps the progress, the
 * history and the last book, and hosts the more menu, chapter caching, listening, bookmarks and the
 * page-flip mode. The chapter-middle and chapter-end feed ads sit in the text, the banner below it.
 */
class ReadAt : BaseActivity() {
    /**
     * Set in configViews. When neither the intent nor the cache has a book, the activity finishes,
     * and the isInitialized checks keep initDatas and onResume away from it.
     */
    lateinit var book: Books.Book
    /**
     * Stays empty until the catalog is loaded. Chapter numbers index it from 1, so chapter n is
     * catalogs[n - 1].
     */
    private var catalogs: List<BookCatalogs.BookCatalog> = emptyList()
    /**
     * The 1-based number of the chapter on screen. Only showText changes it.
     */
    private var chapter = 1
    /**
     * The chapter most recently asked for. A network reply for any other number is saved to the
     * device but not shown.
     */
    private var requested = 1
    private val tvContent by lazy { findViewById<TextView>(R.id.tvContent) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvChapterTitle) }
    private val svContent by lazy { findViewById<ScrollView>(R.id.svContent) }

    override fun getLayoutId() = R.layout.at_read

    override fun getPageName() = "阅读页"

    override fun configViews() {
        // An intent without a usable book falls back to the last book read. With neither, finish()
        // ends the activity and configViews returns early.
        book = intent.getSerializableExtra("book") as? Books.Book ?: PrefsManager.getCacheLastBook() ?: return finish()
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // Prev stops at chapter 1. Next has no check, because showChapter turns a number past the
        // end into the read-more dialog.
        findViewById<View>(R.id.tvPrev).setOnClickListener { if (chapter > 1) showChapter(chapter - 1) }
        findViewById<View>(R.id.tvNext).setOnClickListener { showChapter(chapter + 1) }
        findViewById<View>(R.id.tvMark).setOnClickListener { mark() }
        findViewById<View>(R.id.tvMarks).setOnClickListener { showBookMarks() }
        findViewById<View>(R.id.tvFlip).setOnClickListener { FlipModeActivity.invoke(this) }
        // Passes the 0-based position of the current chapter, while chapter itself is 1-based.
        findViewById<View>(R.id.tvCache).setOnClickListener { CacheChaptersDg(this, book, catalogs, chapter - 1).show() }
        findViewById<View>(R.id.tvListen).setOnClickListener {
            // The engine is started before the listening page opens, so it is already registered
            // for the SpeakEvents that page posts.
            SpeakEngine.start(this, book)
            ListenBookAt.invoke(this, book)
        }
        findViewById<View>(R.id.tvMore).setOnClickListener { view ->
            MoreMenuWindow(this, view).addListener(object : MoreMenuWindow.Listener {
                override fun onShareListener() =
                    DialogUtils.showShareDialog(this@ReadAt, getString(R.string.SHARE_BOOK_URL) + book.book_id, "《${book.book_name}》", book.book_brief, book.book_cover)

                override fun onBookIntro() = DetailAt(this@ReadAt, book.book_id)

                override fun onFeedBack() = FeedbackAt(this@ReadAt)
            }).show()
        }
        // Registered here and unregistered in onDestroy. onCache and onReload receive its events.
        EventBus.getDefault().register(this)
        AdManager.showBanner(findViewById(R.id.flReadBanner), AdPostion.READ_BOTTOM_BANNER)
    }

    override fun initDatas() {
        // configViews may have finished the activity without a book.
        if (!::book.isInitialized) return
        catalogs = CacheManager.getInstance().getCatalogs(book.book_id)
        // A cached catalog opens at once. Otherwise it is fetched, saved, then opened. A failed
        // fetch or a null result leaves no chapter shown.
        if (catalogs.isNotEmpty()) return open(intent.getIntExtra("index", 0))
        BookApi.getInstance().getCatalog(book.book_id).subscribe(object : ResultSubscriber<BookCatalogs>() {
            override fun getClassType() = BookCatalogs::class.java

            override fun onSuccess(t: BookCatalogs) {
                catalogs = t.result ?: return
                CacheManager.getInstance().saveCatalogs(book.book_id, catalogs)
                open(intent.getIntExtra("index", 0))
            }
        })
    }

    /** 0 opens the saved progress, -1 the last chapter. */
    private fun open(index: Int) = showChapter(when (index) {
        // Slot 0 of the saved progress is the chapter number, the value showText saves first. With
        // a 120-chapter catalog, -1 opens chapter 120.
        0 -> SettingManager.getInstance().getReadProgress(book.book_id)[0]
        -1 -> catalogs.size
        else -> index
    })

    /** Shows chapter n once its text is had; a chapter that can't be had leaves the page as it was. */
    private fun showChapter(n: Int) {
        // Any n past the catalog opens the read-more dialog, and that includes every n while the
        // catalog is still empty. For example, with 50 chapters, Next on chapter 50 asks for 51
        // and lands here.
        if (n > catalogs.size) return showReadMore()
        // Recorded before the lookup, so a slower reply for an earlier request can't replace this
        // one on screen.
        requested = n
        val id = catalogs[n - 1]._id
        val text = CacheManager.getInstance().getChapterFile(book.book_id, id)
        // A chapter file on the device is shown right away, without any request.
        if (text != null) return showText(n, text)
        BookApi.getInstance().getChapterAsync(mapOf("book_id" to book.book_id, "chapter_id" to id, "is_free" to catalogs[n - 1].is_free))
            .subscribe(object : Subscriber<ChapterWrapper>() {
                override fun onNext(t: ChapterWrapper) {
                    // A reply without content shows the server's message, or a default text, and
                    // leaves the page unchanged.
                    val content = t.rows?.content ?: return ToastUtils.showToast(t.message ?: "章节加载失败，请检查网络")
                    // Saved even when no longer wanted, so a later visit reads that chapter from
                    // the device.
                    CacheManager.getInstance().saveChapterFile(book.book_id, id, content)
                    // Only the latest request is shown. Tapping Next twice quickly asks for 6 and
                    // then 7; if 6 arrives last, it is cached but not displayed.
                    if (requested == n) showText(n, content)
                }

                override fun onCompleted() {}

                override fun onError(e: Throwable) = ToastUtils.showToast("章节加载失败，请检查网络")
            })
    }

    private fun showText(n: Int, text: String) {
        // The chapter number changes only once the text is in hand, so after a failed load Prev
        // and Next still work from the old chapter.
        chapter = n
        val name = catalogs[n - 1].chapter_name
        tvTitle.text = name
        // Progress is saved as chapter n with zero for both positions, so reopening starts the
        // chapter at its top.
        SettingManager.getInstance().saveReadProgress(book.book_id, n, 0, 0)
        // Records the chapter against the catalog size for the book's read schedule.
        BookReadScheduleManager.saveReadProgress(BookReadScheduleBean(book.book_id, n, catalogs.size))
        HistoryManager.add(book, name)
        val lines = StringUtils.formatContent(text).split("\n")
        // Splits the lines into two halves around the centre feed ad, with the odd line going
        // first. For example, 7 lines put 4 above the ad and 3 below it.
        tvContent.text = lines.take((lines.size + 1) / 2).joinToString("\n")
        findViewById<TextView>(R.id.tvContentRest).text = lines.drop((lines.size + 1) / 2).joinToString("\n")
        AdManager.showFeed(findViewById<ViewGroup>(R.id.flFeedCenter), AdPostion.READ_CHAPTER_CENTER)
        AdManager.showFeed(findViewById<ViewGroup>(R.id.flFeedEnd), AdPostion.READ_CHAPTER_END)
        // Every newly shown chapter starts at the top.
        svContent.scrollTo(0, 0)
    }

    /** Mode 3 scrolls the chapter; the others turn it a screenful at a time: a tap on the right forward, on the left back. */
    private fun applyFlipMode() = svContent.setOnTouchListener(if (SettingManager.getInstance().flipMode == 3) null else View.OnTouchListener { v, e ->
        if (e.action == MotionEvent.ACTION_UP) turnPage(e.x > v.width / 2)
        // Consumes every touch, so in the paged modes the text can't be dragged and only a tap's
        // release turns the page. The null listener in mode 3 brings back normal scrolling.
        true
    })

    /**
     * Each turn moves by one view height of scroll.
     */
    private fun turnPage(forward: Boolean) = when {
        // Once scrollY reaches the child's height minus the view's height, a forward tap opens the
        // next chapter. For example, content 3000 high in a 1000-high view ends at scrollY 2000.
        forward && svContent.scrollY >= svContent.getChildAt(0).height - svContent.height -> showChapter(chapter + 1)
        // ScrollView clamps scrollTo to its range, so the last forward step stops at the bottom
        // and a back tap at the top stays there.
        forward -> svContent.scrollTo(0, svContent.scrollY + svContent.height)
        else -> svContent.scrollTo(0, svContent.scrollY - svContent.height)
    }

    /** The book's bookmarks; a tap opens the chapter. */
    private fun showBookMarks() {
        // Lists each mark's desc. A tap reopens the saved chapter number through showChapter, so
        // it takes the same cache-or-fetch path.
        val marks = BookMarkManager.getBookMarks(book.book_id)
        val builder = AlertDialog.Builder(this).setTitle("书签")
        if (marks.isEmpty()) builder.setMessage("暂无书签")
        else builder.setItems(marks.map { it.desc }.toTypedArray()) { _, i -> showChapter(marks[i].chapter) }
        builder.show()
    }

    private fun mark() {
        // Nothing can be marked before the catalog is loaded.
        val name = catalogs.getOrNull(chapter - 1)?.chapter_name ?: return
        // Duplicates are judged by chapter name within the book.
        if (BookMarkManager.hasBookMark(book.book_id, name)) return ToastUtils.showToast("书签已存在")
        BookMarkManager.saveBookMark(BookMarkBean(book.book_id, chapter, name, System.currentTimeMillis()))
        ToastUtils.showToast("已添加书签")
    }

    /** After the last chapter: back to the shelf or the book city, or similar books. */
    private fun showReadMore() {
        // A full-screen, light-themed dialog whose only content is the recycler view.
        val dialog = Dialog(this, android.R.style.Theme_Light_NoTitleBar)
        val rv = RecyclerView(this)
        dialog.setContentView(rv)
        val adapter = ReadMoreAdapter(this, rv, dialog, book.book_is_action == 1)
        rv.adapter = adapter
        // Kept for this dialog's lifetime, so Refresh rotates it instead of fetching again.
        var similar: MutableList<Books.Book> = mutableListOf()
        fun loadSimilar() {
            if (similar.isNotEmpty()) {
                // Moves the first book to the end, so each refresh shows the list turned by one:
                // [a, b, c] becomes [b, c, a].
                similar.add(similar.removeAt(0))
                return adapter.setSimilarBook(similar)
            }
            // The server is asked only while nothing is held, which includes after an empty or
            // failed fetch, so Refresh also acts as a retry.
            BookApi.getInstance().getMultiBooks(book.book_id, book.category_id).subscribe(object : ResultSubscriber<MultiBooksResp>() {
                override fun getClassType() = MultiBooksResp::class.java

                override fun onSuccess(t: MultiBooksResp) {
                    // A null result leaves similar empty, so the next refresh tries again.
                    similar = t.result?.toMutableList() ?: return
                    adapter.setSimilarBook(similar)
                }
            })
        }
        adapter.setEventListener(object : ReadMoreAdapter.EventListener {
            override fun clickBack() = dialog.dismiss()

            override fun clickShujia() = leaveTo(HomeTabEvent.TAB_SHUJIA)

            override fun clickRefresh() = loadSimilar()

            override fun clickBookCity() = leaveTo(HomeTabEvent.TAB_SHUCHENG)
        })
        loadSimilar()
        dialog.show()
    }

    private fun leaveTo(tab: Int) {
        // Posts which home tab to show, then closes the reader. finish also posts the exit
        // recommendation for this book.
        RxBus.getDefault().post(HomeTabEvent(tab))
        finish()
    }

    /**
     * Shows the progress messages that chapter caching posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCache(event: CacheEvent) = ToastUtils.showToast(event.message)

    /**
     * Shows the current chapter again, this time from the device if its file now exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReload(event: ReLoadChapterEvent) = showChapter(chapter)

    override fun onResume() {
        super.onResume()
        if (!::book.isInitialized) return
        // Marks the reader as the last activity. finish clears the mark, so it stays set only when
        // the reader goes away without finish.
        SPUtils.getInstance().put("lastAct", "ReadAt")
        // Keeps this book as the last one. start(activity) reads it back, and so does the
        // listening page.
        PrefsManager.setCacheLastBook(book)
        // Reapplied on every resume, so a mode chosen in FlipModeActivity takes effect on return.
        applyFlipMode()
    }

    override fun finish() {
        SPUtils.getInstance().put("lastAct", "")
        // Posted on every finish that has a book, including the ones that leaveTo triggers.
        if (::book.isInitialized) RxBus.getDefault().post(ExitRecommendEvent(book.book_id))
        super.finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /** Opens the book at its saved progress. */
        fun start(context: Context, book: Books.Book, from: String?) = start(context, book, 0, from)

        /** Opens the book at the chapter (1 is the first, -1 the last). */
        fun start(context: Context, book: Books.Book, index: Int, from: String?) {
            // index follows open(): 0 is the saved progress, -1 the last chapter, and any other
            // value a 1-based chapter.
            context.startActivity(Intent(context, ReadAt::class.java).putExtra("book", book).putExtra("index", index).putExtra("from", from))
        }

        /** Back to the reader of the book read last. */
        fun start(activity: Activity) = activity.startActivity(Intent(activity, ReadAt::class.java))

        /** Opens the book the user read last. */
        fun gotoAt(activity: Activity, book: Books.Book, from: String) = start(activity, book, from)
    }
}
