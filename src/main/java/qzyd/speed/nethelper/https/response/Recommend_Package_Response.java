/*
 * Extends BaseResponse with a list of Recommend_Tab entries, reachable through the public field or
 * its getter and setter.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class Recommend_Package_Response extends BaseResponse {

    public List<Recommend_Tab> tab_items;

    public List<Recommend_Tab> getTab_items() {
        return tab_items;
    }

    public void setTab_items(List<Recommend_Tab> tab_items) {
        this.tab_items = tab_items;
    }

}
