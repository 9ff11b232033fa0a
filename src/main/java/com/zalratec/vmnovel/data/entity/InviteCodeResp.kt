/*
 * Wraps the user's invite code, and either level may be null.
 */
package com.zalratec.vmnovel.data.entity

class InviteCodeResp : BaseBean() {
    var result: ResultBean? = null

    class ResultBean {
        var invited_code: String? = null
    }
}
