/*
 * Carries two lists of RecommendBean on top of BaseResponse's fields, one under everyMyRecommended
 * and one under picuture, each behind a plain getter and setter. Either list stays null until it
 * is set.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

/**
 * 推荐信息列表
 */
public class RecommendedListResponse extends BaseResponse {

    private List<RecommendBean> everyMyRecommended;
    private List<RecommendBean> picuture;

    public List<RecommendBean> getEveryMyRecommended() {
        return everyMyRecommended;
    }

    public void setEveryMyRecommended(List<RecommendBean> everyMyRecommended) {
        this.everyMyRecommended = everyMyRecommended;
    }

    public List<RecommendBean> getPicuture() {
        return picuture;
    }

    public void setPicuture(List<RecommendBean> picuture) {
        this.picuture = picuture;
    }
}
