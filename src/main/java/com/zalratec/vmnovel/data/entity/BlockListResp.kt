/*
 * The server's list of book blocks; result may be null.
 */
package com.zalratec.vmnovel.data.entity

class BlockListResp : BaseBean() {
    var result: List<BlockBean>? = null
}
