package qzyd.speed.bmsh.identity.beans.responses;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

/**
 * The answer to a remark change.
 */
public class ModifyRemarkResponse extends BaseNewResponse {



}
