/*
 * Wraps the "prefs" SPUtils store. Plain values are kept as they are, and objects pass through
 * read and write as Gson JSON. A stored empty string reads back as null, which is how
 * removeShuJiaList clears the shelf. The login info is read in two ways: getLoginInfo falls back
 * to a fresh LoginInfo, while getUserToken gives null.
 */
package com.zalratec.vmnovel.utils.manager

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.zalratec.vmnovel.Constants
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.LoginInfo
import com.zalratec.vmnovel.data.entity.MultiBooksResp
import com.zalratec.vmnovel.data.entity.MyChannelResp
import com.zalratec.vmnovel.data.entity.WordsResp

/**
 * The app's stored preferences and caches, in the "prefs" file; objects are kept as JSON.
 */
object PrefsManager {
    private val gson = Gson()
    /**
     * The store is looked up through SPUtils on every use rather than held in a field.
     */
    private val sp get() = SPUtils.getInstance("prefs")

    private fun <T> read(key: String, type: Class<T>): T? =
        sp.getString(key).takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, type) }

    /**
     * A null value is written as Gson's "null" text, which read turns back into null.
     */
    private fun write(key: String, value: Any?) = sp.put(key, gson.toJson(value))

    /** The reading preference: 1 boy, 2 girl, 0 not chosen. */
    fun getCateSex(): Int = sp.getInt("cateSex", 0)

    fun setCateSex(sex: Int) = sp.put("cateSex", sex)

    /**
     * Any stored value other than 0 counts as chosen.
     */
    fun hasSetCateSex() = getCateSex() != 0

    /**
     * Gson builds the AdInfoResp from the stored JSON; setAdConfig replaces the stored copy as a
     * whole.
     */
    fun getAdConfig(): AdInfoResp? = read("adConfig", AdInfoResp::class.java)

    fun setAdConfig(resp: AdInfoResp) = write("adConfig", resp)

    /** Whether the ad positions' daily quotas are due for a refresh: not yet done today. */
    fun isAdTimeInterval() = sp.getString("adConfigDay") != Constants.getDaySuffix()

    /**
     * Call this after refreshing the quotas, so isAdTimeInterval stays false until
     * Constants.getDaySuffix changes.
     */
    fun setAdTimeInterval() = sp.put("adConfigDay", Constants.getDaySuffix())

    /**
     * The cast is not checked at runtime; Gson fills a generic Map from the stored JSON.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSdkConfig(): Map<String, Map<String, String>>? = read("sdkConfig", Map::class.java) as Map<String, Map<String, String>>?

    fun setSdkConfig(config: Map<String, Map<String, String>>) = write("sdkConfig", config)

    fun getSearchHots(): WordsResp? = read("searchHots", WordsResp::class.java)

    fun setSearchHots(resp: WordsResp) = write("searchHots", resp)

    /** Whether the red dot of a place ("9": the mine tab) is on. */
    fun getRedDotNotify(type: String) = sp.getBoolean("redDot$type", false)

    /**
     * Never null: with nothing stored, a new LoginInfo is returned.
     */
    fun getLoginInfo(): LoginInfo = read("loginInfo", LoginInfo::class.java) ?: LoginInfo()

    fun setLoginInfo(info: LoginInfo?) = write("loginInfo", info)

    fun getBookCityTitleCache(): MyChannelResp? = read("bookCityTitle", MyChannelResp::class.java)

    fun setBookCityTitleCache(resp: MyChannelResp) = write("bookCityTitle", resp)

    fun getPlayerCache(): MultiBooksResp? = read("playerCache", MultiBooksResp::class.java)

    fun setPlayerCache(resp: MultiBooksResp) = write("playerCache", resp)

    /** The shelf as last loaded. */
    fun setShuJiaList(list: List<Books.Book>) = write("shuJiaList", list)

    /**
     * Writing an empty string makes the next read of "shuJiaList" see nothing stored.
     */
    fun removeShuJiaList() = sp.put("shuJiaList", "")

    /** The speaking speed, 1 (slowest) to 9. */
    fun getSpeakSpeed() = sp.getInt("speakSpeed", 5)

    /**
     * getSpeakSpeed returns 5 when no speed was stored.
     */
    fun setSpeakSpeed(speed: Int) = sp.put("speakSpeed", speed)

    /** The speaking voice: "0" woman, "3" man, "4" girl. */
    fun getSpeakVoiceName(): String? = sp.getString("speakVoice").takeIf { it.isNotEmpty() } ?: "0"

    /**
     * getSpeakVoiceName turns a missing or empty value into "0", so it never returns null.
     */
    fun setSpeakVoiceName(name: String) = sp.put("speakVoice", name)

    /** Whether paid chapters are bought without asking. */
    fun isAutoBuy() = sp.getBoolean("autoBuy", false)

    fun setAutoBuy(autoBuy: Boolean) = sp.put("autoBuy", autoBuy)

    /** The book the user read last. */
    fun getCacheLastBook(): Books.Book? = read("lastBook", Books.Book::class.java)

    fun setCacheLastBook(book: Books.Book) = write("lastBook", book)

    /**
     * Reads the same key as getLoginInfo but without the fallback, so with no stored login the
     * token is null.
     */
    @JvmStatic
    fun getUserToken(): String? = read("loginInfo", LoginInfo::class.java)?.token
}
