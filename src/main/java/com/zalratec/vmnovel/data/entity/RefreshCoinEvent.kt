/*
 * Empty class with no state, so instances compare by reference only.
 */
package com.zalratec.vmnovel.data.entity

class RefreshCoinEvent
