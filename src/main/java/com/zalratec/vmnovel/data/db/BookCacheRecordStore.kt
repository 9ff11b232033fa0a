package com.zalratec.vmnovel.data.db

import com.google.gson.reflect.TypeToken
import com.zalratec.vmnovel.data.entity.support.BookCacheRecord

/** The records of the books kept on the device, one per book. */
object BookCacheRecordStore {
    private val store = JsonStore("bookCacheRecords", object : TypeToken<MutableList<BookCacheRecord>>() {})

    fun save(record: BookCacheRecord?) {
        record ?: return
        store.write(store.all().filterNot { it.bookId == record.bookId } + record)
    }

    fun delete(bookId: Int) = store.write(store.all().filterNot { it.bookId == bookId })

    fun getAll(): MutableList<BookCacheRecord> = store.all()

    fun getByBookId(bookId: Int?): BookCacheRecord? = store.all().firstOrNull { it.bookId == bookId }
}
