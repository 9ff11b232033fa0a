/*
 * Shows a progress dialog while a background thread streams the file at url into upgrade.apk,
 * which lies in the app's external files directory, or the internal one when there is none. Each
 * percentage is posted to the main thread. On success, install opens the system installer through
 * a FileProvider uri. On any exception the dialog closes and UpgradeFailEvent is posted. When
 * isForce is 1, the dialog cannot be cancelled and stays open after handing off to the installer.
 */
package com.zalratec.vmnovel.ui.activity.upgrade

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.FileProvider
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.UpgradeFailEvent
import com.zalratec.vmnovel.data.network.BookApi
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Downloads the new version with its progress, then hands it to the installer; a failed download
 * posts UpgradeFailEvent. A forced upgrade (isForce 1) cannot be left.
 */
class UpgradeProgressDg(context: Context, private val url: String, private val isForce: Int) : Dialog(context) {
    /**
     * All view updates go through this handler, because the download thread must not touch views.
     */
    private val main = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_upgrade_progress)
        // Only isForce 1 blocks the back button; outside touches are ignored in every mode.
        setCancelable(isForce != 1)
        setCanceledOnTouchOutside(false)
        val bar = findViewById<ProgressBar>(R.id.pb_upgrade)
        val tvProgress = findViewById<TextView>(R.id.tv_upgrade_progress)
        val apk = File(context.getExternalFilesDir(null) ?: context.filesDir, "upgrade.apk")
        Thread {
            try {
                // A url that starts with http is used as it is. Any other url is joined onto
                // BookApi.BASE_URL_STATIC with a slash.
                val full = if (url.startsWith("http")) url else BookApi.BASE_URL_STATIC + "/" + url
                OkHttpClient().newCall(Request.Builder().url(full).build()).execute().use { response ->
                    val body = response.body()
                    // A non-2xx status or a missing body is thrown into the catch below, which
                    // dismisses the dialog and posts UpgradeFailEvent.
                    if (!response.isSuccessful || body == null) throw IllegalStateException("download failed: " + response.code())
                    val total = body.contentLength()
                    body.byteStream().use { input ->
                        apk.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // contentLength is -1 when the server sends no length, and the bar
                                // then stays at 0. For example, 4096000 of 8192000 bytes gives 50.
                                val percent = if (total > 0) (done * 100 / total).toInt() else 0
                                main.post {
                                    bar.progress = percent
                                    tvProgress.text = "$percent%"
                                }
                            }
                        }
                    }
                }
                // Posted only after use has closed both streams, so the installer reads a complete
                // file.
                main.post { install(apk) }
            } catch (e: Exception) {
                main.post {
                    dismiss()
                    EventBus.getDefault().post(UpgradeFailEvent())
                }
            }
        }.start()
    }

    private fun install(apk: File) {
        findViewById<TextView>(R.id.tv_upgrade_progress).text = "下载完成"
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
        // A forced upgrade leaves the dialog showing, and it cannot be cancelled, after the
        // installer opens.
        if (isForce != 1) dismiss()
    }
}
