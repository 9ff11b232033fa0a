package com.zalratec.vmnovel.data.entity

/**
 * A book-city channel.
 */
class ChannelBean(var channel_id: Int = 0, var channel_name: String = "")
