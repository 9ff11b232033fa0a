/*
 * The answer to adding a comment, carrying the added comment or null.
 */
package com.zalratec.vmnovel.data.entity

class CommentAddResp : BaseBean() {
    var result: CommentBean? = null
}
