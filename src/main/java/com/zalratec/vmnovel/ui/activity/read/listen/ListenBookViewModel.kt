/*
 * Backs the listening page's buttons and its end-of-chapter logic. The settings and timer commands
 * open their dialogs on the tapped view's activity. The book always comes from the cached last
 * book, so the page follows whichever book the reader opened most recently.
 */
package com.zalratec.vmnovel.ui.activity.read.listen

import android.app.Activity
import android.app.Application
import android.view.View
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ui.activity.videoad.RewardVideoActivity
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.CacheManager
import com.zalratec.vmnovel.utils.manager.PrefsManager
import com.zalratec.vmnovel.utils.manager.SettingManager
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.goldze.mvvmhabit.binding.command.BindingConsumer

/**
 * The listening page: its settings and sleep timer, the move to the next chapter when one was
 * read to its end, and the listening ad (position "101") every third chapter change for users who
 * are not VIPs.
 */
class ListenBookViewModel(application: Application) : BaseViewModel<BaseModel>(application) {
    /**
     * Counts calls to showListenAd over the view model's lifetime. It is never reset.
     */
    private var changes = 0

    /**
     * The view's context is cast to Activity, so these commands must be bound to views inside an
     * activity.
     */
    val settingsCommand = BindingCommand<View>(BindingConsumer { ListenSettingsDg(it.context as Activity).show() })

    val timerCommand = BindingCommand<View>(BindingConsumer { TimerCloseDg(it.context as Activity).show() })

    /** Saves the next chapter as the book's progress, once the current one was read to its end. */
    fun saveNextChapterProgress() {
        val book = book() ?: return
        // Reads the chapter from slot 0 of the saved progress, where ReadAt and SpeakEngine save
        // it.
        val chapter = SettingManager.getInstance().getReadProgress(book.book_id)[0]
        // Stops at the last chapter: with 30 chapters, progress 29 becomes 30 and progress 30
        // stays 30.
        if (chapter < CacheManager.getInstance().getCatalogs(book.book_id).size) {
            SettingManager.getInstance().saveReadProgress(book.book_id, chapter + 1, 0, 0)
        }
    }

    /** Shows the listening ad on every third chapter change, or at once when forced. */
    fun showListenAd(activity: Activity, force: Boolean) {
        // Forced calls count too, so unforced ads still fall on calls 3, 6 and 9.
        changes++
        if ((force || changes % 3 == 0) && !XsApp.isVipUser && FunUtils.isAdPosExist("101")) {
            // Without a cached book, 0 is passed as the book id.
            RewardVideoActivity(activity, "101", book()?.book_id ?: 0)
        }
    }

    /** The book being listened to: the one the reader opened last. */
    private fun book() = PrefsManager.getCacheLastBook()
}
