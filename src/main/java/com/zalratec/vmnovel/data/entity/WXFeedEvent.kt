/*
 * Holds a single mutable string, adPosition, given at construction and changeable later.
 */
package com.zalratec.vmnovel.data.entity

class WXFeedEvent(var adPosition: String)
