// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.model;

/** One ad source's parameters. */
public class AdParams {
    public String codeId;
}
