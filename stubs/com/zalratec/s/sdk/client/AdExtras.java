// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.client;

/** Facts about an ad for the app: the id of its material (image). */
public class AdExtras {
    public final String materialId;

    public AdExtras(String materialId) {
        this.materialId = materialId;
    }

    public AdExtras withMaterialId(String id) {
        return new AdExtras(id);
    }
}
