/*
 * Runs synchronous GET and POST requests on one shared OkHttpClient and returns each response body
 * as text.
 */
package com.zalratec.vmnovel.utils

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

/**
 * Plain blocking HTTP calls, for code that already runs away from the main thread.
 */
object OkHttpUtil {
    private val client = OkHttpClient()

    /**
     * use closes the response even when the status check below throws.
     */
    @JvmStatic
    fun get(url: String): String = client.newCall(Request.Builder().url(url).build()).execute().use {
        // Any status outside the successful range becomes an IOException that names the code and
        // the URL.
        if (!it.isSuccessful) throw IOException("HTTP ${it.code()} $url")
        it.body()!!.string()
    }

    /**
     * The body's media type comes from the Content-Type header, or is form-encoded when there is
     * none. The body text is returned whatever the status, and null when the response has no body.
     */
    @JvmStatic
    fun post(url: String, body: String, headers: Headers): String? =
        client.newCall(Request.Builder().url(url).headers(headers)
            .post(RequestBody.create(MediaType.parse(headers.get("Content-Type") ?: "application/x-www-form-urlencoded"), body)).build())
            .execute().use { it.body()?.string() }
}
