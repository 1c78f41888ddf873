/*
 * Filled on the phone through its setters: one date and the QueryUserDynamicList entries placed
 * under it. setList stores the given list itself, not a copy.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

/**
 * The dynamics of one date, grouped on the phone.
 */
public class LocalQueryUserDynamicList {
    private String date;
    private List<QueryUserDynamicList.ListBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<QueryUserDynamicList.ListBean> getList() {
        return list;
    }

    public void setList(List<QueryUserDynamicList.ListBean> list) {
        this.list = list;
    }
}
