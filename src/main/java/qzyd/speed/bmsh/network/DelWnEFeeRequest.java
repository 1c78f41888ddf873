/*
 * Request body adding one string id to the BaseNewRequest fields.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class DelWnEFeeRequest extends BaseNewRequest{
    public String id;
}
