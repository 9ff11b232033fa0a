/*
 * Empty FileProvider subclass; it and its no-argument constructor are marked to survive code
 * shrinking.
 */
package com.obvadex.zkad.ad;

import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;

@Keep
public class ZkFileProvider extends FileProvider {

    @Keep
    public ZkFileProvider() {
        super();
    }
}
