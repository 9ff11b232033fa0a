package com.zalratec.vmnovel.data.entity

/**
 * A reader's comment on a book.
 */
class CommentBean(
    var comment_id: Int = 0,
    var book_id: Int = 0,
    var user_name: String = "",
    var content: String = "",
    var create_time: Long = 0
)
