/*
 * Holds one mutable string, payUrl, given at construction and not validated.
 */
package com.zalratec.vmnovel.data.entity

class AliPayEvent(var payUrl: String)
