/*
 * The server's list of ad positions; result may be null.
 */
package com.zalratec.vmnovel.data.entity

class AdInfoResp : BaseBean() {
    var result: List<AdBean>? = null
}
