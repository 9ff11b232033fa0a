/*
 * Shows a bottom-anchored dialog that lets the reader cache chapters of the current book for
 * offline reading. A click on either option first checks VIP status, then startCache checks the
 * network, the remaining chapters and a shared "cacheTask" flag before picking a path. The partial
 * path downloads and decodes each chapter JSON on an IO thread and saves it through CacheManager.
 * The full path asks the server for a download URL and hands it to DownloadBookService. Both paths
 * report through a CacheEvent on EventBus, and the "cacheTask" flag in SPUtils serves as a lock
 * between cache jobs.
 */
package com.zalratec.vmnovel.ui.activity.read

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.BookCatalogs
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.CacheEvent
import com.zalratec.vmnovel.data.entity.ReadCacheResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.activity.videoad.RewardVideoActivity
import com.zalratec.vmnovel.ui.service.DownloadBookService
import com.zalratec.vmnovel.utils.ChapterContentUtil
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.OkHttpUtil
import com.zalratec.vmnovel.utils.manager.CacheManager

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * currentChapterPos is the index into catalogs where caching starts; chapters before it are never
 * fetched.
 */
class CacheChaptersDg(var mContext: BaseActivity, var mBook: Books.Book, var catalogs: List<BookCatalogs.BookCatalog>, var currentChapterPos: Int) : Dialog(mContext), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before any content is set, so this runs ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_cache_chapters)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        findViewById<LinearLayout>(R.id.llCachePart).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCacheAll).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@CacheChaptersDg.dismiss()
            }
        })
    }

    override fun onClick(v: View?) {
        // Non-VIP users get the VIP dialog unless the app pay type is 1; in both cases the dialog
        // closes afterwards.
        if (!XsApp.isVipUser && FunUtils.getAppPayType() != 1) {
            DialogUtils.showVipDialog(mContext, mBook.book_id)
        } else {
            when (v) {
                findViewById<LinearLayout>(R.id.llCachePart) -> startCache("chapter50")
                findViewById<LinearLayout>(R.id.llCacheAll) -> startCache("allChapter")
            }
        }
        dismiss()
    }

    private fun startCache(pos: String) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("没有网络，请检查网络连接状态")
            return
        }
        // A start index at or past the end of the catalog means nothing is left to cache, so a
        // toast is shown and nothing starts.
        if (currentChapterPos >= catalogs.size) {
            ToastUtils.showShort("没有后续章节")
            return
        }
        // The flag is persisted, so while one cache job holds it, a new request from any instance
        // of this dialog is refused.
        if (SPUtils.getInstance().getBoolean("cacheTask")) {
            ToastUtils.showShort("正在为您缓存上一本书籍，请稍后再试")
            return
        }
        when (pos) {
            "nextChapters" -> cachePartChapters(catalogs.size - currentChapterPos)
            "chapter50" -> {
                // For non-VIP users with ad slot "102" configured, the reward video is started,
                // but caching goes ahead without waiting for it.
                if (!XsApp.isVipUser && FunUtils.isAdPosExist("102")) {
                    RewardVideoActivity(mContext, "102", mBook.book_id)
                }
                // The count is capped at the chapters that remain: with currentChapterPos 120 and
                // 150 catalog entries, 170 > 150, so 30 chapters are cached.
                cachePartChapters(if (currentChapterPos + 50 > catalogs.size) catalogs.size - currentChapterPos else 50)
            }
            "allChapter" -> {
                if (!XsApp.isVipUser && FunUtils.isAdPosExist("102")) {
                    RewardVideoActivity(mContext, "102", mBook.book_id)
                }
                cacheAllChapters()
            }
        }
    }

    private fun cachePartChapters(count: Int) {
        ToastUtils.showShort("开始缓存")
        SPUtils.getInstance().put("cacheTask", true)
        val urls = ArrayList<String>()
        for (i in 0 until count) {
            // The URL path buckets books by book_id / 1000, so book 12345 maps to
            // ".../chapter/12/12345/<chapterId>.json".
            val root = BookApi.BASE_URL_STATIC + "/api/book/chapter/${mBook.book_id / 1000}/${mBook.book_id}/${catalogs[currentChapterPos + i]._id}.json"
            urls.add(root)
        }
        Observable.just("")
                .map {
                    try {
                        // The first exception ends the loop and yields the failure text; chapters
                        // saved before it stay on disk.
                        urls.indices.forEach { itx ->
                            val id = catalogs[currentChapterPos + itx]._id
                            // Only chapters that getChapterFile does not find are downloaded, so a
                            // repeated request skips the work already done.
                            if (CacheManager.getInstance().getChapterFile(mBook.book_id, id) == null) {
                                // The response's "data" field is passed through
                                // ChapterContentUtil.decode, and the result is parsed as JSON for
                                // its "content" field.
                                val data = ChapterContentUtil.decode(JsonUtils.getString(OkHttpUtil.get(urls[itx]), "data"), "ZKYm5vSUhvcG9IbXNZTG1pb2")
                                val content = JsonUtils.getString(data, "content")
                                CacheManager.getInstance().saveChapterFile(mBook.book_id, id, content)
                            }
                        }
                        "缓存完成"
                    } catch (e: Exception) {
                        MLog.e("=========>>>缓存报错..." + e.message)
                        "缓存失败..."
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs on the main thread with either the done or the failed text, and the
                    // lock is released only after the event is posted.
                    EventBus.getDefault().post(CacheEvent(it))
                    SPUtils.getInstance().put("cacheTask", false)
                }
    }

    private fun cacheAllChapters() {
        ToastUtils.showShort("开始缓存")
        SPUtils.getInstance().put("cacheTask", true)
        // The full path does not fetch chapters itself; readCache returns a URL that the download
        // service consumes.
        BookApi.getInstance().readCache(mBook.book_id)
                .subscribe(object : ResultSubscriber<ReadCacheResp>() {
                    override fun getClassType(): Class<ReadCacheResp> = ReadCacheResp::class.java
                    override fun onSuccess(t: ReadCacheResp) {
                        super.onSuccess(t)
                        if (FunUtils.isSuccess(t.getCode())) {
                            // The timestamp query parameter makes every request URL distinct.
                            t.getResult()?.getUrl()?.let { url ->
                                DownloadBookService.startDownload(mContext, mBook, url + "?t=${System.currentTimeMillis()}")
                            }
                        } else {
                            // A response code that is not a success goes through onFail, so the
                            // lock is released and a failure event is posted.
                            onFail("")
                        }
                    }

                    override fun onFinish(isSuccess: Boolean, resp: ReadCacheResp?, e: Throwable?) {
                        super.onFinish(isSuccess, resp, e)
                        // Logs the outcome together with the serialized response, which may be
                        // null.
                        MLog.e("===========>>>> ${isSuccess} -> " + GsonUtils.toJson(resp))
                    }

                    // Also called by ResultSubscriber itself; this override releases the flag and
                    // posts a failure event.
                    override fun onFail(msg: String) {
                        SPUtils.getInstance().put("cacheTask", false)
                        EventBus.getDefault().post(CacheEvent("缓存失败..."))
                    }

                })
    }

}
