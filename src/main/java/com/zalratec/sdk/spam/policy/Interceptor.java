/*
 * Takes a Context through init, then decides each AdRequest2 through dispatchRequest. The other
 * methods report black- or gray-list hits, and check or update the per-action counts, exposure
 * counts and last request time that the decisions use.
 */
package com.zalratec.sdk.spam.policy;

import android.content.Context;

import com.zalratec.s.sdk.core.interceptor.model.AdRequest2;
import com.zalratec.s.sdk.core.interceptor.model.DispatchResult;

/**
 * An ad-request gate: it decides each request and keeps the counters that its decisions rest on.
 */
public interface Interceptor {
    void init(Context context);

    DispatchResult dispatchRequest(AdRequest2 request2);

    boolean isHitBlack();

    boolean isHitGray();

    boolean isGtMaxCount(AdRequest2 request2, String action);

    boolean increaseCount(AdRequest2 request2, String action);

    boolean increaseExposureCount(AdRequest2 request2);

    boolean insertOrUpdateLastRequestTime(AdRequest2 request2);
}
