/*
 * Declares no fields of its own; an answer read into it keeps only BaseBean's fields.
 */
package com.zalratec.vmnovel.data.entity

class WakeUpResp : BaseBean()
