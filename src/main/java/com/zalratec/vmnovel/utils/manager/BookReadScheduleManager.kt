/*
 * Passes a book's reading-progress saves, lookups and deletions straight through to
 * BookReadScheduleStore.
 */
package com.zalratec.vmnovel.utils.manager

import com.zalratec.vmnovel.data.db.BookReadScheduleStore
import com.zalratec.vmnovel.data.entity.support.BookReadScheduleBean

import java.io.IOException

object BookReadScheduleManager {
    fun saveReadProgress(bookReadScheduleBean: BookReadScheduleBean?) {
        BookReadScheduleStore.save(bookReadScheduleBean)
    }

    fun deleteCachedBook(bookId: Int) {
        try {
            // Only the stored progress is deleted, and no folder on disk is touched. An
            // IOException is printed and not rethrown.
            BookReadScheduleStore.delete(bookId)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getByBookId(bookId: Int?): BookReadScheduleBean? {
        return BookReadScheduleStore.getByBookId(bookId)
    }
}
