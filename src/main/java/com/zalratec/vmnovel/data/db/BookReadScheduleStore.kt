package com.zalratec.vmnovel.data.db

import com.google.gson.reflect.TypeToken
import com.zalratec.vmnovel.data.entity.support.BookReadScheduleBean

/** How far the user read each book, one record per book. */
object BookReadScheduleStore {
    private val store = JsonStore("bookReadSchedules", object : TypeToken<MutableList<BookReadScheduleBean>>() {})

    fun save(bean: BookReadScheduleBean?) {
        bean ?: return
        store.write(store.all().filterNot { it.bookId == bean.bookId } + bean)
    }

    fun delete(bookId: Int) = store.write(store.all().filterNot { it.bookId == bookId })

    fun getByBookId(bookId: Int?): BookReadScheduleBean? = store.all().firstOrNull { it.bookId == bookId }
}
