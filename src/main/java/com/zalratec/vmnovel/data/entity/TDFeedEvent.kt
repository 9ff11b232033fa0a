/*
 * Carries one mutable, non-null String adPosition; equality stays by reference.
 */
package com.zalratec.vmnovel.data.entity

class TDFeedEvent(var adPosition: String)
