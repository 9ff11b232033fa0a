/*
 * An event object whose only data is the frosen flag.
 */
package com.zalratec.vmnovel.data.entity

class LayoutFrosenEvent(var frosen: Boolean)
