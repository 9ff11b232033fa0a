/*
 * result is null until filled; inside it, absent keys leave pay_channel at 0 and the other fields
 * null.
 */
package com.zalratec.vmnovel.data.entity

/**
 * A new order and how to pay it: the pay page (pay_channel 12 is Alipay's) and the request for it.
 */
class VipOrderResp : BaseBean() {
    var result: Result? = null

    class Result {
        var order_id: String? = null
        var pay_channel = 0
        var url: String? = null
        var method: String? = null
        var body: String? = null
        var headers: Map<String, String>? = null
    }
}
