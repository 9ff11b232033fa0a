/*
 * Holds no fields; without data-class equality, two instances are never equal.
 */
package com.zalratec.vmnovel.data.entity

class RetroactiveEvent
