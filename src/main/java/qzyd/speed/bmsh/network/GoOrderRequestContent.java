/*
 * Request body adding string id and amt to BaseNewRequest fields.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class GoOrderRequestContent extends BaseNewRequest{

    public   String id;

    public   String amt;

}
