package com.zalratec.vmnovel.data.entity

/** The sleep timer chosen on the audio page: minutes (0 stops now) and the choice's position. */
class PlayerTimerEvent(var timer: Int, var choicePos: Int)
