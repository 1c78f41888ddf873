/*
 * Holds a page size and a 1-based page number and works out the numbers of neighbouring pages; the
 * previous page never goes below 1, while the next page has no upper limit.
 */
package com.chinamobile.mcloud.transfer.task;

public class PageInfo {
    private int pageSize;
    private int pageNumber;

    public PageInfo(int pageSize, int pageNumber) {
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
    }

    public int getFirstPage() {
        return 1;
    }

    /**
     * Page 5 gives 4; page 1, 0 or a negative number all give 1.
     */
    public int getPrevPage() {
        if (pageNumber > 1) {
            return pageNumber - 1;
        }
        return 1;
    }

    public int getNextPage() {
        return pageNumber + 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
