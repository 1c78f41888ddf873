/*
 * Web page URLs for in-app browsing. Two of them are built at class load from shared base URLs.
 * Several contain brace placeholders such as {msisdn} that this class does not fill in.
 */
package qzyd.speed.bmsh.constants;

import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.nethelper.constant.HttpGetConstast;

public class WebUrlConstants {
    public static final String Online_Service_Url = HttpGetConstast.BASE_URL+ "/wap/onlineCustomService/indexOld/{portalType}/{clientVersion}/{home_city}/{msisdn}";
    public static final String User_Info_Url = "http://app.example:6002/FNllmsbmsh/wap/bmUser/index/1/410/{msisdn}/{home_city}?flag=bmsh";
    public static final String Bus_Url = "http://bus.example/wxcsbus/index.html";
    public static final String User_Declare_Url = ApiClient.BASE_URL+ "index-1.jsp";
}
