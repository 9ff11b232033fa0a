/*
 * Static wrappers over android.util.Log that print each message between two dashed separator lines
 * at error, verbose, info, warn or debug level. Messages go under the fixed tag ZkLogMsg or under
 * a tag the caller passes in. Every wrapper skips null or empty messages. All wrappers but
 * logDebug(boolean, String) are gated by the static enabled flag; that overload is gated by
 * ZkGlobal's openZkLog instead. getStackTrace turns a throwable and its cause chain into one
 * string.
 */
package com.obvadex.log;

import android.text.TextUtils;
import android.util.Log;

import com.obvadex.zkad.global.ZkGlobal;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @desc log 统一打印方式，可以搜索关键字 ZkLogMsg, 也可以自定义 tag
 */
public class LogUtil {
    public static final String TAG = "ZkLogMsg";
    /**
     * Defaults to true, so the enabled-gated methods log until setEnabled(false) is called; it has
     * no effect on logDebug(boolean, String).
     */
    public static boolean enabled = true;

    /**
     * @param enabled 是否开启log
     */
    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    /**
     * 错误log
     *
     * @param TAG       自定义TAG
     * @param errorInfo log
     */
    public static void logError(String TAG, String errorInfo) {
        if (!enabled || TextUtils.isEmpty(errorInfo)) {
            return;
        }
        // Three separate Log calls, so lines from other threads can appear between the separators
        // and the message.
        Log.e(TAG, "-------------------------------");
        Log.e(TAG, errorInfo);
        Log.e(TAG, "-------------------------------");
    }

    public static void logVerbose(String TAG, String verboseInfo) {
        if (!enabled || TextUtils.isEmpty(verboseInfo)) {
            return;
        }
        Log.v(TAG, "-------------------------------");
        Log.v(TAG, verboseInfo);
        Log.v(TAG, "-------------------------------");
    }

    public static void logInfo(String TAG, String verboseInfo) {
        if (!enabled || TextUtils.isEmpty(verboseInfo)) {
            return;
        }
        Log.i(TAG, "-------------------------------");
        Log.i(TAG, verboseInfo);
        Log.i(TAG, "-------------------------------");
    }

    public static void logWarn(String TAG, String warnInfo) {
        if (!enabled || TextUtils.isEmpty(warnInfo)) {
            return;
        }
        Log.w(TAG, "-------------------------------");
        Log.w(TAG, warnInfo);
        Log.w(TAG, "-------------------------------");
    }

    public static void logDebug(String debugInfo) {
        if (!enabled || TextUtils.isEmpty(debugInfo)) {
            return;
        }
        Log.d(TAG, "-------------------------------");
        Log.d(TAG, debugInfo);
        Log.d(TAG, "-------------------------------");
    }


    public static void logError(String errorInfo) {
        if (!enabled || TextUtils.isEmpty(errorInfo)) {
            return;
        }
        Log.e(TAG, "-------------------------------");
        Log.e(TAG, errorInfo);
        Log.e(TAG, "-------------------------------");
    }

    public static void logVerbose(String verboseInfo) {
        if (!enabled || TextUtils.isEmpty(verboseInfo)) {
            return;
        }
        Log.v(TAG, "-------------------------------");
        Log.v(TAG, verboseInfo);
        Log.v(TAG, "-------------------------------");
    }

    public static void logInfo(String verboseInfo) {
        if (!enabled || TextUtils.isEmpty(verboseInfo)) {
            return;
        }
        Log.i(TAG, "-------------------------------");
        Log.i(TAG, verboseInfo);
        Log.i(TAG, "-------------------------------");
    }

    public static void logWarn(String warnInfo) {
        if (!enabled || TextUtils.isEmpty(warnInfo)) {
            return;
        }
        Log.w(TAG, "-------------------------------");
        Log.w(TAG, warnInfo);
        Log.w(TAG, "-------------------------------");
    }

    /**
     * 由全局 openZkLog 开关控制，不受 enabled 影响
     */
    public static void logDebug(boolean openAllLog, String debugInfo) {
        // openAllLog is not read; the result depends only on openZkLog and the message, and
        // ZkGlobal.getInstance() is called even for an empty message.
        if (ZkGlobal.getInstance().openZkLog && !TextUtils.isEmpty(debugInfo)) {
            Log.d(TAG, "-------------------------------");
            Log.d(TAG, debugInfo);
            Log.d(TAG, "-------------------------------");
        }
    }

    /**
     * 调试log
     *
     * @param TAG       自定义TAG
     * @param debugInfo log
     */
    public static void logDebug(String TAG, String debugInfo) {
        // The TAG parameter shadows the class constant, so these overloads log under the caller's
        // tag instead of ZkLogMsg.
        if (!enabled || TextUtils.isEmpty(debugInfo)) {
            return;
        }
        Log.d(TAG, "-------------------------------");
        Log.d(TAG, debugInfo);
        Log.d(TAG, "-------------------------------");
    }

    /**
     * Returns "" for null. Otherwise it returns the printed trace text, since sw.toString()
     * replaces the getMessage() value. If printing throws, the getMessage() value, which may be
     * null, is returned.
     */
    public static String getStackTrace(Throwable throwable) {
        String msg = "";
        if (throwable != null) {
            PrintWriter pw = null;
            try {
                msg = throwable.getMessage();
                StringWriter sw = new StringWriter();
                pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                // Follows getCause until it is null, appending each trace to the same writer.
                while (throwable != null) {
                    throwable.printStackTrace(pw);
                    throwable = throwable.getCause();
                }
                msg = sw.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Goes through the enabled-gated warn overload, so this failure only appears while
                // enabled is true.
                logWarn("UplaodErrorMsdUtils:" + e.getMessage());
            } finally {
                // The text was already copied into msg, so closing the writer here does not affect
                // the returned string.
                if (pw != null) {
                    pw.close();
                }
            }
        }
        return msg;
    }
}
