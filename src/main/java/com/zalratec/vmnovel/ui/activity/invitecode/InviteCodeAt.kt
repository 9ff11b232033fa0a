/*
 * A titled PlainAt screen whose body is a HomePushFg, added into llPlain after the base views are
 * configured.
 */
package com.zalratec.vmnovel.ui.activity.invitecode

import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.PlainAt
import com.zalratec.vmnovel.ui.activity.main.push.HomePushFg

/** The user's invite code, shown by the invite fragment. */
class InviteCodeAt : PlainAt("邀请码") {
    override fun configViews() {
        super.configViews()
        supportFragmentManager.beginTransaction().add(R.id.llPlain, HomePushFg()).commit()
    }
}
