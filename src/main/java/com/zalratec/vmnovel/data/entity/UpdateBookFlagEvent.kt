/*
 * Declares a class with no properties, so instances hold no data.
 */
package com.zalratec.vmnovel.data.entity

class UpdateBookFlagEvent
