/*
 * result is null until an answer fills it, so check before reading.
 */
package com.zalratec.vmnovel.data.entity

class SysInitResp : BaseBean() {
    var result: SysInitBean? = null
}
