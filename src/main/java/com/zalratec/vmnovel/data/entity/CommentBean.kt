package com.zalratec.vmnovel.data.entity

/**
 * A reader's comment on a book.
 */
class CommentBean(var book_id: Int = 0)
