/*
 * Passes the label 听书记录 to PlainAt and adds nothing else.
 */
package com.zalratec.vmnovel.audioHistory

import com.zalratec.vmnovel.ui.activity.PlainAt

class AudioHistoryAt : PlainAt("听书记录")
