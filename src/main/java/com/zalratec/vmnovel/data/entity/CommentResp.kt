/*
 * A page of comments with their total count, where every level may be null.
 */
package com.zalratec.vmnovel.data.entity

class CommentResp : BaseBean() {
    var result: Result? = null

    class Result {
        var list: List<CommentBean>? = null
        var total_number: Int? = null
    }
}
