package com.zalratec.vmnovel.data.entity

/**
 * 评论区新评论
 */
class CommentEvent(var comment: CommentBean)
