/*
 * Caches one HTTP client per server address. A cached client is rebuilt when McsConfig's current
 * address no longer matches the client's base URL, so an address change takes effect on the next
 * get. Every method is synchronized on the class, so a rebuild and a get never interleave.
 */
package com.huawei.mcs.base;

import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.base.config.McsConfig;

/**
 * One HttpTransferClient per server address held in McsConfig: rif (cloud file/message/transfer
 * API), aas (auth), and one without a base address for requests that carry a full URL.
 * initRif* rebuild the rif clients after login has stored new addresses.
 */
public final class ApiClientHolder {
    private static HttpTransferClient rifClient;
    private static HttpTransferClient rifHttpsClient;
    private static HttpTransferClient aasClient;
    private static HttpTransferClient aasHttpsClient;
    private static HttpTransferClient noAddrClient;

    private ApiClientHolder() {
    }

    public static synchronized HttpTransferClient getRifClient() {
        // Rebuilt when missing or when the stored address differs from the client's base URL; an
        // unchanged address keeps the same instance.
        if (rifClient == null || !same(rifClient, McsConfig.get(McsConfig.ADDR_RIF))) {
            initRifClient();
        }
        return rifClient;
    }

    public static synchronized HttpTransferClient getRifHttpsClient() {
        if (rifHttpsClient == null || !same(rifHttpsClient, McsConfig.get(McsConfig.ADDR_RIF_HTTPS))) {
            initRifHttpsClient();
        }
        return rifHttpsClient;
    }

    public static synchronized HttpTransferClient getAasClient() {
        if (aasClient == null || !same(aasClient, McsConfig.get(McsConfig.ADDR_AAS))) {
            aasClient = new HttpTransferClient(McsConfig.get(McsConfig.ADDR_AAS));
        }
        return aasClient;
    }

    public static synchronized HttpTransferClient getAasHttpsClient() {
        if (aasHttpsClient == null || !same(aasHttpsClient, McsConfig.get(McsConfig.ADDR_AAS_HTTPS))) {
            aasHttpsClient = new HttpTransferClient(McsConfig.get(McsConfig.ADDR_AAS_HTTPS));
        }
        return aasHttpsClient;
    }

    public static synchronized HttpTransferClient getNoAddrClient() {
        if (noAddrClient == null) {
            // Built once with no base address and never rebuilt, since no McsConfig address
            // governs it.
            noAddrClient = new HttpTransferClient(null);
        }
        return noAddrClient;
    }

    /**
     * Rebuilds unconditionally, even when the address is unchanged.
     */
    public static synchronized void initRifClient() {
        rifClient = new HttpTransferClient(McsConfig.get(McsConfig.ADDR_RIF));
    }

    public static synchronized void initRifHttpsClient() {
        rifHttpsClient = new HttpTransferClient(McsConfig.get(McsConfig.ADDR_RIF_HTTPS));
    }

    private static boolean same(HttpTransferClient client, String addr) {
        String base = client.getBaseUrl();
        // Null-aware comparison: a client built with a null base URL matches only a null address.
        return base == null ? addr == null : base.equals(addr);
    }
}
