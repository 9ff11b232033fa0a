/*
 * Holds a single reassignable String, video_msg, required non-null at construction.
 */
package com.zalratec.vmnovel.data.entity

class ShowChapterAdEvent(var video_msg: String)
