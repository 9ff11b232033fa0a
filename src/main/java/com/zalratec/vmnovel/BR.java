// Generated-code stand-in: the ids of the layouts' binding variables.
package com.zalratec.vmnovel;

public class BR {
    public static final int _all = 0;
    /**
     * The id that DataBinderMapper.convertBrIdToString maps to "viewModel".
     */
    public static final int viewModel = 2;
}
