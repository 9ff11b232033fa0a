/*
 * A class with no fields or methods, so its instances carry no state.
 */
package com.zalratec.vmnovel.data.entity

class ChangeSourceEvent
