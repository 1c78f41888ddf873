/*
 * Paging body for getRanking; unset pageNo and pageSize are sent as 0.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class RankingRequestContent extends BaseNewRequest {
    public int pageNo;
    public int pageSize;
}
