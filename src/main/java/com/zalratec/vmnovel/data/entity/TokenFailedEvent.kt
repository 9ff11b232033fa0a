/*
 * Member-less class; any two instances differ only by object identity.
 */
package com.zalratec.vmnovel.data.entity

class TokenFailedEvent
