package com.chinamobile.mcloud.base.api.patch;

/**
 * Transfer settings set by the cloud layer; they go to HttpConfig.
 */
public final class TransferConfig {

    private TransferConfig() {
    }

    /**
     * A null value leaves the write timeout as it is.
     */
    public static void setMinWriteTimeout(Integer timeout) {
        if (timeout != null) {
            HttpConfig.setMinWriteTimeout(timeout);
        }
    }
}
