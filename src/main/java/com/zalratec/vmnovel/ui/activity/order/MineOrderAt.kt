/*
 * A PlainAt screen made with the fixed text 我的订单 ("My orders") and nothing more.
 */
package com.zalratec.vmnovel.ui.activity.order

import com.zalratec.vmnovel.ui.activity.PlainAt

class MineOrderAt : PlainAt("我的订单")
