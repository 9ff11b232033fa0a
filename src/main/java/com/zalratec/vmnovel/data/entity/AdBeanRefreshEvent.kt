/*
 * A class with no fields or methods, so every instance holds the same (empty) state.
 */
package com.zalratec.vmnovel.data.entity

class AdBeanRefreshEvent
