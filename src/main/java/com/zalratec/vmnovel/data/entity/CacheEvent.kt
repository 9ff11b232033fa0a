package com.zalratec.vmnovel.data.entity

/** How a chapter caching ended, as the user is told. */
class CacheEvent(var message: String)
