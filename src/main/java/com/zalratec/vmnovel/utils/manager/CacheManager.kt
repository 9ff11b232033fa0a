/*
 * Stores a book's catalog as a Gson JSON list and each chapter as a text file, under paths from
 * FileUtils. Saving creates the parent folders first. getInstance hands out one instance built
 * lazily, since the constructor is private.
 */
package com.zalratec.vmnovel.utils.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalratec.vmnovel.data.entity.BookCatalogs
import com.zalratec.vmnovel.utils.FileUtils
import java.io.File

/**
 * The books kept on the device: each book's catalog (catalog.json) and chapter files, in its
 * book folder.
 */
class CacheManager private constructor() {
    private fun catalogFile(bookId: Int) = File(FileUtils.getBookDir(bookId), "catalog.json")

    fun saveCatalogs(bookId: Int, catalogs: List<BookCatalogs.BookCatalog>) {
        // writeText replaces any earlier catalog as a whole.
        catalogFile(bookId).apply { parentFile?.mkdirs() }.writeText(Gson().toJson(catalogs))
    }

    /** The book's saved catalog, empty when none is saved. */
    fun getCatalogs(bookId: Int): List<BookCatalogs.BookCatalog> {
        // A missing file, or a directory at that path, gives an empty list rather than an error.
        val file = catalogFile(bookId).takeIf { it.isFile } ?: return emptyList()
        // The TypeToken keeps the element type, so Gson builds BookCatalog objects rather than
        // maps.
        return Gson().fromJson(file.readText(), object : TypeToken<List<BookCatalogs.BookCatalog>>() {}.type)
    }

    fun saveChapterFile(bookId: Int, chapterId: Int, content: String) {
        // Saving the same chapter again overwrites its text.
        File(FileUtils.getChapterPath(bookId, chapterId)).apply { parentFile?.mkdirs() }.writeText(content)
    }

    /** The chapter's saved text, or null. */
    fun getChapterFile(bookId: Int, chapterId: Int): String? = FileUtils.loadStringFromFile(FileUtils.getChapterPath(bookId, chapterId))

    companion object {
        private val manager by lazy { CacheManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
