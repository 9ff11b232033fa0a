package com.zalratec.vmnovel.ui.activity.invitecode

import com.zalratec.vmnovel.ui.activity.PlainAt

class InviteCodeAt : PlainAt("邀请码")
