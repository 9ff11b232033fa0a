package com.zalratec.vmnovel.data.db

import com.google.gson.reflect.TypeToken
import com.zalratec.vmnovel.data.entity.support.BookMarkBean

/** The bookmarks. */
object BookMarkStore {
    private val store = JsonStore("bookMarks", object : TypeToken<MutableList<BookMarkBean>>() {})

    fun isMarked(bookId: Int?, desc: String?) = store.all().any { it.bookId == bookId && it.desc == desc }

    fun save(bean: BookMarkBean?) {
        bean ?: return
        store.write(store.all().filterNot { it.bookId == bean.bookId && it.chapter == bean.chapter } + bean)
    }

    fun delete(bookId: Int) = store.write(store.all().filterNot { it.bookId == bookId })

    fun getByBookId(bookId: Int?): List<BookMarkBean?> = store.all().filter { it.bookId == bookId }
}
