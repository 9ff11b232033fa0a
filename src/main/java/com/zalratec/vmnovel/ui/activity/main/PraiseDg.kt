/*
 * A rating dialog whose positive button opens the market details page for this app's package in a
 * new task. Showing it stamps the current time under lastPraiseTimeKey.
 */
package com.zalratec.vmnovel.ui.activity.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import com.blankj.utilcode.util.SPUtils

/**
 * Asks for a rating in the app store; the time it was shown is kept so it comes at most once a
 * week.
 */
class PraiseDg(context: Context) : AlertDialog(context) {
    init {
        setTitle("喜欢就给个好评吧")
        setButton(BUTTON_POSITIVE, "去评价") { _, _ ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        setButton(BUTTON_NEGATIVE, "以后再说") { _, _ -> }
    }

    override fun show() {
        // The time is stored when the dialog shows, not when a button is pressed, so any display
        // counts, even one closed without an answer.
        SPUtils.getInstance().put(lastPraiseTimeKey, System.currentTimeMillis())
        super.show()
    }

    companion object {
        /**
         * Public so that other code can read the stored time under the same key.
         */
        const val lastPraiseTimeKey = "lastPraiseTime"
    }
}
