/*
 * Receives the CSJ SDK's callbacks for the download of an app that a reward video advertises and
 * writes each stage to the error log through MLog, with no other effect; the idle callback does
 * nothing.
 */
package com.zalratec.vmnovel.utils.manager

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.zalratec.vmnovel.utils.MLog

/**
 * Logs the download of the app that a CSJ reward video advertises.
 */
class RewardVideoDownloadListener : TTAppDownloadListener {
    override fun onIdle() {}

    /**
     * Bytes are logged as received, for example 512/2048 halfway through; no percentage is
     * computed, so a total of zero causes no division.
     */
    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) =
        MLog.e("==========>>> 下载中 $appName $currBytes/$totalBytes")

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) =
        MLog.e("==========>>> 下载暂停 $appName")

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) =
        MLog.e("==========>>> 下载失败 $appName")

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) =
        MLog.e("==========>>> 下载完成 $appName")

    override fun onInstalled(fileName: String?, appName: String?) = MLog.e("==========>>> 已安装 $appName")
}
