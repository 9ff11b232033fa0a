/*
 * An event pairing a type string with whether its red dot shows.
 */
package com.zalratec.vmnovel.data.entity

class RedDotFlagEvent(var type: String, var isShow: Boolean)
