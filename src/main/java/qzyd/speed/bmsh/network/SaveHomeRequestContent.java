/*
 * Request body of six strings (id, city id and name, phone, address, home name) on top of
 * BaseNewRequest.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class SaveHomeRequestContent extends BaseNewRequest {
    public   String id;
    public   String cityId;
    public   String cityName;
    public   String phoneNo;
    public   String address;
    public   String homeName;

}
