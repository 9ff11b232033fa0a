/*
 * Passes bookmark checks, saves, deletions and lookups straight through to BookMarkStore, keyed by
 * book id.
 */
package com.zalratec.vmnovel.utils.manager

import com.zalratec.vmnovel.data.db.BookMarkStore
import com.zalratec.vmnovel.data.entity.support.BookMarkBean

object BookMarkManager {
    fun hasBookMark(bookId: Int?, desc: String?): Boolean {
        return BookMarkStore.isMarked(bookId, desc)
    }

    fun saveBookMark(bookMarkBean: BookMarkBean?) {
        BookMarkStore.save(bookMarkBean)
    }

    fun remove(bookId: Int) {
        BookMarkStore.delete(bookId)
    }

    fun getBookMarks(bookId: Int?): List<BookMarkBean> {
        // Null entries from the store are dropped, so callers only ever see non-null bookmarks.
        return BookMarkStore.getByBookId(bookId).filterNotNull()
    }
}
