package com.zalratec.vmnovel.utils

/**
 * Chapter text as the reader shows it: each paragraph on its own line, indented by two spaces
 * of the full width.
 */
object StringUtils {
    @JvmStatic
    fun formatContent(text: String): String =
        text.split('\n').map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n") { "\u3000\u3000$it" }
}
