/*
 * Holds two lists of SearchBean entries, everySearch and mySearch, plus an ent string, on top of
 * BaseNewResponse. The nested SearchBean carries a single entry's hottype, content and phone_no.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

public class SearchRecordResponse2 extends BaseNewResponse {

    private String ent;
    /**
     * Both lists share the SearchBean type and are stored and returned by reference, so either may
     * be null or empty, and a caller's edits reach this object.
     */
    private List<SearchBean> everySearch;
    private List<SearchBean> mySearch;

    public String getEnt() {
        return ent;
    }

    public void setEnt(String ent) {
        this.ent = ent;
    }

    public List<SearchBean> getEverySearch() {
        return everySearch;
    }

    public void setEverySearch(List<SearchBean> everySearch) {
        this.everySearch = everySearch;
    }

    public List<SearchBean> getMySearch() {
        return mySearch;
    }

    public void setMySearch(List<SearchBean> mySearch) {
        this.mySearch = mySearch;
    }

    public static class SearchBean {
        /**
         * A plain int that reads 0 when never set.
         */
        private int hottype;

        private String content;

        private String phone_no;

        public int getHottype() {
            return hottype;
        }

        public void setHottype(int hottype) {
            this.hottype = hottype;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }
    }
}
