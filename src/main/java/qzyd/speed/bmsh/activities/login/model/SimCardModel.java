package qzyd.speed.bmsh.activities.login.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

/**
 * The numbers the server found for the SIM cards of the device.
 */
public class SimCardModel extends BaseNewResponse {

    /**
     * A SIM card with its number.
     */
    public static class SimCardInfo {
    }
}
