package qzyd.speed.bmsh.activities.login.model;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * Registers the device's push id for the user.
 */
public class JPushModel extends BaseNewRequest {

    private String registrationId;

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
