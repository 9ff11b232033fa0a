/*
 * Runs a listen-to-book control screen. It takes a book from the "BOOK" intent extra, shows that
 * book's cached catalog with the current chapter marked, and drives playback by posting numbered
 * SpeakEvent codes on EventBus. It reacts to ReadEvent codes, which update the chapter or the play
 * icon. It also runs a once-per-second countdown for the timed-close feature on a Handler.
 * initData registers the subscriber, then configViews must set book, currentChapter, chapterSize
 * and the adapter before initDatas uses them.
 */
package com.zalratec.vmnovel.ui.activity.read.listen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.support.v7.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.ReadEvent
import com.zalratec.vmnovel.data.entity.SpeakEvent
import com.zalratec.vmnovel.databinding.AtListenBookBinding
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.utils.ToastUtils
import com.zalratec.vmnovel.utils.manager.CacheManager
import com.zalratec.vmnovel.utils.manager.SettingManager

import kotlinx.android.synthetic.main.at_listen_book.*

import me.goldze.mvvmhabit.base.BaseAt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListenBookAt : BaseAt<AtListenBookBinding, ListenBookViewModel>() {
  companion object MyFactory {
    /**
     * Puts the book under the same "BOOK" key that configViews reads back.
     */
    fun invoke(context: Activity, book: Books.Book) {
      val intent = Intent(context, ListenBookAt::class.java)
      intent.putExtra("BOOK", book)
      context.startActivity(intent)
    }
  }

  lateinit var book: Books.Book
  lateinit var listenBookAdapter: ListenBookAdapter
  /**
   * Seconds left on the timed-close countdown; a SpeakEvent of type 4 sets it, and setTimerText
   * lowers it by one per tick.
   */
  var leftSec = 0
  override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
    super.onSaveInstanceState(outState, outPersistentState)
    if (outState != null) {
      outState.putSerializable("BOOK", book)
    }
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)
    if (outState != null) {
      outState.putSerializable("BOOK", book)
    }
  }

  var currentChapter = 1
  var chapterSize = 1
  val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
  /**
   * Chapters are 1-based while list positions are 0-based. For chapter 5 of 10, position 5
   * (chapter 6) is placed half the list height down, 300 ms later; the last chapter simply scrolls
   * to its own position.
   */
  fun setChapter(chapter: Int) {
    currentChapter = chapter

    listenBookAdapter.setCurrentChapter(currentChapter)
    // This skips scrolling while the adapter is empty or the chapter is past the catalog.
    if (listenBookAdapter.itemCount > 0 && currentChapter <= chapterSize) {
      if (currentChapter == chapterSize) {
        layoutManager.scrollToPosition(currentChapter - 1)
      } else {
        rv_catalog.postDelayed({ layoutManager.scrollToPositionWithOffset(currentChapter, (rv_catalog.height / 2)) }, 300)
      }
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  fun doRecreate(event: ReadEvent) {
    // Type 1 follows a chapter change, type 2 saves next-chapter progress and asks speech to
    // restart with 100, and types 3 and 4 only sync the play state and icon.
    when (event.type) {
      1 -> setChapter(event.num)
      2 -> {
        viewModel.saveNextChapterProgress()
        EventBus.getDefault().post(SpeakEvent(100))
      }

      3 -> {
        isPlaying = true
        iv_play.setImageResource(R.drawable.ic_play_pause)
      }
      4 -> {
        isPlaying = false
        iv_play.setImageResource(R.drawable.ic_play)
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun doRecreate(event: SpeakEvent) {
    when (event.type) {
    //设置定时关闭倒计时（分钟）
      4 -> {
        // Minutes become seconds. Removing pending callbacks first keeps a single countdown chain,
        // and the first tick runs at once, so 30 minutes first shows "29 : 59".
        leftSec = event.num * 60
        handler.removeCallbacks(runnable)
        handler.post(runnable)
      }
    }
  }

  var isPlaying = true
  internal var handler = Handler()
  val runnable = Runnable {
    setTimerText()
  }

  fun setTimerText() {
    if (leftSec > 0) {
      leftSec--

      if (leftSec <= 3600) {
        tv_clock.text = "${String.format("%02d", leftSec / 60)} : ${String.format("%02d", leftSec % 60)}"
      } else {
        tv_clock.text = "1 : ${String.format("%02d", (leftSec - 3600) / 60)} : ${String.format("%02d", (leftSec - 3600) % 60)}"
      }
      // Each tick schedules the next; at zero it posts SpeakEvent(0), the same code the pause
      // button sends.
      if (leftSec > 0) {
        handler.postDelayed(runnable, 1000)
      } else {
        EventBus.getDefault().post(SpeakEvent(0))
        tv_clock.text = "定时关闭"
      }
    } else {
      tv_clock.text = "定时关闭"
    }
  }

  override fun initData() {
    super.initData()
    // The guard avoids registering the same subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    configViews()
    initDatas()
  }

  override fun getPageName() = "听书控制页"
  override fun onDestroy() {
    super.onDestroy()
    handler.removeCallbacks(runnable)
    SPUtils.getInstance().put("speakTime", 0)
    EventBus.getDefault().unregister(this)
  }

  override fun initParam() {
    ImmersionBar.with(this).reset().navigationBarEnable(false).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    EventBus.getDefault().post(SpeakEvent(1))
  }

  override fun initVariableId() = 2
  override fun initContentView(savedInstanceState: Bundle?) = R.layout.at_listen_book

  fun configViews() {
    SPUtils.getInstance().put("listenBook", true)
    try {
      // A missing or wrongly typed extra closes the screen before any view is filled.
      book = intent.getSerializableExtra("BOOK") as Books.Book
    } catch (e: Exception) {
      finish()
      return
    }

    tv_title.text = book.book_name
    // The first element of the stored read progress is used as the 1-based current chapter.
    currentChapter = SettingManager.getInstance().getReadProgress(book.book_id)[0]

    val catalogs = CacheManager.getInstance().getCatalogs(book.book_id)
    chapterSize = catalogs.size
    rv_catalog.layoutManager = layoutManager
    listenBookAdapter = ListenBookAdapter(this)
    rv_catalog.adapter = listenBookAdapter
    listenBookAdapter.setData(book.book_id, currentChapter, catalogs)

    iv_playPrevious.setOnClickListener {
      if (currentChapter == 1) {
        ToastUtils.showToast("没有上一章")
        return@setOnClickListener
      }
      EventBus.getDefault().post(SpeakEvent(101, currentChapter - 1))
      viewModel.showListenAd(this@ListenBookAt, false)
    }

    iv_play.setOnClickListener {
      // The button toggles the icon and posts 0 to pause or 5 to resume.
      if (isPlaying) {
        isPlaying = false
        iv_play.setImageResource(R.drawable.ic_play)
        EventBus.getDefault().post(SpeakEvent(0))
      } else {
        isPlaying = true
        iv_play.setImageResource(R.drawable.ic_play_pause)
        EventBus.getDefault().post(SpeakEvent(5))
      }
    }
    iv_play_next.setOnClickListener {
      if (currentChapter == chapterSize) {
        ToastUtils.showToast("没有下一章")
        return@setOnClickListener
      }
      // Code 101 carries the target chapter, bounded by chapterSize above and 1 in the previous
      // handler.
      EventBus.getDefault().post(SpeakEvent(101, currentChapter + 1))
      viewModel.showListenAd(this@ListenBookAt, false)
    }


    tvLook.setOnClickListener {
      ReadAt.start(this@ListenBookAt)
    }

  }

  fun initDatas() {
    // Code 100 starts speech, then the list scrolls to the current chapter.
    EventBus.getDefault().post(SpeakEvent(100))
    setChapter(currentChapter)
  }
}
