/*
 * Builds the agreement, privacy and VIP agreement page addresses by appending fixed paths to
 * BookApi.BASE_URL_STATIC, anew on each call.
 */
package com.zalratec.vmnovel

import com.zalratec.vmnovel.data.network.BookApi

/**
 * The agreements' pages, on the app's server.
 */
class AppUrls {
    companion object {
        fun userAgreementUrl() = BookApi.BASE_URL_STATIC + "/pages/agreement"

        fun privacyUrl() = BookApi.BASE_URL_STATIC + "/pages/privacy"

        fun vipAgreementUrl() = BookApi.BASE_URL_STATIC + "/pages/vip_agreement"
    }
}
