// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.view;

/** The request has no activity to show the ad in. */
public class JuHeApiActivityNullExc extends Exception {
    public JuHeApiActivityNullExc() {
        super("no activity");
    }
}
