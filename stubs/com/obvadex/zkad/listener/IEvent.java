// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.listener;

/** A piece of the SDK that its host activity runs; objects holds the activity. */
public interface IEvent {
    void excute(String msg, Object objects);
}
