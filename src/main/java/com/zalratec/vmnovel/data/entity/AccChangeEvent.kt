/*
 * Holds one mutable string, headurl, supplied when the object is constructed.
 */
package com.zalratec.vmnovel.data.entity

class AccChangeEvent(var headurl: String)
