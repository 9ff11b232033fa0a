/*
 * Looks up the server's ad configuration for one ad code id.
 */
package com.zalratec.sdk.spam.policy;

import com.zalratec.s.sdk.ad.AdServerConfig;

/**
 * The server's limits for an ad code; the SDK registers one with its ServiceLocator.
 */
public interface AdConfigProvider {
    AdServerConfig getConfig(String codeId);
}
