/*
 * Data class pairing an untyped, nullable, reassignable adInfo with a fixed, non-null Bitmap.
 */
package com.zalratec.vmnovel.data.entity.support

import android.graphics.Bitmap

data class CachedAd(
    var adInfo: Any?,
    val bitmap: Bitmap
)
