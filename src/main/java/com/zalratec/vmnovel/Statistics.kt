/*
 * Names the pages and events as XsApp's setPageName and onEvent log them. The values are the
 * logged labels themselves, so renaming a constant changes nothing outside the code, but changing
 * its string changes what the log shows.
 */
package com.zalratec.vmnovel

/**
 * The names of the pages and events that the app logs.
 */
object Statistics {
    const val ACT_SPLASH = "启动页"
    const val PAGE_HOME = "首页"
    const val CHOSE = "选择偏好页"
    const val BOOK = "书籍详情页"
    const val BOOK_PLAYER = "有声书详情页"
    const val CHANNEL_EVENT = "书城频道"
    const val DELETE_BOOK = "删除书籍"
    const val EVENT_HOME_TAB = "首页tab"
    const val EVENT_REWARD_VIDEO = "激励视频"
    const val EVENT_REWARD_VIDEO_CACHED = "激励视频缓存"
    const val EVENT_TAG_CATEGORY_ONE = "一级分类"
    const val EVENT_TAG_DEFAULT = "默认"
    const val FULL_VIDEO_AD = "全屏视频"
    const val FULL_VIDEO_AD_CLOSE = "全屏视频关闭"
    const val JOIN_BOOKSHELF = "加入书架"
    const val REWARD_VIDEO_CLOSE = "激励视频关闭"
    const val REWARD_VIDEO_EVENT = "激励视频事件"
    const val SHARE_BOOK = "分享书籍"
    const val SHARE_FROM_DETAIL = "详情页分享"
}
