/*
 * Holds the parsed answer of the init request as mutable fields, one nested class per part. Any
 * part, and any nullable field inside it, stays null when the answer leaves it out, so each read
 * needs a null check.
 */
package com.zalratec.vmnovel.data.entity

/**
 * The app's init data: its switches and intervals (sys_conf), the book-city channels, the week's
 * reading time, the user's VIP expiry and the newest version.
 */
class SysInitBean {
    var sys_conf: SysConf? = null
    var nav_info: NavInfo? = null
    var week_read_time: WeekReadTime? = null
    var user_info: UserInfo? = null
    var upgrade_info: UpgradeBean? = null

    class SysConf {
        /**
         * This is SysConf's only field with a default. When Gson fills the class through its
         * no-argument constructor and the key is absent, it keeps 1 while the other fields stay
         * null.
         */
        var feedad_preload_switch = 1
        var qq_valid_number: String? = null
        var read_start_ad_time: Int? = null
        var show_ad_time: Int? = null
        var exit_recommend: Int? = null
        var app_pay_type: Int? = null
        var ads_book_shelf_count: Int? = null
        var chapter_show_tiptext: String? = null
        var skip_ad_time_chapter: Int? = null
        var videoad_recycle_switch: Int? = null
        var open_status: Map<String, Int>? = null
    }

    class NavInfo {
        var audio_channel: List<ChannelBean>? = null
        var my_channel: List<ChannelBean>? = null
    }

    class WeekReadTime {
        var week_read_time: Int? = null
    }

    class UserInfo {
        var vip_expire: String? = null
        private var is_vip = 0

        fun is_vip() = is_vip
    }
}
