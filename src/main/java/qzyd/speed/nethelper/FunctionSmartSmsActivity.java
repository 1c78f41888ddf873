/*
 * Shows a screen that loads details for one fixed product id and lays out its title, fee,
 * description, hints and discount choices. Its main button asks for confirmation and then flips a
 * smart SMS on/off flag kept in SPAppBase, relabelling itself from that flag. A separate ordering
 * chain is also present: preOrder either fills a sale-case request or builds parm through
 * initRequeParm and sends it with requestOrderPre, whose confirm dialog calls orderReq, which
 * builds orderParm and sends it with requestOrderPkg. That chain reads the mProduct chosen by
 * showProductInfo and the discount ids held in mapSelectSaleId, so a product must have loaded
 * before any of it runs. isOrdered switches every request code and message between the open and
 * unsubscribe variants.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.OrderProductSaleCaseRequest;
import qzyd.speed.nethelper.https.request.Order_Prodect_Parm;
import qzyd.speed.nethelper.https.request.Reserve_Parm_Request;
import qzyd.speed.nethelper.https.request.User_Product_Base_Parm;
import qzyd.speed.nethelper.https.response.GetProductInfo2Response;
import qzyd.speed.nethelper.https.response.Order_Prodect_Response;
import qzyd.speed.nethelper.https.response.PackageSaleInfo;
import qzyd.speed.nethelper.https.response.PageShowUnit;
import qzyd.speed.nethelper.https.response.ProductDetailInfo;
import qzyd.speed.nethelper.https.response.ProductDynamicParams;
import qzyd.speed.nethelper.https.response.Reserve_Datas_Response;
import qzyd.speed.nethelper.https.response.Reserve_Prodect_Response;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.MoreTextLayout;

public class FunctionSmartSmsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FunctionOrderActivity";
    /**
     * Passed as the first argument to every GroupAction.updateFlowPackageOrder call, so all stat
     * events from this screen share one label.
     */
    private String CLASS_NAME = "通信专区开通";
    /**
     * Product now on screen. It is set only by showProductInfo and stays null until a load
     * succeeds with a non-empty list, and every order step dereferences it.
     */
    private ProductDetailInfo mProduct;
    /**
     * Product list from the detail response. Entry 0 is shown first, and entries 0 and 1 label the
     * two class radio buttons.
     */
    private List<ProductDetailInfo> mProductDetailList;
    private ImageView iv_function;
    private LinearLayout ll_function;
    private TextView tv_function_name, tv_function_desc, tv_inure_time;
    private View v_class;
    private RadioGroup rg_function_class;
    private RadioButton rb_class_one, rb_class_two;
    private TextView tv_fee_title, tv_function_fee;
    private View v_discount;
    private LinearLayout ll_function_discount;
    private TextView tv_discount_title, tv_discount_name, tv_discount_desc;
    private CheckBox ck_discount;
    private LinearLayout ll_discount_more;
    private MoreTextLayout mtl_function_detail, mtl_function_hint;
    private LinearLayout ll_inure;
    private RadioGroup rgUseTime;
    private Button btn_function_order;

    private LoadingView loadingView;
    private boolean bMenuClick = false;
    /**
     * Starts false. When true, dialogs, loading tips and request codes switch to their unsubscribe
     * forms (opr_type "0", opr_code "3").
     */
    private boolean isOrdered = false;//是否是退订
    /**
     * Copied unchanged into both the pre-order request and the order request.
     */
    private int complete_on_h5 = 0;
    private String login_month;
    private String verify_code;
    private String msisdn;
    private Reserve_Parm_Request parm;
    private Order_Prodect_Parm orderParm;
    private OrderProductSaleCaseRequest caseParm;

    /**
     * Reused across orders. getUserProduct clears it and adds one entry each time, so it holds
     * exactly one item when orderReq sends it.
     */
    private ArrayList<User_Product_Base_Parm> user_product = new ArrayList<User_Product_Base_Parm>();

    /**
     * Inure type sent with requests, 1 or 3. showProductInfo derives it from the product's
     * effectType.
     */
    private int mInureType = 1;

    /**
     * Filled by handle4GOrderinfo2 from pre-order data: one holds the sentence about the package
     * that expires, two the one about the product that takes effect.
     */
    private String success = "";
    private String one = "";
    private String two = "";
    /**
     * Chooses which result screen follows a successful order: the share screen when true, the
     * plain result screen when false.
     */
    private boolean isShareComplent;
    private String mItemName;

    private int mIndex = 0;
    /**
     * Discount last picked. It defaults to the first choosable sale case and is null when the
     * product has no sale cases; in the sale-case path its effectType takes the place of
     * mInureType.
     */
    private PackageSaleInfo mSaleInfo = null;
    /**
     * Sale cases whose canChoose is 1, kept in server order. Entry 0 uses the static ck_discount
     * views, and later entries get rows built by showMoreDiscount.
     */
    private ArrayList<PackageSaleInfo> mSaleList;
    /**
     * True when the product's saleCaseIsMult is 1, so several discounts may be checked at once;
     * otherwise CheckDiscount keeps at most one checked.
     */
    private boolean isMulti = false;
    /**
     * Maps each discount checkbox view id, static or runtime-built, to its sale-case id, so the
     * shared listener can tell the boxes apart.
     */
    private HashMap<Integer, Long> mapAllSaleId = new HashMap<Integer, Long>();
    /**
     * Same keys limited to the discounts counted as selected. Its values are the sale-case ids
     * that preOrder and orderReq send.
     */
    private HashMap<Integer, Long> mapSelectSaleId = new HashMap<Integer, Long>();
    // first id given to the discount views created at runtime
    private int mBeginViewId = 2133131248;

    private TextView tvTitle;

    /**
     * City code read by getUserInfo and sent as a string in both requests.
     */
    private int home_city;

    /**
     * One listener instance is shared by every discount checkbox.
     */
    private CheckDiscount mCheckDiscount = new CheckDiscount();

    /**
     * Keeps mapSelectSaleId and mSaleInfo in step with the discount checkboxes by keying
     * everything on the view id.
     */
    private class CheckDiscount implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The id is the key into mapAllSaleId: the layout id for ck_discount, or an id handed
            // out in showMoreDiscount for the rest.
            int id = buttonView.getId();
            if (isChecked) {
                mapSelectSaleId.put(id, mapAllSaleId.get(id));
                // Single choice: every other box is removed from the selection and unchecked.
                // Example: boxes A, B and C with A checked; checking B leaves the selection {B}
                // and A unchecked. Unchecking A re-enters this listener with isChecked false,
                // which only removes A again, so the calls do not loop.
                if (!isMulti) {
                    for (Map.Entry<Integer, Long> item_map : mapAllSaleId.entrySet()) {
                        int mapId = item_map.getKey();
                        if (mapId != id) {
                            LogUtils.d(TAG, "mapId.getId()==" + mapId);
                            mapSelectSaleId.remove(mapId);
                            ((CheckBox) (findViewById(mapId))).setChecked(false);
                        }
                    }
                }

                // Linear scan for the sale whose id matches the checked box; it becomes mSaleInfo.
                // If nothing matches, mSaleInfo keeps its previous value.
                for (int i = 0; i < mSaleList.size(); i++) {
                    PackageSaleInfo sale = mSaleList.get(i);
                    if (mapAllSaleId.get(id) == sale.flowProductDetailsSaleCaseId) {
                        mSaleInfo = sale;
                        break;
                    }
                }
            } else {
                // Unchecking only drops the selection; mSaleInfo is not reset here.
                mapSelectSaleId.remove(id);
            }
        }
    }

    /**
     * Order matters: initView creates loadingView and initTitle finds tvTitle before
     * initProductDetail uses both. The button label then mirrors the stored smart SMS flag: "close
     * now" text when it is open, "open now" text otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_open);
        initView();
        initTitle();
        initProductDetail();
        if (SPAppBase.hasSmartSmsOpen()) {
            btn_function_order.setText("立即关闭");
        } else {
            btn_function_order.setText("立即开启");
        }
    }

    /**
     * Binds the layout views and builds the loading view. Every later method assumes this has run,
     * since the fields stay null until then.
     */
    private void initView() {
        iv_function = (ImageView) findViewById(R.id.iv_function);
        ll_function = (LinearLayout) findViewById(R.id.ll_function);
        tv_function_name = (TextView) findViewById(R.id.tv_function_name);
        tv_function_desc = (TextView) findViewById(R.id.tv_function_desc);
        tv_inure_time = (TextView) findViewById(R.id.tv_inure_time);

        v_class = findViewById(R.id.v_class);
        rg_function_class = (RadioGroup) findViewById(R.id.rg_function_class);
        rb_class_one = (RadioButton) findViewById(R.id.rb_class_one);
        rb_class_two = (RadioButton) findViewById(R.id.rb_class_two);

        tv_fee_title = (TextView) findViewById(R.id.tv_fee_title);
        tv_function_fee = (TextView) findViewById(R.id.tv_function_fee);

        v_discount = findViewById(R.id.v_discount);
        ll_function_discount = (LinearLayout) findViewById(R.id.ll_function_discount);
        tv_discount_title = (TextView) findViewById(R.id.tv_discount_title);
        tv_discount_name = (TextView) findViewById(R.id.tv_discount_name);
        tv_discount_desc = (TextView) findViewById(R.id.tv_discount_desc);
        ck_discount = (CheckBox) findViewById(R.id.ck_discount);
        ll_discount_more = (LinearLayout) findViewById(R.id.ll_discount_more);

        mtl_function_detail = (MoreTextLayout) findViewById(R.id.mtl_function_detail);
        mtl_function_hint = (MoreTextLayout) findViewById(R.id.mtl_function_hint);

        ll_inure = (LinearLayout) findViewById(R.id.ll_inure);
        rgUseTime = (RadioGroup) findViewById(R.id.rgUseTime);

        btn_function_order = (Button) findViewById(R.id.btn_function_order);
        btn_function_order.setOnClickListener(this);
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");

        btn_function_order.setVisibility(View.VISIBLE);
    }

    /**
     * Both title buttons report to this activity's onClick. The right button starts with a
     * transparent icon and is later hidden, or given the manage label, once details load.
     */
    private void initTitle() {
        setLeftBtnListener(this);
        setTitleNameByString("");
        setRightButtonIcon(R.color.transparent);
        setRightBtnListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        Button btnRight = (Button) findViewById(R.id.btnTitleRight);
        btnRight.setPadding(0, Utils.dip2px(this, 2), 0, 0);
    }

    /**
     * Uses the "name" extra as both the page title and the product name, shows the loader, then
     * asks for the details of the single id added below.
     */
    private void initProductDetail() {
        mItemName = getIntent().getStringExtra("name");
        tvTitle.setText(mItemName);
        tv_function_name.setText(mItemName);
        loadingView.start();
        ProductDynamicParams pdp = new ProductDynamicParams();
        // The request list holds exactly this one product id.
        pdp.addTestProductId(999999990001L);
        NetmonitorManager.getProductDeatilInfo2(pdp.productList,
                new RestCallBackLLms<GetProductInfo2Response>() {

                    @Override
                    public void success(GetProductInfo2Response msgResponse) {
                        if (loadingView != null) {
                            loadingView.stop();
                        }
                        if (msgResponse.isSuccess()) {
                            // A value of 0 hides the right title button; any other value shows it
                            // labelled "管理".
                            if (msgResponse.isShowManageButton == 0) {
                                setRightButtonVisible(View.GONE);
                            } else {
                                setRightButtonTextByString("管理");
                                setRightButtonVisible(View.VISIBLE);
                            }
                            mProductDetailList = msgResponse.productDetailList;
                            // With a null or empty list nothing is drawn beyond the title, and
                            // mProduct stays null.
                            if (mProductDetailList != null && mProductDetailList.size() > 0) {

                                // One product hides the class selector. Two or more show two radio
                                // buttons labelled from entries 0 and 1; further entries get no
                                // button.
                                if (mProductDetailList.size() == 1) {
                                    v_class.setVisibility(View.GONE);
                                    rg_function_class.setVisibility(View.GONE);
                                } else {
                                    v_class.setVisibility(View.VISIBLE);
                                    rg_function_class.setVisibility(View.VISIBLE);
                                    // When the first name equals this fixed label, a suffix is
                                    // appended to the radio text only.
                                    if (mProductDetailList.get(0).productName.equals("来电提醒")) {
                                        rb_class_one.setText(mProductDetailList.get(0).productName + "(包月)");
                                    } else {
                                        rb_class_one.setText(mProductDetailList.get(0).productName);
                                    }
                                    rb_class_two.setText(mProductDetailList.get(1).productName);
                                }
                                // The first product is always the one shown after a load.
                                showProductInfo(0);
                            }
                        } else {
                            // A server-side failure only shows returnInfo as a toast; the screen
                            // stays open.
                            ToastUtils.showToastError(msgResponse.returnInfo);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        if (loadingView != null) {
                            loadingView.stop();
                        }
                        ConnectNetErrorShow.showErrorMsg(error);
                        finish();
                    }
                });
    }

    /**
     * Sends parm, which initRequeParm must have built just before. On success it shows a confirm
     * dialog whose text comes, in priority order, from the h5Str HTML, a tip built from datas, or
     * showMsg.
     */
    private void requestOrderPre() {
        NetmonitorManager.reserveBaseProdect(parm, new RestCallBackLLms<Reserve_Prodect_Response>() {

            @Override
            public void success(final Reserve_Prodect_Response response) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (response.isSuccess()) {
                    final DialogNormal dialog = new DialogNormal(FunctionSmartSmsActivity.this);
                    dialog.setTitle("温馨提示");

                    if (!TextUtils.isEmpty(response.h5Str)) {
                        dialog.setContent(Html.fromHtml(response.h5Str));
                    } else {
                        if (response.datas != null && response.datas.size() > 0) {
                            dialog.setContent(getMutexTip(response.datas));
                        } else {
                            dialog.setContent(response.showMsg);
                        }
                    }

                    // Cancelling records the "-21" stat and event "3" for the product; nothing is
                    // ordered.
                    dialog.setLeftBtn(R.string.cenal, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "-21");
                            RecordBussiness.addEventRecord("3", "TCDG", "TCDG", mProduct.productId + "");
                        }
                    });
                    // Confirming passes the same datas to orderReq, which starts the real order;
                    // the dialog closes after that call returns.
                    dialog.setRightBtn(isOrdered ? "确认退订" : "确认开通", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            orderReq(response.datas);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Business failure: records "-99" with returnInfo and opens a result screen
                    // with the failure text, but this screen stays open.
                    GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "-99",
                            response.returnInfo);
                    ResultShowBean data = new ResultShowBean();
                    data.errorInfo = isOrdered ? "对不起,退订失败!" : "对不起,开通失败!";
                    data.resultShowTitle = "温馨提示";
                    data.showPic = true;
                    data.resultShowInfo = response.returnInfo;
                    IntentUtil.gotoResultShowView(FunctionSmartSmsActivity.this, data);
                }
            }

            @Override
            public void failure(RestError error) {
                // Network failure: shows the error and records "-99" with a message chosen from
                // the error code; no dialog appears.
                if (loadingView != null) {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsg(error);
                GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "-99",
                        ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    /**
     * 预订购
     */
    public void preOrder() {
        // Records stat "20" and event "2", then decides between the sale-case request and the
        // pre-order request. orderType starts from the product and is replaced by the orderType of
        // each selected sale found in the full saleCaseList, so the last match wins. HashMap
        // iteration order is unspecified, which matters only when selected discounts disagree.
        GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "20");
        RecordBussiness.addEventRecord("2", "TCDG", "TCDG", mProduct.productId + "");
        int orderType = mProduct.orderType;
        ArrayList<Long> flowProductDetailsSaleCaseIdListCl = new ArrayList<Long>();
        for (Map.Entry<Integer, Long> item_map : mapSelectSaleId.entrySet()) {
            LogUtils.d(TAG, "sale_id=" + item_map.getValue());
            flowProductDetailsSaleCaseIdListCl.add(item_map.getValue());
            for (int i = 0; i < mProduct.saleCaseList.size(); i++) {
                PackageSaleInfo sale = mProduct.saleCaseList.get(i);
                if (item_map.getValue() == sale.flowProductDetailsSaleCaseId) {
                    orderType = sale.orderType;
                    break;
                }
            }
        }
        LogUtils.d(TAG, "orderType=" + orderType + ", sale is "
                + ((mapSelectSaleId.size() == 0) ? "null" : "not null"));
        // The sale-case path reads mSaleInfo.effectType, or the chosen mInureType when
        // mSaleInfo is not set. The other path runs a pre-order request and asks for confirmation
        // before ordering.
        if (mProduct.orderType == 2 || (mapSelectSaleId.size() > 0 && orderType == 2)) {
            caseParm = new OrderProductSaleCaseRequest(this);
            caseParm.orderTypeCl = orderType;
            caseParm.productIdCl = mProduct.productId + "";
            caseParm.userFlowPackageRecommendInfoIdCl = mProduct.userFlowPackageRecommendInfoId;
            // SMS sending is fixed at 1 here.
            int send_sms = 1;
            // innureType and dealTimeTypeCl always carry the same value.
            caseParm.innureType = (mSaleInfo != null ? mSaleInfo.effectType : mInureType) + "";
            caseParm.sendSmsCl = send_sms;
            caseParm.dealTimeTypeCl = (mSaleInfo != null ? mSaleInfo.effectType : mInureType) + "";
            caseParm.flowProductDetailsSaleCaseIdListCl = flowProductDetailsSaleCaseIdListCl;
            requestProductSaleCase();
        } else {
            // The loading tip is chosen by isOrdered. initRequeParm must run before
            // requestOrderPre, which reads parm.
            loadingView.setTipMsg(!isOrdered ? R.string.msg_preopening : R.string.msg_prescanling);
            loadingView.start();
            initRequeParm();
            requestOrderPre();
        }
    }

    /**
     * Refreshes the user fields, then builds parm from them and mProduct. deal_type is fixed at
     * "2", and opr_type is "1" to open and "0" to unsubscribe.
     */
    private void initRequeParm() {
        getUserInfo();
        parm = new Reserve_Parm_Request(verify_code, "" + home_city, msisdn, login_month, mProduct.productId + "");
        parm.deal_type = "2";
        parm.inure_type = mInureType + "";
        parm.complete_on_h5 = complete_on_h5;

        parm.productId = mProduct.productId + "";
        parm.userFlowPackageRecommendInfoId = mProduct.userFlowPackageRecommendInfoId;
        parm.mbDealPreAcceptDealType = mProduct.mbDealPreAcceptDealType;
        parm.unsubscribeMbDealPreAcceptDealType = mProduct.unsubscribeMbDealPreAcceptDealType;

        parm.opr_type = !isOrdered ? "1" : "0";
    }

    /**
     * Reads city code, login month, verify code and phone number from PhoneInfoUtils into fields.
     * It runs before each request is built, so every request carries fresh values.
     */
    private void getUserInfo() {
        home_city = PhoneInfoUtils.getTelCityCodeXml(this);
        login_month = PhoneInfoUtils.getLoginTime(this);
        verify_code = PhoneInfoUtils.getVerifyCode(this);
        msisdn = PhoneInfoUtils.getLoginPhoneNum(this);

    }

    /**
     * Builds the mutex sentences into a buffer and trims surrounding whitespace.
     */
    private String getMutexTip(ArrayList<Reserve_Datas_Response> datas) {
        StringBuffer tip = new StringBuffer();
        handle4GOrderinfo2(tip, datas);
        return tip.toString().trim();
    }

    /**
     * Each entry needs a non-null opr_code and a time string of at least six characters, otherwise
     * equals or dealTime throws.
     */
    private void handle4GOrderinfo2(StringBuffer tip, ArrayList<Reserve_Datas_Response> datas) {
        one = "";
        two = "";
        success = "";
        for (Reserve_Datas_Response orderPreMutexData : datas) {
            // opr_code "1" marks the product that takes effect, and any other code marks the
            // current package that expires. Later entries overwrite earlier ones. one, two and
            // success are cleared at the start of each call, so only the new data is used.
            if (orderPreMutexData.opr_code.equals("1")) {
                two = "【" + orderPreMutexData.service_name + "】将于【" + dealTime(orderPreMutexData.inure_time)
                        + "】生效。";

                success = getString(R.string.order_flow_base_after, orderPreMutexData.service_name,
                        dealTime(orderPreMutexData.inure_time));
            } else {
                one = "您目前的套餐【" + orderPreMutexData.service_name + "】将于【"
                        + dealTime(orderPreMutexData.expire_time) + "】失效，";
            }
        }
        // The expiring sentence comes before the effective one; either is empty when no entry of
        // that kind exists.
        tip.append(one).append(two);
    }

    /**
     * Reads characters 0–3 as the year and 4–5 as the month and joins them with the year and month
     * characters. A string shorter than six characters throws StringIndexOutOfBoundsException, and
     * null throws NullPointerException.
     */
    private String dealTime(String inure_time) {
        String year = inure_time.substring(0, 4);
        String month = inure_time.substring(4, 6);
        return year + "年" + month + "月";
    }

    /**
     * Records stat "21" and event "4", shows the loader, builds orderParm from user info, mProduct
     * and the selected discounts, then sends it.
     */
    public void orderReq(ArrayList<Reserve_Datas_Response> datas) {
        GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "21");
        RecordBussiness.addEventRecord("4", "TCDG", "TCDG", mProduct.productId + "");
        loadingView.setTipMsg(!isOrdered ? R.string.msg_opening : R.string.msg_scanling);
        loadingView.start();
        int send_sms = 1;
        String client_version = CommhelperUtil.getVersionName(this);
        String cnid = ChannelGetUtil.getCnidMetaData(this);
        // Both of these calls must come before the constructor below, which reads user_product and
        // the user fields they fill.
        getUserProduct(datas);
        getUserInfo();

        orderParm = new Order_Prodect_Parm(client_version, cnid, "" + home_city, login_month, msisdn,
                "" + mProduct.queryUserProductType, "" + send_sms, verify_code, user_product);
        orderParm.complete_on_h5 = complete_on_h5;
        // effectType 2 becomes "3" and anything else becomes "1", the same mapping showProductInfo
        // uses for mInureType.
        orderParm.innureType = mProduct.effectType == 2 ? "3" : "1";
        orderParm.ccOrderProductOrderType = mProduct.ccOrderProductOrderType;
        orderParm.unsubscribeCcOrderProductOrderType = mProduct.unsubscribeCcOrderProductOrderType;
        orderParm.unsubscribeEffectType = mProduct.unsubscribeEffectType;

        // Same last-match lookup as in preOrder, but against mSaleList, which holds only choosable
        // sales.
        int orderType = mProduct.orderType;
        ArrayList<Long> sales = new ArrayList<Long>();
        for (Map.Entry<Integer, Long> item_map : mapSelectSaleId.entrySet()) {
            sales.add(item_map.getValue());
            for (int i = 0; i < mSaleList.size(); i++) {
                PackageSaleInfo sale = mSaleList.get(i);
                if (item_map.getValue() == sale.flowProductDetailsSaleCaseId) {
                    orderType = sale.orderType;
                    break;
                }
            }
        }
        // With no discount selected, orderTypeCl is 0 and the id list is left unset.
        if (sales.size() > 0) {
            orderParm.orderTypeCl = orderType;
            orderParm.flowProductDetailsSaleCaseIdListCl = sales;
        } else {
            orderParm.orderTypeCl = 0;
        }
        orderParm.userFlowPackageRecommendInfoIdCl = mProduct.userFlowPackageRecommendInfoId;
        orderParm.productIdCl = mProduct.productId + "";
        requestOrderPkg();
    }

    /**
     * Puts exactly one entry in user_product: the current product, with opr_code "1" to open or
     * "3" to unsubscribe.
     */
    private void getUserProduct(ArrayList<Reserve_Datas_Response> datas) {
        user_product.clear();
        User_Product_Base_Parm parm = new User_Product_Base_Parm();
        parm.inure_type = mInureType + "";
        parm.product_id = mProduct.productId + "";
        parm.opr_code = !isOrdered ? "1" : "3";
        user_product.add(parm);
    }

    /**
     * Makes the product at index current, sets the inure type, fills the text blocks from
     * pageShowUnitList, and then builds the discount section.
     */
    private void showProductInfo(int index) {
        mIndex = index;
        mProduct = mProductDetailList.get(mIndex);
        if (!isOrdered) {
            // effectType 3 lets the user pick a time through rgUseTime, defaulting to 1;
            // effectType 2 gives 3, and anything else gives 1. When isOrdered is true, mInureType
            // keeps its earlier value.
            if (mProduct.effectType == 3) {
                mInureType = 1;
                ll_inure.setVisibility(View.VISIBLE);
            } else {
                mInureType = mProduct.effectType == 2 ? 3 : 1;
                ll_inure.setVisibility(View.GONE);
            }
        }

        // Dispatches by unit type: 1 goes to the title, 2 to the fee, 3 or a type 4 marked
        // "productdescription" to the detail block, and other type 4 units to the hint block.
        // Other types are ignored, and a later unit of the same kind overwrites an earlier one.
        for (int i = 0; i < mProduct.pageShowUnitList.size(); i++) {
            PageShowUnit page = mProduct.pageShowUnitList.get(i);
            if (page.type == 1) {
                showFunctionTitle(page);
            } else if (page.type == 2) {
                showFunctionFee(page);
            } else if (page.type == 3
                    || (page.type == 4 && page.mark.equals("productdescription"))) {
                mtl_function_detail.setText(page.name, page.value1, true);
            } else if (page.type == 4 && !page.mark.equals("productdescription")) {
                mtl_function_hint.setText(page.name, page.value1, false);
            }
        }

        // isMulti is set before the rows are built so that showMoreDiscount can decide their
        // initial checked state.
        isMulti = (mProduct.saleCaseIsMult == 1);
        mSaleList = new ArrayList<PackageSaleInfo>();
        if (mProduct.saleCaseList != null && mProduct.saleCaseList.size() > 0) {
            LogUtils.d(TAG, "mProduct.saleCaseList.size()=" + mProduct.saleCaseList.size());
            for (int i = 0; i < mProduct.saleCaseList.size(); i++) {
                PackageSaleInfo sale = mProduct.saleCaseList.get(i);
                // Only sale cases with canChoose equal to 1 are offered.
                if (sale.canChoose == 1) {
                    mSaleList.add(sale);
                }
            }
            LogUtils.d(TAG, "mSaleList.size()=" + mSaleList.size());
            if (mSaleList.size() > 0) {
                v_discount.setVisibility(View.VISIBLE);
                ll_function_discount.setVisibility(View.VISIBLE);
                // The first choosable sale fills the static views. Its box id goes into both maps,
                // so it counts as selected from the start.
                mSaleInfo = mSaleList.get(0);
                tv_discount_title.setText(mSaleInfo.name);
                tv_discount_name.setText(Html.fromHtml(mSaleInfo.value));
                tv_discount_desc.setText(Html.fromHtml(mSaleInfo.desc));
                ck_discount.setOnCheckedChangeListener(mCheckDiscount);
                LogUtils.d(TAG, "ck_discount.getId()=" + ck_discount.getId());
                mapAllSaleId.put(ck_discount.getId(), mSaleInfo.flowProductDetailsSaleCaseId);
                mapSelectSaleId.put(ck_discount.getId(), mSaleInfo.flowProductDetailsSaleCaseId);
                // Only discounts after the first need runtime-built rows.
                if (mSaleList.size() > 1) {
                    showMoreDiscount();
                }
            }
        } else {
            // Without sale cases, mSaleInfo is cleared so the sale-case path falls back to
            // mInureType.
            mSaleInfo = null;
            v_discount.setVisibility(View.GONE);
            ll_function_discount.setVisibility(View.GONE);
        }
    }

    private void showFunctionTitle(PageShowUnit page) {
        // A scheme found anywhere in the string counts as absolute. Otherwise the value is treated
        // as a relative path, so "img/a.png" becomes BASE_URL + "/img/a.png".
        String icon = page.icon;
        if (icon.indexOf("http://") < 0 && icon.indexOf("https://") < 0) {
            icon = HttpGetConstast.BASE_URL + "/" + page.icon;
        }
        ImageLoader.loadImage(icon, iv_function);

        // value1 is rendered as HTML and hidden when null or empty.
        if (page.value1 != null && page.value1.length() > 0) {
            tv_function_desc.setVisibility(View.VISIBLE);
            tv_function_desc.setText(Html.fromHtml(page.value1));
        } else {
            tv_function_desc.setVisibility(View.GONE);
        }

        // When an inure time is shown, the padding becomes 10dp top and 13dp bottom; without it,
        // 17dp top and 10dp bottom.
        if (page.value2 != null && page.value2.length() > 0) {
            tv_inure_time.setVisibility(View.VISIBLE);
            tv_inure_time.setText(Html.fromHtml(page.value2));
            ll_function.setPadding(0, Utils.dip2px(this, 10), 0, Utils.dip2px(this, 13));
        } else {
            tv_inure_time.setVisibility(View.GONE);
            ll_function.setPadding(0, Utils.dip2px(this, 17), 0, Utils.dip2px(this, 10));
        }
    }

    private void showFunctionFee(PageShowUnit page) {
        tv_fee_title.setText(page.name);
        // String.format prints a null field as "null", which replace then strips: value1 "A" with
        // value2 null gives "A<br>". Any literal "null" in real text is stripped too.
        String desc = String.format("%s<br>%s", page.value1, page.value2).replace("null", "");
        tv_function_fee.setText(Html.fromHtml(desc));
    }

    /**
     * For each choosable sale after the first, builds a row with an empty spacer and a content
     * column in a 1:2 weight split. The column holds the name, a round checkbox and a gray
     * description, with a divider line under the row.
     */
    private void showMoreDiscount() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_content_padding);

        ll_discount_more.setVisibility(View.VISIBLE);
        // Starts at 1 because entry 0 is shown by the static views.
        for (int i = 1; i < mSaleList.size(); i++) {
            PackageSaleInfo sale = mSaleList.get(i);
            LogUtils.d(TAG, "i=" + i + ", name=" + sale.value);
            LinearLayout ll_item = new LinearLayout(this);
            ll_item.setLayoutParams(params);
            ll_item.setOrientation(LinearLayout.VERTICAL);

            LinearLayout ll_horizontal = new LinearLayout(this);
            ll_horizontal.setLayoutParams(params);
            ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
            ll_horizontal.setPadding(padding, padding, padding, padding);

            View left = new View(this);
            android.widget.LinearLayout.LayoutParams left_params = new android.widget.LinearLayout.LayoutParams(0,
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
            left.setLayoutParams(left_params);
            ll_horizontal.addView(left);

            LinearLayout right = new LinearLayout(this);
            android.widget.LinearLayout.LayoutParams right_params = new android.widget.LinearLayout.LayoutParams(0,
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 2);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setLayoutParams(right_params);

            RelativeLayout top = new RelativeLayout(this);
            // Each row takes three ids in turn (container, name, checkbox), so every checkbox gets
            // its own key in the maps.
            top.setId(mBeginViewId++);
            android.widget.RelativeLayout.LayoutParams top_params = new android.widget.RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            top_params.setMargins(0, 0, 0, Utils.dip2px(this, 10));
            top.setLayoutParams(top_params);

            TextView discount_name = new TextView(this);
            discount_name.setId(mBeginViewId++);
            android.widget.RelativeLayout.LayoutParams name_params = new android.widget.RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, top.getId());
            discount_name.setTextAppearance(this, R.style.TextWhiteBg_T8);
            discount_name.setLayoutParams(name_params);
            discount_name.setText(sale.value);
            top.addView(discount_name);

            CheckBox discount_check = new CheckBox(this);
            discount_check.setId(mBeginViewId++);
            android.widget.RelativeLayout.LayoutParams check_params = new android.widget.RelativeLayout.LayoutParams(
                    Utils.dip2px(this, 25), Utils.dip2px(this, 25));
            check_params.setMargins(0, 0, 0, Utils.dip2px(this, 5));
            check_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, top.getId());
            check_params.addRule(RelativeLayout.CENTER_VERTICAL, top.getId());
            discount_check.setLayoutParams(check_params);
            // The default check mark is replaced by a transparent drawable, and the circle
            // selector background shows the checked state instead.
            discount_check.setButtonDrawable(R.color.transparent);
            discount_check.setBackgroundResource(R.drawable.xml_com_checkbox_circle_selector);
            discount_check.setOnCheckedChangeListener(mCheckDiscount);
            LogUtils.d(TAG, "discount_check.getId()=" + discount_check.getId());
            // The id is put in mapAllSaleId before setChecked. Checking a new box fires
            // CheckDiscount, which looks the id up there, so in multi mode the box becomes
            // selected and mSaleInfo moves to it. In single mode the box stays unchecked and no
            // callback fires.
            mapAllSaleId.put(discount_check.getId(), sale.flowProductDetailsSaleCaseId);
            if (isMulti) {
                discount_check.setChecked(true);
                mapSelectSaleId.put(discount_check.getId(), sale.flowProductDetailsSaleCaseId);
            } else {
                discount_check.setChecked(false);
            }
            top.addView(discount_check);

            right.addView(top);

            TextView discount_desc = new TextView(this);
            discount_desc.setTextAppearance(this, R.style.TextWhiteBg_T8);
            discount_desc.setLayoutParams(params);
            discount_desc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // The description uses the same text style as the name but in gray.
            discount_desc.setTextColor(getResources().getColor(R.color.t_gray));
            discount_desc.setText(sale.desc);
            right.addView(discount_desc);

            ll_horizontal.addView(right);
            ll_item.addView(ll_horizontal);

            View line = new View(this);
            android.view.ViewGroup.LayoutParams line_params = new android.view.ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.common_line_height));
            line.setLayoutParams(line_params);
            line.setBackgroundResource(R.color.common_list_split);

            ll_item.addView(line);
            ll_discount_more.addView(ll_item);
        }
    }

    private void requestProductSaleCase() {

    }

    /**
     * Records stat "20" and sends orderParm. On success the branches run in priority order:
     * complete_url opens a web page, pageType 2 opens pageType2ActivityUrl, productInfo with a
     * name and an inure time opens a dated result, and anything else opens a plain success result.
     * Each success branch closes this screen.
     */
    private void requestOrderPkg() {
        GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "20");
        NetmonitorManager.orderProdect(orderParm, new RestCallBackLLms<Order_Prodect_Response>() {

            @Override
            public void success(final Order_Prodect_Response response) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (response.isSuccess()) {
                    GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "99");
                    if (!TextUtils.isEmpty(response.complete_url)) {
                        Intent intent = new Intent(FunctionSmartSmsActivity.this, ATWebActivity.class);
                        intent.putExtra("from", response.complete_page_title);
                        // The page URL is BASE_URL followed by whatever PushUtil.replaceUrl
                        // returns for complete_url.
                        intent.putExtra("url", HttpGetConstast.BASE_URL + PushUtil.replaceUrl(FunctionSmartSmsActivity.this, response.complete_url));
                        startActivity(intent);
                        finish();
                        // 判断是否有完成页活动地址
                    } else if (response.pageType == 2) {
                        Intent intent = new Intent(FunctionSmartSmsActivity.this, ATWebActivity.class);
                        intent.putExtra("from", response.complete_page_title);
                        intent.putExtra("url", HttpGetConstast.BASE_URL + PushUtil.replaceUrl(FunctionSmartSmsActivity.this, response.pageType2ActivityUrl));
                        startActivity(intent);
                        finish();
                        // 有生效时间
                    } else if (response.productInfo != null && response.productInfo.name != null
                            && response.productInfo.inure_time != null && response.productInfo.inure_time.length() >= 6) {
                        String str = getString(R.string.msg_order_success, response.productInfo.name,
                                dealTime(response.productInfo.inure_time));
                        if (!TextUtils.isEmpty(response.remindInfo)) {
                            str += response.remindInfo;
                        }
                        ResultShowBean data = new ResultShowBean();
                        data.tcname = mProduct.productName;
                        data.tabItemBannerList = response.tabItemBannerList;
                        data.bannerRollTime = response.bannerRollTime;
                        data.resultShowInfo = str;
                        data.resultShowTitle = !isOrdered ? "开通完成" : "退订完成";
                        // A positive tplType from the server chooses the share layout; otherwise
                        // the fixed value 17 is used.
                        if (response.tplType > 0) {
                            data.showShareType = response.tplType;
                        } else {
                            data.showShareType = 17;
                        }
                        // This branch takes the inure type from the server's productInfo, while
                        // the plain branch below uses the local mInureType.
                        data.inure_type = String.valueOf(response.productInfo.inure_type);
                        if (isShareComplent) {
                            IntentUtil.gotoResultShareSucess(FunctionSmartSmsActivity.this, data);
                        } else {
                            IntentUtil.gotoResultShowView(FunctionSmartSmsActivity.this, data);
                        }
                        finish();
                    } else {
                        String str;
                        if (!isOrdered) {
                            str = "开通成功！";
                        } else {
                            str = "退订成功！";
                        }
                        if (!TextUtils.isEmpty(response.remindInfo)) {
                            str += response.remindInfo;
                        }
                        ResultShowBean data = new ResultShowBean();
                        data.tabItemBannerList = response.tabItemBannerList;
                        data.bannerRollTime = response.bannerRollTime;
                        data.tcname = mProduct.productName;
                        data.resultShowInfo = str;
                        data.resultShowTitle = !isOrdered ? "开通完成" : "退订完成";
                        if (response.tplType > 0) {
                            data.showShareType = response.tplType;
                        } else {
                            data.showShareType = 17;
                        }
                        data.inure_type = String.valueOf(mInureType);
                        if (isShareComplent) {
                            IntentUtil.gotoResultShareSucess(FunctionSmartSmsActivity.this, data);
                        } else {
                            IntentUtil.gotoResultShowView(FunctionSmartSmsActivity.this, data);
                        }
                        finish();
                    }
                } else {
                    // A business failure opens a failure result and closes this screen; a network
                    // failure below leaves the screen open.
                    GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "-99",
                            response.returnInfo);
                    ResultShowBean data = new ResultShowBean();
                    data.showPic = true;
                    data.resultShowInfo = response.returnInfo;
                    IntentUtil.gotoResultShowView(FunctionSmartSmsActivity.this, data);
                    finish();
                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                // Shows the error and records "-99" with the code-derived message; the loader has
                // already been stopped.
                ConnectNetErrorShow.showErrorMsg(error);
                GroupAction.updateFlowPackageOrder(CLASS_NAME, mProduct.productId + "", "-99",
                        ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The left title button closes the screen. The order button asks to close the feature when
        // the stored flag says it is open, and to open it otherwise. Other clicks, including the
        // right title button, do nothing.
        if (v.getId() == R.id.btnTitleLeft) {
            finish();
        } else if (v.getId() == R.id.btn_function_order) {
            if (SPAppBase.hasSmartSmsOpen()) {
                confirm(false);
            } else {
                confirm(true);
            }
        }
    }

    private void openFunction() {

    }

    private void confirm(final boolean isopen) {
        // The right button carries the "取消" label and only dismisses the dialog; the left "确定"
        // button applies the change.
        final DialogNormal dialogHint = new DialogNormal(this);
        dialogHint.setRightBtn("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogHint.dismiss();
            }
        });
        dialogHint.setTitle("温馨提示");
        // The question text starts with "是否" and ends with the close or open wording, chosen by
        // isopen.
        String content = "是否";
        if (!isopen) {
            content += "关闭智能短信功能!";
        } else {
            content += "开启智能短信功能!";
        }
        dialogHint.setContent(content);
        dialogHint.setLeftBtn("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On confirm, opening first calls openFunction. The flag is then stored, and the
                // button label is re-read from SPAppBase, so it shows whatever state the store
                // reports.
                dialogHint.dismiss();
                if (isopen) {
                    openFunction();
                }
                SPAppBase.setSmartSmsOpenStatus(isopen);
                if (SPAppBase.hasSmartSmsOpen()) {
                    btn_function_order.setText("立即关闭");
                } else {
                    btn_function_order.setText("立即开启");
                }
            }
        });
        dialogHint.show();
    }
}
