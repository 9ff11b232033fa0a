/*
 * Declares the cost-records screen as a PlainAt that is given only its title.
 */
package com.zalratec.vmnovel.ui.activity.costrecord

import com.zalratec.vmnovel.ui.activity.PlainAt

class CostChaptersAt : PlainAt("消费记录")
