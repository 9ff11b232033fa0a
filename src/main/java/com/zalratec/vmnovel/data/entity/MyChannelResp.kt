/*
 * The user's channels, given as a SysInitBean.NavInfo; result may be null.
 */
package com.zalratec.vmnovel.data.entity

class MyChannelResp : BaseBean() {
    var result: SysInitBean.NavInfo? = null
}
