/*
 * Base64-decodes the data, decrypts it with AES in ECB mode with PKCS5 padding, and reads the
 * result as UTF-8 text.
 */
package com.zalratec.vmnovel.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The chapter files' format: the chapter's JSON, AES-encrypted with the key and Base64-encoded.
 */
object ChapterContentUtil {
    @JvmStatic
    fun decode(data: String, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key string's bytes become the AES key, so there must be 16, 24 or 32 of them. A
        // wrong key or corrupt data makes doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
