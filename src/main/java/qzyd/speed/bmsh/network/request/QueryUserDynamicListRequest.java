/*
 * A paging request sent as JSON with the base class's fields. pageNo is an int, so when unset it
 * goes out as 0. pageSize is a string, so when unset it is null and Gson leaves it out.
 */
package qzyd.speed.bmsh.network.request;

/**
 * One page of a list (dynamics, gold records).
 */
public class QueryUserDynamicListRequest extends BaseNewRequest {
    private int pageNo;
    private String pageSize;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
