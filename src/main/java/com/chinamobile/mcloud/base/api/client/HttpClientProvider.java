package com.chinamobile.mcloud.base.api.client;

import com.chinamobile.mcloud.base.a.v;

/**
 * The two shared HTTP clients: one for API requests and one for file transfers.
 */
public final class HttpClientProvider {

    private static v client;
    private static v transferClient;

    private HttpClientProvider() {
    }

    public static synchronized v getClient() {
        if (client == null) {
            client = new v();
        }
        return client;
    }

    public static synchronized v getTransferClient() {
        if (transferClient == null) {
            transferClient = new v();
        }
        return transferClient;
    }
}
