package qzyd.speed.bmsh.activities.login.model;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * Asks for the numbers of the device's SIM cards.
 */
public class SimCard extends BaseNewRequest {

    /**
     * A SIM card of the device.
     */
    public static class SimCardInfo {
    }
}
