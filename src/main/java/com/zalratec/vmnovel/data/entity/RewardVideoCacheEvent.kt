/*
 * Wraps one mutable String, adPosition, set at construction and reassignable afterwards.
 */
package com.zalratec.vmnovel.data.entity

class RewardVideoCacheEvent(var adPosition: String)
