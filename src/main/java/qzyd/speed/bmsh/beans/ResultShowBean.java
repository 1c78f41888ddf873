/*
 * Gathers what a result display needs: a pay response, step and picture switches, three step
 * hints, title, message, error text, a package name, highlighted phrases and banners with their
 * roll time.
 */
package qzyd.speed.bmsh.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.https.response.BillRechargeCreaePayOrderResponse;
import qzyd.speed.nethelper.https.response.TabItemBanner;

/**
 * @comment 展示结果的实体
 */
public class ResultShowBean implements Serializable {

    public BillRechargeCreaePayOrderResponse payResponse;
    public boolean showStep = false;
    /**
     * 是否只显示文本
     */
    public boolean showStepOnlyText = false;

    public boolean showPic = false;

    /**
     * Text fields start as empty strings rather than null, so they can be displayed without null
     * checks. inure_type, payResponse and tabItemBannerList still start null.
     */
    public String stepHintOne = "";
    public String stepHintTwo = "";
    public String stepHintThree = "";
    public String resultShowInfo = "";//展示的信息
    public String resultShowTitle = "";//展示的标题
    public String errorInfo = "";//失败的信息
    public String tcname = "";//流量包
    public String inure_type;
    /**
     * Starts at -1 until a share type is assigned.
     */
    public int showShareType = -1;
    /**
     * Starts as an empty list so callers can add phrases directly.
     */
    public ArrayList<String> highLightTexts = new ArrayList<>();
    public List<TabItemBanner> tabItemBannerList;//引流
    public long bannerRollTime;
}
