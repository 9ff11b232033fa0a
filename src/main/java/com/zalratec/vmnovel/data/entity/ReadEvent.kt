package com.zalratec.vmnovel.data.entity

/**
 * What the speaking engine tells: 1 now at chapter num, 2 the chapter was spoken to its end,
 * 3 speaking, 4 paused.
 */
class ReadEvent(var type: Int, var num: Int = 0)
