package com.zalratec.vmnovel.ui.activity.detail

import android.content.Context
import android.content.Intent

/** The book detail screen's way in; the screen itself joins the build with [4 of 8]. */
class DetailAt {
    companion object {
        operator fun invoke(activity: Context, bookId: Int, fromSource: String = "", isPlayer: Int = 0) {
            val name = if (isPlayer == 1) "PlayerDetailAt" else "DetailAt"
            activity.startActivity(Intent().setClassName(activity, "com.zalratec.vmnovel.ui.activity.detail.$name")
                .putExtra("BOOK_ID", bookId).putExtra("FROM_SOURE", fromSource))
        }
    }
}
