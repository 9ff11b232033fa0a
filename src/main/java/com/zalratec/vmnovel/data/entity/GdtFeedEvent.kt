/*
 * Carries one mutable adPosition string, given at construction and not validated.
 */
package com.zalratec.vmnovel.data.entity

class GdtFeedEvent(var adPosition: String)
