package com.zalratec.vmnovel.data.entity

/**
 * 排行榜方式刷新
 */
class RankChangeEvent
