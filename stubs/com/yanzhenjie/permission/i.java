// Stand-in for the AndPermission library (com.yanzhenjie.permission), as its obfuscated names appear here.
package com.yanzhenjie.permission;

/** A permission rationale the user answers. */
public interface i {
}
