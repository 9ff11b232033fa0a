/*
 * An event object whose only data is the isOpen flag.
 */
package com.zalratec.vmnovel.data.entity

class OpenHomeDrawerEvent(var isOpen: Boolean)
