package com.zalratec.vmnovel.data.db

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A list of records kept as JSON in the "store" preferences under its name.
 */
class JsonStore<T>(private val name: String, private val type: TypeToken<MutableList<T>>) {
    fun all(): MutableList<T> =
        SPUtils.getInstance("store").getString(name).takeIf { it.isNotEmpty() }?.let { Gson().fromJson<MutableList<T>>(it, type.type) } ?: mutableListOf()

    fun write(list: List<T>) = SPUtils.getInstance("store").put(name, Gson().toJson(list))
}
