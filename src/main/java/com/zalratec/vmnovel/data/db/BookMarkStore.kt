/*
 * Keeps bookmarks in a JsonStore keyed by book and chapter, so a new mark on the same chapter
 * replaces the old one. isMarked matches on desc instead, and delete drops all of a book's marks.
 */
package com.zalratec.vmnovel.data.db

import com.google.gson.reflect.TypeToken
import com.zalratec.vmnovel.data.entity.support.BookMarkBean

/** The bookmarks. */
object BookMarkStore {
    private val store = JsonStore("bookMarks", object : TypeToken<MutableList<BookMarkBean>>() {}, { it.bookId }, { it.bookId to it.chapter })

    fun isMarked(bookId: Int?, desc: String?) = store.all().any { it.bookId == bookId && it.desc == desc }

    fun save(bean: BookMarkBean?) = store.save(bean)

    fun delete(bookId: Int) = store.delete(bookId)

    fun getByBookId(bookId: Int?): List<BookMarkBean?> = store.all().filter { it.bookId == bookId }
}
