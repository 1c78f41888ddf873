/*
 * Layout of one business bar: barType picks the row style, splitNum is carried alongside, and
 * areaList holds blocks of BusinessItem entries.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class BusinessArea {
    public int barType;//0 一行四个 1 一行5个 2一行orbusinessconfig
    public int splitNum;
    public List<Block> areaList;
    /**
     * Block is an inner, non-static class, so creating one in code needs an enclosing BusinessArea
     * instance.
     */
    public class Block {
        public List<BusinessItem> blockList;
        public String showName;
        public String icon;
        public long bannerRollTime;
        public String moreShowName;
        public String moreOpenUrl;
        public int moreOpenType;
        public int splitNum;

    }

}
