package com.zalratec.vmnovel.data.entity

/**
 * 登陆和注销event
 */
class LoginInOrOutEvent(val isLogin: Boolean)
