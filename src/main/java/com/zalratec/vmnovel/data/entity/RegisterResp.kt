/*
 * The registration answer: the session and the user's info, each possibly null.
 */
package com.zalratec.vmnovel.data.entity

class RegisterResp : BaseBean() {
    var result: Result? = null

    class Result {
        var login_info: LoginInfo? = null
        var user_info: UserInfoResp.UserInfo? = null
    }
}
