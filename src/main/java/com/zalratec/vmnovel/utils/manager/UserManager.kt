/*
 * Treats a user as signed in when PrefsManager holds a non-empty token. The user's profile is
 * stored as Gson JSON under "userInfo" in the "prefs" SPUtils file.
 */
package com.zalratec.vmnovel.utils.manager

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.zalratec.vmnovel.data.entity.LoginInfo
import com.zalratec.vmnovel.data.entity.UserInfoResp

/**
 * The signed-in user: the session (kept by PrefsManager) and the user's info.
 */
object UserManager {
    private val gson = Gson()

    fun isLogin() = !PrefsManager.getUserToken().isNullOrEmpty()

    fun userLogin(info: LoginInfo?) = PrefsManager.setLoginInfo(info)

    /**
     * An empty or absent entry gives a fresh UserInfo rather than null, so callers never need a
     * null check.
     */
    fun getUserInfo(): UserInfoResp.UserInfo =
        SPUtils.getInstance("prefs").getString("userInfo").takeIf { it.isNotEmpty() }
            ?.let { gson.fromJson(it, UserInfoResp.UserInfo::class.java) } ?: UserInfoResp.UserInfo()

    /**
     * A null info is stored as the text null, which Gson reads back as null, so getUserInfo
     * returns a fresh UserInfo for it.
     */
    fun saveUserInfo(info: UserInfoResp.UserInfo?) = SPUtils.getInstance("prefs").put("userInfo", gson.toJson(info))
}
