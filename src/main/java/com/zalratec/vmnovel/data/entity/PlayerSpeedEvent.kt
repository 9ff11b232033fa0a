package com.zalratec.vmnovel.data.entity

/** The playback speed chosen on the audio page and the choice's position. */
class PlayerSpeedEvent(var speed: Float, var choicePos: Int)
