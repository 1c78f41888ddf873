/*
 * Holds a list of avatar entries.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

import qzyd.speed.nethelper.constant.HttpGetConstast;

/**
 * 头像列表
 */
public class HeadListResponse extends BaseResponse{

    public List<HeadInfo> heads;

    public class HeadInfo {
        public int id;
        public String headPortraitUrl;         //头像URL
        public String sex;         // 男女（M，F）

        /**
         * Puts HttpGetConstast.BASE_URL in front of the stored path; a null path gives text that
         * ends in "null".
         */
        public String getUrl(){
            return HttpGetConstast.BASE_URL + headPortraitUrl;
        }

    }
}
