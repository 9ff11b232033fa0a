/*
 * The server's answer for one of its own ads; result may be null.
 */
package com.zalratec.vmnovel.data.entity

class ApiAdResp : BaseBean() {
    var result: ApiAdBean? = null
}
