// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.model;

/** Where a click was pressed and released, in the view's pixels. */
public class ClickInfo {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
}
