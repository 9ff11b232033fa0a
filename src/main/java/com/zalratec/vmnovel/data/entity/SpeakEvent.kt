package com.zalratec.vmnovel.data.entity

/**
 * A command to the speaking engine: 0 pause, 1 stop, 2 speed changed, 3 voice changed, 4 sleep
 * timer of num minutes, 5 resume, 100 speak the current chapter, 101 go to chapter num.
 */
class SpeakEvent(var type: Int, var num: Int = 0)
