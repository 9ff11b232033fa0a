/*
 * Wraps one mutable adPosition string; as a plain class, instances compare by identity.
 */
package com.zalratec.vmnovel.data.entity

class JuHeFeedEvent(var adPosition: String)
