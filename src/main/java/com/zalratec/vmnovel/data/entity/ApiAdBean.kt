package com.zalratec.vmnovel.data.entity

/**
 * An ad that the app's own server serves: its image and where a tap leads.
 */
class ApiAdBean(var tag_id: Int = 0, var img_url: String = "", var jump_url: String = "", var ad_position: String = "")
