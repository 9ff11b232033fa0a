// Stand-in for the AndPermission library (com.yanzhenjie.permission), as its obfuscated names appear here.
package com.yanzhenjie.permission.n;

import android.content.Context;
import android.content.Intent;

/** Where a request comes from: an activity or a fragment. */
public interface e {
    Context getContext();

    void startActivityForResult(Intent intent, int requestCode);
}
