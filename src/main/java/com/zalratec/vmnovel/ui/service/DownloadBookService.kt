/*
 * Runs on IntentService's worker thread, one intent at a time. It fetches the url synchronously,
 * decodes the response's data field with ChapterContentUtil, and writes each chapter through
 * CacheManager. The book's record then stores the chapter count. Whether the work succeeds or
 * fails, the cacheTask flag is cleared and CacheEvent is posted with 缓存完成 or 缓存失败....
 */
package com.zalratec.vmnovel.ui.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.JsonUtils
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.CacheEvent
import com.zalratec.vmnovel.data.entity.support.BookCacheRecord
import com.zalratec.vmnovel.utils.ChapterContentUtil
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.OkHttpUtil
import com.zalratec.vmnovel.utils.manager.BookCacheRecordManager
import com.zalratec.vmnovel.utils.manager.CacheManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Caches a whole book from its file: every chapter is kept, the book's record saved, and how it
 * went posted as CacheEvent.
 */
class DownloadBookService : IntentService("DownloadBookService") {
    override fun onHandleIntent(intent: Intent?) {
        // An intent without a Book extra ends here, so nothing is posted and cacheTask keeps its
        // value.
        val book = intent?.getSerializableExtra("book") as? Books.Book ?: return
        val message = try {
            val data = ChapterContentUtil.decode(JsonUtils.getString(OkHttpUtil.get(intent.getStringExtra("url")!!), "data"), KEY)
            val chapters = JSONObject(data).getJSONArray("chapters")
            for (i in 0 until chapters.length()) {
                val chapter = chapters.getJSONObject(i)
                // A chapter that lacks _id or content throws and fails the whole task. Chapters
                // already written stay on disk.
                CacheManager.getInstance().saveChapterFile(book.book_id, chapter.getInt("_id"), chapter.getString("content"))
            }
            // The record is written only after every chapter has been saved.
            BookCacheRecordManager.saveOrInsert(BookCacheRecord(book.book_id, book.book_name, chapters.length()))
            "缓存完成"
        } catch (e: Exception) {
            MLog.e("=========>>>缓存报错..." + e.message)
            "缓存失败..."
        }
        SPUtils.getInstance().put("cacheTask", false)
        EventBus.getDefault().post(CacheEvent(message))
    }

    companion object {
        private const val KEY = "ZKYm5vSUhvcG9IbXNZTG1pb2"

        fun startDownload(context: Context, book: Books.Book, url: String) {
            context.startService(Intent(context, DownloadBookService::class.java).putExtra("book", book).putExtra("url", url))
        }
    }
}
