/*
 * Stateless class without members; equality falls back to reference identity.
 */
package com.zalratec.vmnovel.data.entity

class WakeUpEvent
