package com.zalratec.vmnovel.ui.activity.bookcache

import com.zalratec.vmnovel.ui.activity.PlainAt

class BookCacheManageAt : PlainAt("离线缓存")
