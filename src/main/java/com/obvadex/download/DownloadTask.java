/*
 * Downloads one URL into a file under the ZkGlobal path on a background thread, resuming from the
 * bytes already on disk. doInBackground first asks getRemoteLength for the full size and returns
 * success at once if the local file already matches it. Otherwise it sends a ranged GET and writes
 * the body from the resume offset. Percentages flow through publishProgress to onProgressUpdate,
 * and the returned status reaches onPostExecute, which turns it into DownloadListener2 callbacks.
 * The static paused and deleteFileOnFailure flags are shared by every instance, so pause() on one
 * task stops the copy loop of every running task.
 */
package com.obvadex.download;

import android.os.AsyncTask;

import com.obvadex.log.LogUtil;
import com.obvadex.core.util.StringBuilderUtil;
import com.obvadex.zkad.global.ZkGlobal;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Integer> {


    public enum DownloadState {
        /**
         * 空闲
         */
        IDLE,
        /**
         * 下载中
         */
        RUNNING
    }

    /**
     * 回掉接口
     */
    public DownloadListener2 listener;
    /**
     * Name of the target file inside the ZkGlobal path; every listener callback receives the
     * string path + "/" + fileName.
     */
    public String fileName;
    public String url;
    /**
     * 下载成功
     */
    public static final int STATUS_SUCCESS = 0;
    /**
     * 下载失败
     */
    public static final int STATUS_FAILED = 1;
    /**
     * 下载暂停
     */
    public static final int STATUS_PAUSED = 2;
    /**
     * 下载取消
     */
    public static final int STATUS_CANCELED = 3;

    /**
     * 未知
     */
    public static final int STATUS_UNKNOWN = 4;

    /**
     * Last percentage passed to onUpdate outside the 0 and 100 cases; it only advances when a new
     * value is at least two points higher, and onPostExecute reports it on failure and pause.
     */
    public int lastProgress = 0;
    /**
     * Stays set until resume() clears it, so a task started while it is true returns STATUS_PAUSED
     * after its first read.
     */
    public static boolean paused;

    /**
     * When set, the finally block deletes the target file when doInBackground returns STATUS_FAILED.
     */
    public static boolean deleteFileOnFailure;

    /**
     * 0 ：下载成功<br/>
     * 1 ：下载失败<br/>
     * 2 ：下载暂停<br/>
     * 3 ：下载取消<br/>
     * 4 :  状态未知<br/>
     */
    public static final int STATUS_ERROR = 1;


    /**
     * Only stores the arguments and logs the name; no file or network work happens until execute
     * runs doInBackground.
     */
    public DownloadTask(String url, String fileName, DownloadListener2 listener) {
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
        LogUtil.logDebug(StringBuilderUtil.newBuilder("DownloadTask: fileName:").append(this.fileName).toString());
    }


    /**
     * params are not read; the URL and file name come from the constructor. Returns
     * STATUS_SUCCESS, STATUS_FAILED or STATUS_PAUSED, and any exception becomes STATUS_FAILED
     * after the finally block has closed the connection, stream and file.
     */
    @Override
    public Integer doInBackground(String... params) {
        InputStream is = null;
        RandomAccessFile saveFile = null;
        File file = null;
        HttpURLConnection conn = null;
        boolean failed = false;
        try {
            // 已经下载的字节数,
            long downloadedLength = 0;
            //进行断点续传，并记录状态
            File directory = new File(ZkGlobal.getInstance().path);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // An existing file's length becomes the resume offset; a newly created empty file
            // starts at 0.
            file = new File(ZkGlobal.getInstance().path, fileName);
            if (!file.exists()) {
                file.createNewFile();
                LogUtil.logDebug(true, "download file no exist!:");
            } else {
                downloadedLength = file.length();
                LogUtil.logDebug(true, "startLength:" + downloadedLength);
            }
            //远程文件长度
            long contentLength = getRemoteLength(url);
            LogUtil.logDebug(true, "contentLength:" + contentLength);

            // A remote length of 0 is unknown (no Content-Length), so it never means the file is
            // complete.
            if (contentLength > 0 && contentLength == downloadedLength) {
                return STATUS_SUCCESS;
            }

            // Example: with 2048 bytes on disk, the request carries Range bytes=2048- (to the end).
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            //连接超时连接10秒
            conn.setConnectTimeout(10000);
            // 告诉后台从哪开始下载，断点续传,并在Header中注明要获取的字节范围
            conn.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            // 连接
            conn.connect();
            LogUtil.logDebug("downloadtask length:" + conn.getContentLength());

            // Mode rwd writes each content update synchronously to the device; seek places the
            // write position at the end of the bytes already stored.
            saveFile = new RandomAccessFile(file, "rwd");
            saveFile.seek(downloadedLength);
            int responeCode = conn.getResponseCode();
            LogUtil.logDebug(true, "download task responeCode:" + responeCode);
            // 206 is the ranged reply. A plain 200 carries the whole file, so it replaces the bytes
            // already on disk.
            if (responeCode == HttpURLConnection.HTTP_OK) {
                // setLength(0) also pulls the file pointer set by the seek above back to 0,
                // because the pointer cannot stay past the new length.
                downloadedLength = 0;
                saveFile.setLength(0);
            }
            if (responeCode == HttpURLConnection.HTTP_PARTIAL || responeCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                int len;
                byte[] b = new byte[1024 * 4];
                while ((len = is.read(b)) != -1) {
                    //判断是否暂停
                    if (paused) {
                        LogUtil.logDebug(true, "DOWNLOAD_PAUSE");
                        return STATUS_PAUSED;
                    }
                    downloadedLength += len;
                    saveFile.write(b, 0, len);
                    //实时推送下载进度
                    int progress = contentLength > 0 ? (int) (downloadedLength * 100 / contentLength) : 0;
                    publishProgress(progress);
                }
                // End of stream counts as success; the byte count is not compared with
                // contentLength.
                return STATUS_SUCCESS;
            } else {
                LogUtil.logDebug(true, "download task fail:" + responeCode);
                failed = true;
                return STATUS_FAILED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("DownLoad Exception:" + e.getMessage());
            failed = true;
            return STATUS_FAILED;
        } finally {
            // Runs on every return path, including the pause and success returns from inside the
            // loop.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (saveFile != null) {
                    saveFile.close();
                }
                // Only the two failure returns set failed, so a paused or finished file is kept
                // and a later run can resume from its length.
                if (deleteFileOnFailure && failed && file != null) {
                    file.delete();
                }
                LogUtil.logDebug(true, "download task finally step");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下載暫停
     */
    public void pause() {
        paused = true;
    }

    /**
     * 下載恢復
     */
    public void resume() {
        paused = false;
    }

    /**
     * 推送下载进度，暂停时通知暂停
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        if (listener == null) {
            return;
        }
        if (values[0] == 0 || values[0] == 100) {
            listener.onUpdate(values[0], ZkGlobal.getInstance().path + "/" + fileName);
            return;
        }
        if (values[0] - lastProgress > 1) {
            lastProgress = values[0];
            listener.onUpdate(values[0], ZkGlobal.getInstance().path + "/" + fileName);
            LogUtil.logDebug(true, "download task currentProgress：" + lastProgress);
        } else if (paused) {
            LogUtil.logDebug(true, "download task onPaused");
            listener.onPaused(values[0], ZkGlobal.getInstance().path + "/" + fileName);
        }
    }

    @Override
    public void onPostExecute(Integer status) {
        // Only SUCCESS, FAILED and PAUSED map to callbacks; other values, such as STATUS_CANCELED
        // or STATUS_UNKNOWN, produce none. Failure and pause pass the throttled lastProgress.
        switch (status) {
            case STATUS_SUCCESS:
                LogUtil.logDebug(true, "onPostExecute DOWNLOAD_SUCCESS");
                listener.onSuccess(ZkGlobal.getInstance().path + "/" + fileName);
                break;
            case STATUS_FAILED:
                LogUtil.logDebug(true, "onPostExecute DOWNLOAD_FAILED");
                listener.onFailed(lastProgress, ZkGlobal.getInstance().path + "/" + fileName);
                break;
            case STATUS_PAUSED:
                LogUtil.logDebug(true, "onPostExecute DOWNLOAD_PAUSE");
                listener.onPaused(lastProgress, ZkGlobal.getInstance().path + "/" + fileName);
                break;
        }
    }

    /**
     * Returns the name up to its last dot, e.g. "app.v2.apk" gives "app.v2"; the name needs a dot,
     * since index -1 makes substring throw.
     */
    public String getBaseName() {
        int lastIndex = fileName.lastIndexOf(".");
        return fileName.substring(0, lastIndex);
    }

    /**
     * 下载的回调接口，外部可以传递，也可以自己实现
     */
    public interface DownloadListener2 {

        /**
         * 下载失败
         *
         * @param progress
         * @param path
         */
        void onFailed(int progress, String path);

        /**
         * 下载暂停
         *
         * @param progress
         * @param path
         */
        void onPaused(int progress, String path);

        /**
         * 下载成功
         *
         * @param path
         */
        void onSuccess(String path);

        /**
         * 下载中
         *
         * @param progress
         * @param path
         */
        void onUpdate(int progress, String path);
    }

    /**
     * 获取远程地址下载文件的长度
     *
     * @param downloadUrl
     * @return 长度；无效长度或非200响应时为0，异常时为-1
     */
    private long getRemoteLength(String downloadUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            //连接超时连接10秒
            conn.setConnectTimeout(10000);
            long contentLength = -1;
            // getResponseCode performs the connection; any status other than 200, including 206,
            // keeps -1, which the check below turns into 0, as it does for a missing
            // Content-Length.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                contentLength = conn.getContentLength();
            }
            if (contentLength <= 0) {
                return 0;
            }
            return contentLength;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception; callers treat -1 like an unknown length because it is
        // not positive.
        return -1;
    }

}
