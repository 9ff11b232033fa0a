/*
 * Loads a book's details and chapter list through BookApi, wraps each chapter in a ChapterVM whose
 * click plays it, and drives the shared PlayerManager. play builds the chapter's audio URL and
 * passes a completion callback that plays the following index. The index current ties together the
 * list's playing marks, the chapter name and the commands; -1 means nothing has played yet. The
 * speed and timer dialogs only post PlayerSpeedEvent and PlayerTimerEvent on RxBus, while
 * setSpeed, setTimerPos and startTimer are what change the state. onDestroy cancels the timer,
 * unhooks the playing listener and clears the player.
 */
package com.zalratec.vmnovel.ui.activity.detail

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalratec.vmnovel.BR
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.BookCatalogs
import com.zalratec.vmnovel.data.entity.BookResp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.PlayerSpeedEvent
import com.zalratec.vmnovel.data.entity.PlayerTimerEvent
import com.zalratec.vmnovel.data.network.BaseRepository
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.player.PlayerManager
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.base.ItemViewModel
import me.goldze.mvvmhabit.binding.command.BindingAction
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.goldze.mvvmhabit.binding.command.BindingConsumer
import me.goldze.mvvmhabit.bus.RxBus
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * An audio book's page: its chapters, the one playing, play and pause, the previous and next
 * chapter, the speed and the sleep timer. A chapter that ends moves on to the next.
 */
class PlayerDetailVM(application: Application) : BaseViewModel<BaseRepository>(application) {
    var bookGroupId = 0
    /**
     * Set by setData and used by play to build the audio URL.
     */
    var bookId = 0
    val book = ObservableField<Books.Book>()
    val chapterName = ObservableField("")
    val playText = ObservableField("播放")
    val speedText = ObservableField("1.0x")
    val timerText = ObservableField("定时关闭")
    /**
     * Set when the details call finishes: true whenever no book result came back.
     */
    val adErrorEvent = MutableLiveData<Boolean>()
    /**
     * Set to a fixed light color once the details load, and exposed read-only through getColor.
     */
    private val color = MutableLiveData<Int>()
    val chapters = ObservableArrayList<ChapterVM>()
    val itemBinding: ItemBinding<ChapterVM> = ItemBinding.of(BR.viewModel, R.layout.it_player_chapter)
    /**
     * Index into chapters of the chapter last started. It is -1 before the first play and after a
     * refresh.
     */
    private var current = -1
    /**
     * The entry the timer dialog shows as checked. Only setTimerPos changes it.
     */
    private var timerPos = 0
    /**
     * Starts at 1, the 1.0x entry of speeds, matching speedText's starting label.
     */
    private var speedPos = 1
    /**
     * Runs the sleep timer's pause on the main thread. setTimerPos and onDestroy clear its pending
     * messages.
     */
    private val timer = Handler(Looper.getMainLooper())

    init {
        // Every pause and resume shows on the play control: the timer's, a call's, the control's own.
        PlayerManager.getInstance().onPlayingChanged = { playText.set(if (it) "暂停" else "播放") }
    }

    /**
     * index is the row's position in chapters when it was created, and a click plays that
     * position, so the list must keep the order it was built in.
     */
    inner class ChapterVM(index: Int, catalog: BookCatalogs.BookCatalog) : ItemViewModel<PlayerDetailVM>(this@PlayerDetailVM) {
        val name = ObservableField(catalog.chapter_name)
        val id = catalog._id
        val playing = ObservableBoolean(false)
        val itemClick = BindingCommand<Any>(BindingAction { play(index) })
    }

    fun getColor(): LiveData<Int> = color

    fun init(rv: RecyclerView) {
        rv.layoutManager = LinearLayoutManager(rv.context)
        BindingRecyclerViewAdapters.setAdapter(rv, itemBinding, chapters, null, null, null)
    }

    /**
     * With refresh, the old list and the playing index are dropped at once. The details and
     * catalog requests run independently, and a catalog that fails after a refresh leaves the list
     * empty.
     */
    fun setData(bookId: Int, refresh: Boolean = false) {
        this.bookId = bookId
        if (refresh) {
            chapters.clear()
            current = -1
        }
        BookApi.getInstance().getNovelDetail(bookId).subscribe(object : ResultSubscriber<BookResp>() {
            override fun getClassType() = BookResp::class.java

            override fun onSuccess(t: BookResp) {
                book.set(t.result)
                color.value = Color.rgb(0xFF, 0xF8, 0xF0)
            }

            override fun onFinish(success: Boolean, t: BookResp?, throwable: Throwable?) {
                // t is null after a failure, so a failed call also reports the error as true.
                adErrorEvent.value = t?.result == null
            }
        })
        BookApi.getInstance().getCatalog(bookId).subscribe(object : ResultSubscriber<BookCatalogs>() {
            override fun getClassType() = BookCatalogs::class.java

            override fun onSuccess(t: BookCatalogs) {
                // A non-success code keeps the current list as it is.
                if (!FunUtils.isSuccess(t.code)) return
                // Cleared before adding so that a second load does not duplicate the rows.
                chapters.clear()
                t.result?.forEachIndexed { i, catalog -> chapters.add(ChapterVM(i, catalog)) }
            }
        })
    }

    /** Plays the chapter at the index of the list, from its start. */
    fun play(index: Int) {
        // An index outside the list does nothing, e.g. current + 1 after the last chapter, so
        // playing stops at the end of the book.
        val chapter = chapters.getOrNull(index) ?: return
        // Unmarks the chapter playing before; with current at -1, getOrNull gives null and this is
        // skipped.
        chapters.getOrNull(current)?.playing?.set(false)
        current = index
        chapter.playing.set(true)
        chapterName.set(chapter.name.get())
        playText.set("暂停")
        // The end callback reads current when the chapter finishes, not index, so it follows
        // whatever is playing then: chapter 3 ending starts chapter 4.
        PlayerManager.getInstance().play("${BookApi.BASE_URL_STATIC}/api/audio/$bookId/${chapter.id}.wav") { play(current + 1) }
    }

    val playCommand = BindingCommand<Any>(BindingAction {
        when {
            // Nothing has played yet, so this starts from the first chapter.
            current < 0 -> play(0)
            PlayerManager.getInstance().isPlaying -> PlayerManager.getInstance().pauseAudio()
            else -> PlayerManager.getInstance().playAudio()
        }
    })

    /**
     * Does nothing at index 0 or -1.
     */
    val previousCommand = BindingCommand<Any>(BindingAction { if (current > 0) play(current - 1) })

    /**
     * From -1 this plays chapter 0; past the last chapter, play ignores it.
     */
    val nextCommand = BindingCommand<Any>(BindingAction { play(current + 1) })

    private val speeds = floatArrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    /**
     * Minutes for each timer entry, matched by position to the dialog's labels; 0 pairs with the
     * first entry.
     */
    private val timers = intArrayOf(0, 15, 30, 60)

    val speedCommand = BindingCommand<View>(BindingConsumer { view ->
        AlertDialog.Builder(view.context).setTitle("播放速度")
            .setSingleChoiceItems(speeds.map { "${it}x" }.toTypedArray(), speedPos) { dialog, which ->
                RxBus.getDefault().post(PlayerSpeedEvent(speeds[which], which))
                dialog.dismiss()
            }.show()
    })

    val timerCommand = BindingCommand<View>(BindingConsumer { view ->
        AlertDialog.Builder(view.context).setTitle("定时关闭")
            .setSingleChoiceItems(arrayOf("现在关闭", "15分钟", "30分钟", "60分钟"), timerPos) { dialog, which ->
                RxBus.getDefault().post(PlayerTimerEvent(timers[which], which))
                dialog.dismiss()
            }.show()
    })

    /**
     * Cancels any pending pause and resets the label. A new countdown still needs startTimer
     * afterwards.
     */
    fun setTimerPos(pos: Int) {
        timerPos = pos
        timer.removeCallbacksAndMessages(null)
        timerText.set("定时关闭")
    }

    /** Pauses the playing after the minutes. */
    fun startTimer(minutes: Int) {
        timerText.set("${minutes}分钟后关闭")
        // 15 minutes posts the pause 900 000 ms later. startTimer does not remove earlier posts
        // itself; setTimerPos does.
        timer.postDelayed({
            PlayerManager.getInstance().pauseAudio()
            timerText.set("定时关闭")
        }, minutes * 60_000L)
    }

    fun setSpeed(speed: Float, pos: Int) {
        speedPos = pos
        speedText.set("${speed}x")
        PlayerManager.getInstance().setSpeed(speed)
    }

    /** A listening ad was watched: the playing goes on. */
    fun onVideoAdCompleted() {
        // With no chapter started, this begins at the first one; otherwise it resumes the current
        // audio.
        if (current < 0) play(0) else PlayerManager.getInstance().playAudio()
    }

    override fun onDestroy() {
        // Cancelling the timer keeps a delayed pause from reaching the player after this page is
        // gone. The listener is unhooked because it writes this view model's fields.
        timer.removeCallbacksAndMessages(null)
        PlayerManager.getInstance().onPlayingChanged = null
        PlayerManager.getInstance().clear()
    }
}
