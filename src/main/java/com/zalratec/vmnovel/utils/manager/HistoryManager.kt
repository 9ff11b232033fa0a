/*
 * Keeps history in a JsonStore keyed by book id. add rewrites the whole list with the new entry
 * first and drops the book's older entry, so rereading a book moves it to the top.
 */
package com.zalratec.vmnovel.utils.manager

import com.google.gson.reflect.TypeToken
import com.zalratec.vmnovel.data.db.JsonStore
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.History

/**
 * The books the user read, the latest first, one entry per book.
 */
object HistoryManager {
    private val store = JsonStore("history", object : TypeToken<MutableList<History>>() {}, { it.book.book_id })

    /**
     * The timestamp is taken when add is called, and the book's latest chapter name replaces the
     * old one.
     */
    fun add(book: Books.Book, chapterName: String) =
        store.write(listOf(History(book, chapterName, System.currentTimeMillis())) + store.all().filterNot { it.book.book_id == book.book_id })

    fun getAll(): List<History> = store.all()

    fun hardDeleteAll() = store.write(emptyList())
}
