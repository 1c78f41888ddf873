/*
 * Holds three menu levels as lists of MpModel; the constructor stores the given list references,
 * and the fields stay public and mutable.
 */
package com.chinamobile.aisms.sdk;

import java.util.List;

@Keep
public class MpMenu {
    //第一级目录
    public List<MpModel> firstList;
    //第二级目录
    public List<MpModel> secondList;
    //第三级目录
    public List<MpModel> thirdList;

    public MpMenu(List<MpModel> firstList, List<MpModel> secondList, List<MpModel> thirdList) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }
}
