package com.zalratec.vmnovel.data.entity

/**
 * One ad position of the server's ad list: which merchant (sdk_id) serves it, the API ad's tag,
 * and how many loads the position may make (num; negative is unlimited).
 */
class AdBean(var ad_position: String = "", var sdk_id: Int = -1, var tag_id: Int = 0, var num: Int = -1)
