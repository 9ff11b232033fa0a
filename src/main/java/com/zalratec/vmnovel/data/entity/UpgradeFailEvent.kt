/*
 * Empty class whose instances carry only their type, never any values.
 */
package com.zalratec.vmnovel.data.entity

class UpgradeFailEvent
