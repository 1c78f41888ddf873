/*
 * Shared string keys and codes, grouped by nested interfaces; every field is implicitly public
 * static final, so callers use them as ExtraName.Common.PARAMS and the like. Most groups hold
 * Intent extra names, PageID holds page codes, EventId holds numeric click codes, and ModuleCode
 * holds banner module codes.
 */
package qzyd.speed.nethelper.common;

public interface ExtraName {
    /**
     * Generic extra keys used across screens; note that PARAMS is "params", the same key that
     * DialogReceiver reads.
     */
    interface Common {
        String TOPOSITION = "position";
        String DynamicParams = "DynamicParams";
        String TOINDEX = "to_index";
        String TITLE_NAME = "titileName";
        String PARAMS = "params";
        String DATA = "LLMS_DATA";
        String NAME = "name";
        String DEFAULT_SMS_APP = "defaultSystemSmsAppName";
        String FromPage = "fromPage";
        String FROM = "from";
        String CONTACT_DATA = "contactData";
    }

    interface OrderProduct {
        /**
         * ORDER_DETAIL_PREX and the two URL keys all begin with "product_", so the prefix also
         * matches their values.
         */
        String ORDER_DETAIL_PREX = "product_";
        String ORDER_DETAIL_PREX_URL = "product_url";
        String ORDER_DETAIL_PREX_URL_WORD = "product_url_word";

        String USER_ORDER_PRODUCT = "user_order_product";
        String IS_ORDER_PRODUCT = "is_order_product";
        String ORDER_COMPLENT = "order_complent";
        String IS_ORDER_COMPLENT = "is_order_complent";
        String ORDER_REFLSH = "order_reflsh";
    }
    interface TrafficUserCheck {
        String AllFuJianUserData = "allFuJianUserData";
    }

    interface HelpRechargeExtra {
        String LIST_DATA = "list_data";
        String TRANSH_ID = "transId";
    }

    /**
     * ResultShowExtra and BillRechargeExtra both hold the value "RESULT_SHOW_DATA", so within one
     * Intent the two keys read and overwrite the same extra.
     */
    interface ResultShowExtra {
        String RESULT_SHOW_DATA = "RESULT_SHOW_DATA";
    }
    interface BillRechargeExtra {
        String RESULT_SHOW_DATA = "RESULT_SHOW_DATA";
    }

    interface MessageCenterExtra {
        //通知消息列表的标题
        String USER_MSG_TIEM_SYSTEM = "USER_MSG_TIEM_SYSTEM";
        String USER_MSG_TIEM_HUODONG = "USER_MSG_TIEM_HUODONG";
        //是否显示消息中心上的红点
        String SHOW_MESSAGE_NEW_ICON = "SHOW_MESSAGE_NEW_ICON";
    }

    /**
     * Each value equals its field name, except the 4G entries: a Java identifier cannot begin with
     * a digit, so _4GXS holds "4GXS".
     */
    interface PageID {
        String HOME = "HOME";//首页

        String TCDG = "TCDG";//套餐订购

        String XDCX = "XDCX";//业务中心

        String YYTC = "YYTC";//优惠产品

        String HFCZ = "HFCZ";//充值中心

        String DDJG = "DDJG";//订单结算

        String WDYYT = "WDYYT";//我的应用厅

        String MMFW = "MMFW";//密码服务

        String JFDH = "JFDH";//积分兑换

        String YDYW = "YDYW";//移动营业网点

        String TJTC = "TJTC";//推荐套餐

        String LLTX = "LLTX";//流量提醒

        String WSRD = "WSRD";//我上热点

        String LSZD = "LSZD";//流水账单

        String DCLL = "DCLL";//定次流量

        String ZNDX = "ZNDX";//智能钉鲜

        String _4GXS = "4GXS";//4G畅聊


        String _4GJS = "4GJS";//4G极速
        String HFYE = "HFYE";//话费余额
    }
    /**
     * Event codes are numeric strings from "1" to "4", not ints.
     */
    interface EventId {
        String CLICK_FLOW_DATA = "1"; // 点击流量推荐区域
        String CLICK_ORDER_BTN = "2"; // 点击专区按钮
        String CLICK_ORDER_CANCEL = "3"; // 点击取消
        String CLICK_ORDER_CONFIRM = "4"; // 点击确定
    } 


    /**
     * Every value begins with "llms_"; packageDetailBanner_ and packageOrderFinishBanner end with
     * an underscore, unlike the others.
     */
    interface ModuleCode {
        //flowOrder 产品订购
        String moduleCode_flowOrder_flowPackageListBanner = "llms_flowOrder_flowPackageListBanner";//流量包列表
        String moduleCode_flowOrder_wlanPackageListBanner = "llms_flowOrder_wlanPackageListBanner";//wlan包列表
        String moduleCode_flowOrder_4gPackageListBanner = "llms_flowOrder_4gPackageListBanner";//4g包列表页
        String moduleCode_flowOrder_packageDetailBanner_ = "llms_flowOrder_packageDetailBanner_";//流量包详情页
        String moduleCode_flowOrder_packageOrderFinishBanner = "llms_flowOrder_packageOrderFinishBanner_";//产品订购完成提示


        //indexScreen 首页轮播
        String moduleCode_indexScreen_popupAdBanner = "llms_indexScreen_popupAdBanner";//首页广告弹窗
        String moduleCode_indexScreen_hotAdBanner = "llms_indexScreen_hotAdBanner";//首页热点广告
        String moduleCode_indexScreen_floatingWindow = "llms_indexScreen_floatingWindow";//首页悬浮框
        //闪屏
        String moduleCode_splashScreenBanner = "llms_splashScreenBanner";
    }

}
