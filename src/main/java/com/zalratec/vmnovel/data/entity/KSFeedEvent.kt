/*
 * Same shape as JuHeFeedEvent but a separate type, so the two never compare equal.
 */
package com.zalratec.vmnovel.data.entity

class KSFeedEvent(var adPosition: String)
