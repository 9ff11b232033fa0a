package com.zalratec.vmnovel.data.entity

/**
 * 小说列表刷新
 */
class ChapterRefreshEvent
