/*
 * Request body adding one string id to the BaseNewRequest fields.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class HomeIdRequest extends BaseNewRequest{

    public String id;
}
