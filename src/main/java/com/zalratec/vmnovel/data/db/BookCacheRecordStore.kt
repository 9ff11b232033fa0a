/*
 * Keeps the device's book cache records in a JsonStore named bookCacheRecords, keyed by bookId, so
 * saving a book's record replaces its old one. Each lookup reads and parses the whole list.
 */
package com.zalratec.vmnovel.data.db

import com.google.gson.reflect.TypeToken
import com.zalratec.vmnovel.data.entity.support.BookCacheRecord

/** The records of the books kept on the device, one per book. */
object BookCacheRecordStore {
    private val store = JsonStore("bookCacheRecords", object : TypeToken<MutableList<BookCacheRecord>>() {}, { it.bookId })

    fun save(record: BookCacheRecord?) = store.save(record)

    fun delete(bookId: Int) = store.delete(bookId)

    fun getAll(): MutableList<BookCacheRecord> = store.all()

    fun getByBookId(bookId: Int?): BookCacheRecord? = store.all().firstOrNull { it.bookId == bookId }
}
