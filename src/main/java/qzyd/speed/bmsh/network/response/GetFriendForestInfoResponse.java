/*
 * A friend's forest as the server sends it: the friend's profile and tree display data, the shop
 * items, and tip texts. Every field is read-only and filled from JSON. Lists absent from the
 * answer stay null rather than empty.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

/**
 * A friend's forest.
 */
public class GetFriendForestInfoResponse extends BaseNewResponse {
    private FriendFlowForestInfo friendFlowForestInfo;
    private List<ShopList> shopList;
    private List<String> tips;

    public FriendFlowForestInfo getFriendFlowForestInfo() {
        return friendFlowForestInfo;
    }

    public List<ShopList> getShopList() {
        return shopList;
    }

    public List<String> getTips() {
        return tips;
    }

    public static class FriendFlowForestInfo {
        private String nickName;
        private String headPortrait;
        private int grade;
        /**
         * Read as a float, so both whole and fractional JSON numbers fit.
         */
        private float flowTank;
        private String treeImg;
        private String backgroundImg;

        public String getNickName() {
            return nickName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public int getGrade() {
            return grade;
        }

        public float getFlowTank() {
            return flowTank;
        }

        public String getTreeImg() {
            return treeImg;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }
    }
}
