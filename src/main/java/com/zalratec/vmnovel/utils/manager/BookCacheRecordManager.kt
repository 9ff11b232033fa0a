/*
 * Keeps each book's cache record in BookCacheRecordStore in step with the book's folder on disk.
 * Deleting removes both the record and the folder, and listing fills each record's size from the
 * folder's current contents.
 */
package com.zalratec.vmnovel.utils.manager

import com.zalratec.vmnovel.data.db.BookCacheRecordStore
import com.zalratec.vmnovel.data.entity.support.BookCacheRecord
import com.zalratec.vmnovel.utils.FileUtils

import java.io.IOException

object BookCacheRecordManager {
    fun saveOrInsert(bookCacheRecord: BookCacheRecord?) {
        BookCacheRecordStore.save(bookCacheRecord)
    }

    fun deleteCachedBook(bookId: Int) {
        try {
            BookCacheRecordStore.delete(bookId)
            // The record is removed before the folder; an IOException from either is printed and
            // not rethrown, so the caller gets no sign of it.
            FileUtils.deleteFileOrDirectory(FileUtils.getBookDir(bookId))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(Exception::class)
    fun getBookCacheInfos(): MutableList<BookCacheRecord> {
        val bookCacheInfoList = BookCacheRecordStore.getAll()
        for (bookCacheInfo in bookCacheInfoList) {
            val bookDir = FileUtils.getBookDir(bookCacheInfo.bookId)
            // Size is measured from disk on every call and stored on the returned record as a
            // formatted string.
            bookCacheInfo.size = FileUtils.formatFileSizeToString(FileUtils.getFolderSize(bookDir.absolutePath))
        }
        return bookCacheInfoList
    }

    fun getByBookId(bookId: Int?): BookCacheRecord? {
        return BookCacheRecordStore.getByBookId(bookId)
    }
}
