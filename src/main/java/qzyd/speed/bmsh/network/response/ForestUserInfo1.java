/*
 * Carries a user's own forest state: a nested block of profile, gold, tank and tree values, a
 * nested new-tree block, and a list of tip strings, on top of BaseNewResponse's return code
 * fields. Both nested classes are static, so either one can be created and filled without an outer
 * instance. All values are read and written only through plain getters and setters, with no
 * checks.
 */
package qzyd.speed.bmsh.network.response;

import java.io.Serializable;
import java.util.List;

public class ForestUserInfo1 extends BaseNewResponse implements Serializable {
    private MyFlowForestInfo myFlowForestInfo;
    private NewTree newTree;


    /**
     * The outer tips is a list of strings, while NewTree has its own tips as a single string, so
     * the same name has a different shape at each level.
     */
    private List<String> tips;

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public MyFlowForestInfo getMyFlowForestInfo() {
        return myFlowForestInfo;
    }

    public void setMyFlowForestInfo(MyFlowForestInfo myFlowForestInfo) {
        this.myFlowForestInfo = myFlowForestInfo;
    }

    public NewTree getNewTree() {
        return newTree;
    }

    public void setNewTree(NewTree newTree) {
        this.newTree = newTree;
    }

    /**
     * Three string fields describing a new tree, each null until it is set.
     */
    public static class NewTree {
        private String tips;
        private String treeImage;
        private String treeName;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTreeImage() {
            return treeImage;
        }

        public void setTreeImage(String treeImage) {
            this.treeImage = treeImage;
        }

        public String getTreeName() {
            return treeName;
        }

        public void setTreeName(String treeName) {
            this.treeName = treeName;
        }
    }

    /**
     * Mixes float amounts, int counts and string image links. Primitive fields read 0 or 0.0 when
     * they are never set, so a real zero cannot be told apart from a value that was never set.
     */
    public static class MyFlowForestInfo {

        /**
         * Gold is a float, so fractions are kept, but a float holds only about seven significant
         * digits; a balance of 12345678.5 is stored as 12345678.
         */
        private float availableGold;
        private String nickName;
        private String headPortrait;
        /**
         * newsNum and dogBiteNum also appear on ForestUserInfo3, and each response carries its own
         * copy.
         */
        private int newsNum;
        private String state;
        /**
         * Nothing keeps flowTank within flowTankCapacity, and a capacity of 0 is allowed. A fill
         * ratio such as 30f / 120f = 0.25 becomes Infinity or NaN when the capacity is 0, because
         * float division does not throw.
         */
        private float flowTank;
        private float flowTankCapacity;
        /**
         * A plain int with no range check here.
         */
        private int nowHours;
        private int grade;
        private String backgroundImg;
        private String treeImg;
        private int dogBiteNum;
        private int myTreeNum;

        public int getMyTreeNum() {
            return myTreeNum;
        }

        public void setMyTreeNum(int myTreeNum) {
            this.myTreeNum = myTreeNum;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public String getTreeImg() {
            return treeImg;
        }

        public void setTreeImg(String treeImg) {
            this.treeImg = treeImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public float getAvailableGold() {
            return availableGold;
        }

        public void setAvailableGold(float availableGold) {
            this.availableGold = availableGold;
        }

        public int getNewsNum() {
            return newsNum;
        }

        public void setNewsNum(int newsNum) {
            this.newsNum = newsNum;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public float getFlowTank() {
            return flowTank;
        }

        public void setFlowTank(float flowTank) {
            this.flowTank = flowTank;
        }

        public float getFlowTankCapacity() {
            return flowTankCapacity;
        }

        public void setFlowTankCapacity(float flowTankCapacity) {
            this.flowTankCapacity = flowTankCapacity;
        }

        public int getNowHours() {
            return nowHours;
        }

        public void setNowHours(int nowHours) {
            this.nowHours = nowHours;
        }

        public int getDogBiteNum() {
            return dogBiteNum;
        }

        public void setDogBiteNum(int dogBiteNum) {
            this.dogBiteNum = dogBiteNum;
        }
    }
}
