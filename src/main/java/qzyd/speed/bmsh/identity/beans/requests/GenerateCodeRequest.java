/*
 * Request body adding three public string fields to those of BaseNewRequest.
 */
package qzyd.speed.bmsh.identity.beans.requests;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class GenerateCodeRequest extends BaseNewRequest {

    public String bizData;

    public String cData;

    public String bizSerialNum;

}
