// Stand-in for the AndPermission library (com.yanzhenjie.permission), as its obfuscated names appear here.
package com.yanzhenjie.permission;

/** A step the user may take or drop. */
public interface m {
    void execute();

    void cancel();
}
