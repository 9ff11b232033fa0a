package com.zalratec.vmnovel.data.entity

/**
 * A page-flip mode of the reader: its name and the id under which it is stored.
 */
class FIlpModeBean(var name: String, var id: Int)
