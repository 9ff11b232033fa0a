/*
 * Reads the whole list from preferences and parses it with Gson on every call, and rewrites the
 * whole list on every change. Nothing is cached, so each save or delete costs a full read and a
 * full write. A missing or empty value reads as an empty list.
 */
package com.zalratec.vmnovel.data.db

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A list of records kept as JSON in the "store" preferences under its name; each record is of a
 * book, and a saved record replaces the one with the same key (the book's by default).
 */
class JsonStore<T>(
    private val name: String,
    private val type: TypeToken<MutableList<T>>,
    private val bookId: (T) -> Int,
    private val key: (T) -> Any = bookId
) {
    fun all(): MutableList<T> =
        SPUtils.getInstance("store").getString(name).takeIf { it.isNotEmpty() }?.let { Gson().fromJson<MutableList<T>>(it, type.type) } ?: mutableListOf()

    fun write(list: List<T>) = SPUtils.getInstance("store").put(name, Gson().toJson(list))

    fun save(record: T?) {
        record ?: return
        // e.g. with [A1, B1] stored, saving A2 under A1's key gives [B1, A2], so the replacing
        // record moves to the end.
        write(all().filterNot { key(it) == key(record) } + record)
    }

    /** Drops the book's records. */
    fun delete(bookId: Int) = write(all().filterNot { this.bookId(it) == bookId })
}
