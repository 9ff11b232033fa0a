/*
 * A plain screen titled 设置, whose behaviour all comes from PlainAt.
 */
package com.zalratec.vmnovel.ui.activity.settings

import com.zalratec.vmnovel.ui.activity.PlainAt

class SettingAt : PlainAt("设置")
