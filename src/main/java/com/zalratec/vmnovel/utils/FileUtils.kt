/*
 * Maps a book and a chapter to a path under the app's internal files directory. It also reads,
 * sizes, formats and deletes files there.
 */
package com.zalratec.vmnovel.utils

import com.zalratec.vmnovel.XsApp
import java.io.File
import java.text.DecimalFormat

/**
 * The app's files: each book's chapters lie in files/book/<book id>/<chapter id>.txt.
 */
object FileUtils {
    @JvmStatic
    fun getBookDir(bookId: Int) = File(XsApp.getContext().filesDir, "book/$bookId")

    @JvmStatic
    fun getChapterPath(bookId: Int, chapterId: Int) = File(getBookDir(bookId), "$chapterId.txt").path

    /** The file's text, or null when it does not exist. */
    @JvmStatic
    fun loadStringFromFile(path: String): String? = File(path).takeIf { it.isFile }?.readText()

    @JvmStatic
    fun deleteFileOrDirectory(file: File) {
        // Deletes a folder with everything in it. A file that does not exist is not an error.
        file.deleteRecursively()
    }

    @JvmStatic
    fun getFolderSize(path: String): Long = File(path).walk().filter { it.isFile }.sumOf { it.length() }

    @JvmStatic
    fun formatFileSizeToString(size: Long): String = when {
        size < 1024 -> "${size}B"
        // For example, 1536 bytes gives 1.5KB and 1048576 gives 1.0MB. Sizes under 1024 show as
        // whole bytes.
        size < 1024 * 1024 -> DecimalFormat("0.0").format(size / 1024.0) + "KB"
        else -> DecimalFormat("0.0").format(size / 1024.0 / 1024.0) + "MB"
    }
}
