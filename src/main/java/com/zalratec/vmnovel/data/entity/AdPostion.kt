/*
 * Groups string constants in a companion object, so code reads them as AdPostion.NAME without
 * creating an instance. The values take three forms: bare numeric strings, strings prefixed with
 * pos_, and two key names, app_id and key. Every value in the object is distinct from every other.
 */
package com.zalratec.vmnovel.data.entity

class AdPostion {
    companion object {
        /**
         * These four values, 101 to 104, sit apart from the lower numeric codes below.
         */
        const val CACHE_DOUBLE_AD: String ="102"
        const val LISTEN_DOUBLE_AD:String ="101"
        const val READ_START_DOUBLE_AD :String = "103"
        const val SCROLL_DOUBLE_AD : String = "104"



        const val SC_FEED = "15"//书架插屏feed广告
        const val SPLASH = "1"//开屏
        const val SJ_BANNER = "2"//首页 banner广告
        const val READ_CHAPTER_CENTER = "3"//中间插屏
        const val READ_BOTTOM_BANNER = "4"//底部banner
        const val DG_RECOMMEND = "5"//电竞
        const val SUSPEND_BOOKRACK = "6"//书架悬浮广告
        const val SUSPEND_BOOKCITY = "7"//书城悬浮广告
        const val OLD_USER_CHARGE = "8"//老用户充值页面
        const val READ_CHAPTER_END = "9"//阅读章节结束
        const val READ_FREE_AD = "10"//阅读免广告二选一弹窗
        const val SEARCH_AD = "11"//搜索结果插入
        const val SJ_LIST = "12"//搜索结果
        /**
         * No constant here takes 13 or 14: the numbering jumps from 12 to 15 (SC_FEED) and then
         * 16.
         */
        const val VIDEO_CHAPTER_SHOW = "16"//阅读章节章节开屏（激励视频）
        const val SJ_ADD_VIDEO = "17"//阅读激励视频广告
        const val VIDEO_READ_FREE_ADD = "18"//阅读激励视频广告
        const val VIDEO_READ_CYCLE = "19"//阅读页激励视频循环广告
        const val VIDEO_CHAPTER_SHOW_FULL = "20"//阅读章节开屏（激励视频）全屏版
        const val VIDEO_PLAYER = "21"//听书激励视频循环广告

        /**
         * These are prefixed strings, so an equality check against a bare numeric code never
         * matches.
         */
        const val READ_BANNER = "pos_10011"//阅读页底部banner
        const val VIDEO_SIGN = "pos_10013"//签到视频
        const val READ_BOTTOM_FEED = "pos_1009"//阅读页底部feed
        const val VIDEO_FULI = "pos_10021"//福利社视频循环
        const val SEARCH_RESULT = "pos_10023"//搜索结果

        const val APP_EXIT = "pos_10024"//退出app弹窗

        /**
         * These two hold key names, not numeric or pos_ codes.
         */
        const val APPID =  "app_id"
        const val APPKey =  "key"
    }
}
