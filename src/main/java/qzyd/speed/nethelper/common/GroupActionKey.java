/*
 * Groups fixed string keys into nested interfaces, one per area of the app, so other code can
 * refer to each key by a constant name instead of repeating the literal. Interface members are
 * implicitly public static final, so each key is a compile-time constant that can serve as a
 * switch case label and is copied into the classes that read it, which means changing a value
 * requires recompiling those classes. The interfaces hold no methods or state, and the same text
 * can sit under more than one name, so code that compares values cannot tell which constant
 * produced a match.
 */
package qzyd.speed.nethelper.common;

public interface GroupActionKey {

    /**
     * Every value here is the text BTN_ followed by the constant's own name, so a new key keeps
     * the pattern by naming the constant after its suffix. Some values begin others: BTN_JHY is
     * the start of BTN_JHYSS, BTN_JHYWDHY and the other JHY keys, and BTN_TJ is the start of
     * BTN_TJGHY. These keys therefore have to be matched whole, because a startsWith test on a
     * short one would also accept the longer ones.
     */
    interface  EventFlowForest{
        String RW = "BTN_RW";
        String WCRW = "BTN_WCRW";
        String JS  = "BTN_JS";
        String JB  = "BTN_JB";

        String TX = "BTN_TX";

        String WDEWM = "BTN_WDEWM";

        String SZGXQM = "BTN_SZGXQM";

        String QP = "BTN_QP";
        String HYJS = "BTN_HYJS";
        String JHY = "BTN_JHY";
        String JHYSS = "BTN_JHYSS";
        String JHYYQWXHY = "BTN_JHYYQWXHY";
        String JHYYQTXLHY = "BTN_JHYYQTXLHY";
        String JHYWDHY = "BTN_JHYWDHY";
        String JHYXDPY = "BTN_JHYXDPY";

        String JHYTXLHFS = "BTN_JHYTXLHFS";
        String JHYTXLHJHY = "BTN_JHYTXLHJHY";
        String JHYTXLHYSS = "BTN_JHYTXLHYSS";
        String JHYTXLHYQ = "BTN_JHYTXLHYQ";
        String JHYTXLHTG = "BTN_JHYTXLHTG";

        String GRZZSZ = "BTN_GRZZSZ";
        String HYTXJDJ = "BTN_HYTXJDJ";
        String HYJB = "BTN_HYJB";

        String QWS = "BTN_QWS";

        String BEFTREE = "BTN_BEFTREE";
        String DH100M = "BTN_DH100M";
        String DH500M = "BTN_DH500M";
        String DHLLYM = "BTN_DHLLYM";
        String DJSD = "BTN_DJSD";
        String GDDT = "BTN_GDDT";
        String GMGL = "BTN_GMGL";
        String GMKMG = "BTN_GMKMG";
        String GMLLCSJB = "BTN_GMLLCSJB";
        String HYJHLY = "BTN_HYJHLY";
        String JBSL = "BTN_JBSL";
        String JRTADLLSL = "BTN_JRTADLLSL";
        /**
         * BTN_LLC is also the start of EventHome's BTN_LLCX, so under a prefix test the two groups
         * overlap.
         */
        String LLC = "BTN_LLC";
        String SCHY = "BTN_SCHY";
        String SYZN = "BTN_SYZN";
        String SZBZ = "BTN_SZBZ";
        String TJ = "BTN_TJ";
        String TJGHY = "BTN_TJGHY";
        String XGDQ = "BTN_XGDQ";
        String XGTX = "BTN_XGTX";
        String XGXB = "BTN_XGXB";
    }

    /**
     * Each value is spelled the same as its constant name: a fixed start followed by a number. The
     * number is only part of the text, so sorting these keys as strings puts KT4GFXTC138 first and
     * KT4GFXTC88 last.
     */
    interface Order4GFeiXiang {
        String KT4GFXTC238 = "KT4GFXTC238";
        String KT4GFXTC88 = "KT4GFXTC88";
        String KT4GFXTC138 = "KT4GFXTC138";
        String KT4GFXTC158 = "KT4GFXTC158";
        String KT4GFXTC18 = "KT4GFXTC18";
        String KT4GFXTC28 = "KT4GFXTC28";
        String KT4GFXTC38 = "KT4GFXTC38";
        String KT4GFXTC48 = "KT4GFXTC48";
        String KT4GFXTC58 = "KT4GFXTC58";
        String KT4GFXTC588 = "KT4GFXTC588";
        String KT4GFXTC338 = "KT4GFXTC338";
        String KT4GFXTC268 = "KT4GFXTC268";
    }

    /**
     * Follows the same layout as Order4GFeiXiang with a different fixed start. As strings,
     * KT4GLLKXB100 sorts before KT4GLLKXB30, so a numeric order has to come from parsing the
     * digits after the prefix.
     */
    interface Order4GKexuan {
        String KT4GLLKXB100 = "KT4GLLKXB100";
        String KT4GLLKXB130 = "KT4GLLKXB130";
        String KT4GLLKXB180 = "KT4GLLKXB180";
        String KT4GLLKXB280 = "KT4GLLKXB280";
        String KT4GLLKXB30 = "KT4GLLKXB30";
        String KT4GLLKXB40 = "KT4GLLKXB40";
        String KT4GLLKXB50 = "KT4GLLKXB50";
        String KT4GLLKXB70 = "KT4GLLKXB70";
    }

    interface Common {
        /**
         * Unlike most keys in this interface, LOGIN carries no BTN_, BAN_ or other prefix.
         */
        String LOGIN = "LOGIN";
    }
    /**
     * Step values are short strings in which a cancelled or failed step is the negative of its
     * counterpart, such as -21 against 21 and -99 against 99. The DoOrder and DoRequest sets reuse
     * the same texts for start, success and error, so a value such as 99 on its own does not show
     * which flow it came from. Parsing 01 to an int gives 1, which drops the leading zero.
     */
    interface StepCode{
        String DoOrderEnter = "01";
        String DoOrderClick = "20";
        String DoOrderClickConfim = "21";
        String DoOrderClickCancel = "-21";
        String DoOrderSuccess = "99";
        String DoOrderError = "-99";

        String DoRequestStart = "01";
        String DoRequestSuccess = "99";
        String DoRequestError = "-99";

    }
    /**
     * Each value equals its constant name: a group of letters, an underscore and a two-digit
     * number counting up from 01 within the group, reaching 08 for HFCX and 06 for LLCX.
     */
    interface BizQueryCode{
        String HFCX_01 = "HFCX_01";
        String HFCX_02 = "HFCX_02";
        String HFCX_03 = "HFCX_03";
        String HFCX_04 = "HFCX_04";
        String HFCX_05 = "HFCX_05";
        String HFCX_06 = "HFCX_06";
        String HFCX_07 = "HFCX_07";
        String HFCX_08 = "HFCX_08";

        String XDCX_01 = "XDCX_01";
        String ZDCX_01 = "ZDCX_01";
        String LLCX_01 = "LLCX_01";
        String LLCX_02 = "LLCX_02";
        String LLCX_03 = "LLCX_03";
        String LLCX_04 = "LLCX_04";
        String LLCX_05 = "LLCX_05";
        String LLCX_06 = "LLCX_06";
        String JFCX_01 = "JFCX_01";
        String JFCX_02 = "JFCX_02";
        String JFCX_03 = "JFCX_03";
        String JFCX_04 = "JFCX_04";
    }

    interface EventHome{

        /**
         * These values end in an underscore, unlike full keys such as BTN_CZ, so a startsWith test
         * on one of them matches every key that continues it. The constant names do not always
         * match the text: BAN_TOPBAN, for example, holds BAN_TOP_.
         */
        String BAN_GXTXBAN = "BAN_GXTX_";
        String BAN_MID = "BAN_MID_";
        String BAN_TOPBAN = "BAN_TOP_";

        String BTN_BYW="BTN_BYW";
        /**
         * BTN_BYW above is itself the start of this value, so a prefix test on BTN_BYW also
         * matches BTN_BYW_ and anything that continues it.
         */
        String BTN_BYW_TAB = "BTN_BYW_";
        String BTN_CZ ="BTN_CZ";
        String BTN_CLL = "BTN_CLL";
        String BTN_ZYH = "BTN_ZYH";
        String BTN_JFHLL = "BTN_JFHLL";
        /**
         * BTN_TAB_ is not the start of BTN_TABYYCX or the other BTN_TAB keys below, because those
         * continue straight after TAB with no underscore.
         */
        String BTN_TAB = "BTN_TAB_";
        String BTN_TABYYCX = "BTN_TABYYCX";
        String BTN_TABZDCX = "BTN_TABZDCX";
        String BTN_TABJFCX = "BTN_TABJFCX";
        String BTN_TABYDYWCX = "BTN_TABYDYWCX";
        String BTN_TABLLCX = "BTN_TABLLCX";
        String BTN_TABHFCX = "BTN_TABHFCX";
        String BTN_TABXDCX = "BTN_TABXDCX";
        String BTN_JFSC = "BTN_JFSC";
        String BTN_KF = "BTN_KF";
        //搜索按钮
        String BTN_TOPSEARCH = "BTN_TOPSEARCH";
        String BTN_TOPSEWM = "BTN_TOPSEWM";

        String BTN_HFCX = "BTN_HFCX";
        String BTN_LLCX = "BTN_LLCX";
        String BTN_YYCX = "BTN_YYCX";
        String BTN_HFCX_CZ = "BTN_HFCX_CZ";

        //底部导航
        String BTN_DB_SST = "BTN_DB_SST";
        String BTN_DB_FL = "BTN_DB_FL";
        String BTN_DB_WD = "BTN_DB_WD";
        String BTN_DB_GJ = "BTN_DB_GJ";
        String BTN_DB_YL = "BTN_DB_YL";
        String BTN_DB_LLSL = "BTN_DB_LLSL";

        String BTN_SXAN = "BTN_SXAN";
        String BTN_TJTC = "BTN_TJTC";

        /**
         * The constant names drop the underscore after XFW but the values keep it, so each of
         * these texts begins with both BTN_XFW_ (BTN_QUICK_XFW_ICON) and BTN_XFW.
         */
        String BTN_XFWLSZD = "BTN_XFW_LSZD";
        String BTN_XFWDXBF = "BTN_XFW_DXBF";
        String BTN_XFWXCBF = "BTN_XFW_XCBF";
        String BTN_XFWZXKF = "BTN_XFW_ZXKF";
        String BTN_XFWTHXD = "BTN_XFW_THXD";
        String BTN_XFWJSFK = "BTN_XFW_JSFK";
        String BTN_XFWQKLLTJ = "BTN_XFW_QKLLTJ";
        String BTN_XFW = "BTN_XFW";

        String BTN_XFWFWMM = "BTN_XFW_FWMM";
        String BTN_XFWLLGX = "BTN_XFW_LLGX";
        String BTN_XFWWSRD = "BTN_XFW_WSRD";
        String BTN_XFWYDYW = "BTN_XFW_YDYW";

        String BTN_XFWLLXZ = "BTN_XFW_LLXZ";
        String BTN_XFWYJDW = "BTN_XFW_YJDW";
        String BTN_XFWLLTX = "BTN_XFW_LLTX";

        String BTN_XXTXL = "BTN_XXTXL";

        String BTN_XFWTXLBF = "BTN_XFW_TXLBF";
        String BTN_XFWYYTPD = "BTN_XFW_YYTPD";

        String BTN_QUICK_XFW_ICON = "BTN_XFW_";

        String BTN_FL = "BTN_FL_";
        //消息中心
        String BTN_XXZX = "BTN_XXZX";

        /**
         * BTN_ is the start of nearly every key in this file, so under a prefix test it also
         * matches every key in EventFlowForest and most in EventMyself.
         */
        String BTN_QUICK_ICON = "BTN_";

        /**
         * The value is BTN_WDSH_. EventMyself's BTN_WDSH_TXLBF, BTN_WDSH_HFCZ and BTN_WDSH_YETPD
         * begin with it, while its BTN_DSFFW_ keys do not.
         */
        String BTN_QUICK_DSFFW_ICON = "BTN_WDSH_";
        /**
         * The text is BTN_YL_TAB_, so BTN_DB_YL above does not begin with it.
         */
        String BTN_YULE_TAB_ICON = "BTN_YL_TAB_";
    }

    /**
     * Values here mix BTN_WD_, BTN_SYS_, BTN_DSFFW_, BTN_WDSH_ and BAN_ starts, so membership in
     * this interface cannot be read off a value's prefix.
     */
    interface EventMyself {
        /**
         * XXTSKG holds BTN_WD_SYS_XXTSKG, while SYS_XXTSKG on the next line holds BTN_SYS_XXTSKG,
         * so these are two different keys even though they share a suffix.
         */
        String XXTSKG = "BTN_WD_SYS_XXTSKG";
        String SYS_XXTSKG = "BTN_SYS_XXTSKG";
        String SYS_QCHC = "BTN_SYS_QCHC";
        String  SYS_RJSJ = "BTN_SYS_RJSJ";
        String  SYS_HELP_HEAD = "BTN_SYS_HELP";
        String  SYS_HELP = "BTN_SYS_SET_HELP";
        //隐私安全
        String  SYS_YSAQ = "BTN_SYS_YSAQ";
        //关于我们
        String  SYS_GYWM = "BTN_SYS_GYWM";
        //个性签名
        String  GXQM = "BTN_WD_GXQM";
        String SYS = "BTN_WD_SYS";

        String QQTBS = "BTN_WD_QQTBS";

        //消息中心
        String XXZX = "BTN_WD_XXZX";

        String CARD_JT_TJCY = "BTN_WD_CARD_JT_TJCY";
        String CARD_JT_CYXQ = "BTN_WD_CARD_JT_CYXQ";
        String CARD_JT_GL = "BTN_WD_CARD_JT_GL";
        String CARD_JT_GD = "BTN_WD_CARD_JT_GD";

        String GRZL = "BTN_GRZL";

        /**
         * HEAD holds BTN_WD_GRSZ, the start of the three GRSZ_ values after it, in the same way
         * that SYS's BTN_WD_SYS starts BTN_WD_SYS_XXTSKG, BTN_WD_SYS_DXTZ and BTN_WD_SYS_MLXSJ.
         */
        String HEAD = "BTN_WD_GRSZ";
        String GRSZ_NC = "BTN_WD_GRSZ_NC";
        String HYDJIBS  = "BTN_WD_HYDJIBS";
        String GRSZ_TX = "BTN_WD_GRSZ_TX";
        String GRSZ_WDEWM = "BTN_WD_GRSZ_WDEWM";

        String WD_KJ = "BTN_WD_KJ";

        //退出登陆
        String LOGOUT = "BTN_WD_LOGOUT";

        String WDEWM = "BTN_WD_WDEWM";

        String SFFW_JDSC = "BTN_DSFFW_JDSC";

        String CARD_YHJ_GD = "BTN_WD_CARD_YHJ_GD";
        String CARD_YHJ_QLQ = "BTN_WD_CARD_YHJ_QLQ";
        String CARD_YHJ_QSY = "BTN_WD_CARD_YHJ_QSY";

        String DSFFW_MGSC = "BTN_DSFFW_MGSC";
        String DSFFW_LNYP = "BTN_DSFFW_LNYP";
        String DSFFW_HJB = "BTN_DSFFW_HJB";
        String DSFFW_HY = "BTN_DSFFW_HY";
        String DSFFW_JYK = "BTN_DSFFW_JYK";
        String DSFFW_PFSH = "BTN_DSFFW_PFSH";
        String DSFFW_JDF = "BTN_DSFFW_JDF";

        String TXLBF = "BTN_WDSH_TXLBF";

        String WDSH = "BAN_WDSH";
        String WDSH1 = "BAN_WDSH1";
        String WDSH2 = "BAN_WDSH2";
        String WDSH3 = "BAN_WDSH3";
        String WDSH4 = "BAN_WDSH4";

        String DXBF = "BAN_DXBF";
        String XCBF = "BAN_XCBF";
        String WDFP = "BAN_WDFP";
        String JFSC = "BAN_JFSC";
        String MAIL = "BAN_139MAIL";

        String DXTZ = "BTN_WD_SYS_DXTZ";
        String MLXSJ = "BTN_WD_SYS_MLXSJ";
        String WDCZ= "BTN_WDSH_HFCZ";
        String YETPD = "BTN_WDSH_YETPD";

        /**
         * WD_XXZX holds the same text as XXZX above, so either constant produces an identical key.
         */
        String WD_XXZX = "BTN_WD_XXZX";
        String WD_LLTX = "BTN_WD_LLTX";
        String WD_JFSC = "BTN_WD_JFSC";
        String WD_JYFK = "BTN_WD_JYFK";
        String WD_GDSH = "BTN_WD_GDSH";

        String WD_JB = "BTN_WD_JB";
    }

    /**
     * These values start with Click_LIFESERVICE_ and use a hyphen where the constant name has an
     * underscore, because a hyphen is not allowed in a Java identifier. Spellings such as currant
     * are part of the key text, so changing them changes the key itself.
     */
    interface EventLifeService {

        String LIFESERVICE_SelectCity_search = "Click_LIFESERVICE_SelectCity-search";
        String LIFESERVICE_SelectCity_oneone = "Click_LIFESERVICE_SelectCity-oneone";
        String LIFESERVICE_SelectCity_onetwo = "Click_LIFESERVICE_SelectCity-onetwo";
        String LIFESERVICE_SelectCity_onethree = "Click_LIFESERVICE_SelectCity-onethree";

        String LIFESERVICE_SelectCity_twoone = "Click_LIFESERVICE_SelectCity-twoone";
        String LIFESERVICE_SelectCity_twotwo = "Click_LIFESERVICE_SelectCity-twotwo";
        String LIFESERVICE_SelectCity_twothree = "Click_LIFESERVICE_SelectCity-twothree";

        String LIFESERVICE_SelectCity_threeone = "Click_LIFESERVICE_SelectCity-threeone";
        String LIFESERVICE_SelectCity_threetwo = "Click_LIFESERVICE_SelectCity-threetwo";
        String LIFESERVICE_SelectCity_threethree = "Click_LIFESERVICE_SelectCity-threethree";
        String LIFESERVICE_SelectCity_location = "Click_LIFESERVICE_SelectCity-location";
        String LIFESERVICE_SelectCity_currant = "Click_LIFESERVICE_SelectCity-currant";
        String LIFESERVICE_SelectCity_nolocation = "Click_LIFESERVICE_SelectCity-nolocation";

        String LIFESERVICE_SelectCity_back = "Click_LIFESERVICE_SelectCity-back";

        String LIFESERVICE_NonOpen = "Click_LIFESERVICE_NonOpen";

        String LIFESERVICE_AuthoritySet_go = "Click_LIFESERVICE_AuthoritySet-go";
        String LIFESERVICE_AuthoritySet_no = "Click_LIFESERVICE_AuthoritySet-no";

        String LIFESERVICE_Thirdparty_Back = "Click_LIFESERVICE_Thirdparty-Back";

    }

    /**
     * Each value equals its constant name and begins with either CB_ or IQ_.
     */
    interface EventPath {
        String CB_JTVW = "CB_JTVW";
        String CB_LOGIN = "CB_LOGIN";
        String IQ_HFCX = "IQ_HFCX";
        String IQ_YYCX = "IQ_YYCX";
        String IQ_ZDCX = "IQ_ZDCX";
        String IQ_LLCX = "IQ_LLCX";
        String IQ_XDCX = "IQ_XDCX";
        String IQ_YDYWCX = "IQ_YDYWCX";
        String IQ_JFCX = "IQ_JFCX";
        String CB_4GZXTC = "CB_4GZXTC";
        String CB_HFCZ = "CB_HFCZ";
    }


}
