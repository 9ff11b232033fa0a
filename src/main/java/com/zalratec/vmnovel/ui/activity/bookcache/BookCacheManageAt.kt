/*
 * Lists the cached books from the cache record manager, each row showing its chapters, size and
 * reading progress. A tap opens the reader with a book that holds only the record's id and name. A
 * row's delete asks first, then removes that book's cache record and reading progress and reloads
 * the list, which also refreshes the empty-state text.
 */
package com.zalratec.vmnovel.ui.activity.bookcache

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.support.BookCacheRecord
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.ui.commonViews.TitleView
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.manager.BookCacheRecordManager
import com.zalratec.vmnovel.utils.manager.BookReadScheduleManager

/**
 * The books cached for reading offline: name, chapters, size and how far the user read; a tap
 * opens the reader, delete removes the book's record, progress and files.
 */
class BookCacheManageAt : BaseActivity() {
    private val adapter = object : BaseQuickAdapter<BookCacheRecord, BaseViewHolder>(R.layout.it_book_cache, null) {
        override fun convert(helper: BaseViewHolder, item: BookCacheRecord) {
            // With a reading schedule at chapter 12 of 300 this reads 已读12/300章; with no schedule
            // it reads 未读.
            val read = BookReadScheduleManager.getByBookId(item.bookId)?.let { "已读${it.chapter}/${it.chapterCount}章" } ?: "未读"
            helper.setText(R.id.tvName, item.bookName).setText(R.id.tvInfo, "${item.chapterCount}章 · ${item.size} · $read")
            // The listener is set again on every bind, so a reused row always deletes the item it
            // now shows.
            helper.getView<View>(R.id.tvDelete).setOnClickListener { delete(item) }
        }
    }

    override fun getLayoutId() = R.layout.at_book_cache

    override fun getPageName() = "离线缓存"

    override fun configViews() {
        findViewById<TitleView>(R.id.view_title).setOnClickLeftListener { finish() }
        findViewById<RecyclerView>(R.id.rvCache).apply {
            layoutManager = LinearLayoutManager(this@BookCacheManageAt)
            adapter = this@BookCacheManageAt.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val record = adapter.getItem(position)
            // Only the id and name are set on the book handed to the reader.
            ReadAt.start(this, Books.Book().apply { book_id = record.bookId; book_name = record.bookName }, "cache")
        }
    }

    override fun initDatas() {
        val records = BookCacheRecordManager.getBookCacheInfos()
        adapter.setNewData(records)
        // The empty text shows only when there are no records.
        findViewById<View>(R.id.tvNoData).visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun delete(record: BookCacheRecord) = DialogUtils.showCommonDialog(this, "删除提示", "确认删除《${record.bookName}》的缓存？") {
        BookCacheRecordManager.deleteCachedBook(record.bookId)
        BookReadScheduleManager.deleteCachedBook(record.bookId)
        // Reloading through initDatas also re-checks the empty text, so deleting the last book
        // shows it.
        initDatas()
    }
}
