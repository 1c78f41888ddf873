/*
 * Serializable bag of what a result page shows: title, text, error text, step hints, a banner list
 * with roll time, share type, highlight texts, an image id and the pay-order response. Most
 * strings start empty rather than null; simpleHint and inure_type start null. Booleans start
 * false, showShareType starts at -1 and imageId at 0.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.https.response.BillRechargeCreaePayOrderResponse;
import qzyd.speed.nethelper.https.response.TabItemBanner;

/**
 * 结果页面需要显示的内容
 */

public class ResultShowBean implements Serializable
{
	public List<TabItemBanner> tabItemBannerList;
	public boolean showStep = false;
	public boolean showStepOnlyText = false;
	public boolean showPic = false;
	public String stepHintOne = "";
	public String stepHintTwo = "";
	public String stepHintThree = "";
	public String resultShowInfo = ""; // 结果页面显示的文字

	public BillRechargeCreaePayOrderResponse payResponse;

	public String resultShowTitle = ""; // 结果页面显示的标题
	public String errorInfo = "";
	public String simpleHint;
	public String tcname = "";
	public long bannerRollTime;
	public int showShareType = -1; // 是否可以分享
	public String inure_type;//根据一级产品区分套餐是否生效
	/**
	 * Starts as an empty list so callers can add to it directly.
	 */
	public ArrayList<String> highLightTexts = new ArrayList<>(); // 需要高亮显示的文字
    public int imageId = 0; // 要显示的图片资源ID
}
