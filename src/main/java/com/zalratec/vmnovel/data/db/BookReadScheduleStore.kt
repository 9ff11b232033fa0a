/*
 * Keeps one reading-progress record per book in a JsonStore keyed by bookId, so saving replaces
 * the book's previous record. A lookup with a null or unknown id gives null.
 */
package com.zalratec.vmnovel.data.db

import com.google.gson.reflect.TypeToken
import com.zalratec.vmnovel.data.entity.support.BookReadScheduleBean

/** How far the user read each book, one record per book. */
object BookReadScheduleStore {
    private val store = JsonStore("bookReadSchedules", object : TypeToken<MutableList<BookReadScheduleBean>>() {}, { it.bookId })

    fun save(bean: BookReadScheduleBean?) = store.save(bean)

    fun delete(bookId: Int) = store.delete(bookId)

    fun getByBookId(bookId: Int?): BookReadScheduleBean? = store.all().firstOrNull { it.bookId == bookId }
}
