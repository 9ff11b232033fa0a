/*
 * A plain screen titled 个人信息, whose behaviour all comes from PlainAt.
 */
package com.zalratec.vmnovel.ui.activity.userinfo

import com.zalratec.vmnovel.ui.activity.PlainAt

class UserInfoAt : PlainAt("个人信息")
