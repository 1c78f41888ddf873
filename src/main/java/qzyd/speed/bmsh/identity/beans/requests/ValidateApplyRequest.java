/*
 * Request type that adds no fields or behavior to BaseNewRequest.
 */
package qzyd.speed.bmsh.identity.beans.requests;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class ValidateApplyRequest extends BaseNewRequest {
}
