/*
 * Declares a member-less class whose instances carry nothing but their type.
 */
package com.zalratec.vmnovel.data.entity

class ShareSuccessEvent
