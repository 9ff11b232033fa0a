package com.zalratec.vmnovel.data.entity

/**
 * The session: its token and how the user is signed in (1 by device, 2 by account).
 */
class LoginInfo(var token: String = "", var login_type: Int = 1)
