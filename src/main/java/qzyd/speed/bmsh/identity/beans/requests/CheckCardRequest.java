package qzyd.speed.bmsh.identity.beans.requests;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

/**
 * Checks a card (the common request fields only).
 */
public class CheckCardRequest extends BaseNewRequest {
}
