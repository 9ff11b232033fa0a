package com.zalratec.vmnovel.data.entity

/** Leaving the audio page: 1 leaves at once. */
class PlayerBackEvent(var type: Int)
