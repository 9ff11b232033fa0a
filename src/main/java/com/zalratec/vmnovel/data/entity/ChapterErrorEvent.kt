package com.zalratec.vmnovel.data.entity

/**
 * 章节匹配错误事件
 */
class ChapterErrorEvent
