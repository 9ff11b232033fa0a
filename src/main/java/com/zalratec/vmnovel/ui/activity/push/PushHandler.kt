/*
 * Turns a push message's extras into a request to open a book, posted on RxBus as a FindBookEvent.
 * It logs every message first.
 */
package com.zalratec.vmnovel.ui.activity.push

import android.app.Activity
import com.google.gson.JsonParser
import com.zalratec.vmnovel.data.entity.FindBookEvent
import com.zalratec.vmnovel.utils.MLog
import me.goldze.mvvmhabit.bus.RxBus

/**
 * Acts on a push message's extras, a JSON object: {"book_id": n} opens that book.
 */
object PushHandler {
    const val defaultType = "book"
    const val defaultId = 0
    const val defaultSource = "push"

    fun handleExtras(activity: Activity, extras: String?, type: String, id: Int, source: String) {
        MLog.e("push $source $type: $extras")
        val bookId = try {
            // If the extras can't be read as a JSON object, or they lack book_id, the caller's id
            // is used instead.
            JsonParser.parseString(extras).asJsonObject.get("book_id")?.asInt ?: id
        } catch (e: Exception) {
            id
        }
        // An id of 0, the default, posts nothing, so a message without a book only gets logged.
        if (bookId != 0) RxBus.getDefault().post(FindBookEvent(bookId))
    }
}
