/*
 * Maps each merchant's name to its own map of id names and values.
 */
package com.zalratec.vmnovel.data.entity

/**
 * The ad SDKs' ids: for each merchant, its "app_id", "key" and the code id of each ad position.
 */
class SdkConfigResp : BaseBean() {
    var result: Map<String, Map<String, String>>? = null
}
