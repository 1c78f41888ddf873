/*
 * Request body extending BaseNewRequest, with os preset to "1", plus cityId and payType.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class ConfigInfo extends BaseNewRequest{

    public String os = "1";

    public String cityId;

    public String payType;

}
