/*
 * An event pairing the isReward flag with an integer flag.
 */
package com.zalratec.vmnovel.data.entity

class RewardVideoEvent(var isReward: Boolean, var flag: Int)
