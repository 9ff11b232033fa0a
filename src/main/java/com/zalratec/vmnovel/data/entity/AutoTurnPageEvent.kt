package com.zalratec.vmnovel.data.entity

/** Turns the reader's automatic page turning on (1). */
class AutoTurnPageEvent(var type: Int)
