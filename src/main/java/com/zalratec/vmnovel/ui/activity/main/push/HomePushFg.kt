package com.zalratec.vmnovel.ui.activity.main.push

import android.support.v4.app.Fragment

/** The invite tab. */
class HomePushFg : Fragment()
