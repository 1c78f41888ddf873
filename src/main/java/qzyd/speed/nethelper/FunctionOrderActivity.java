/*
 * Loads the details of one or more products from the product list passed in the launching intent
 * and shows the first one with its icon, fee, description, notes and selectable discounts. The
 * user can open it, or cancel it through the title's right button. The order button runs preOrder,
 * which takes one of two paths. The sale-case path shows a confirm dialog, runs a permission query
 * answered in updateBillRechargeStatus, then calls orderProductSaleCase; the normal path sends a
 * pre-acceptance request, shows a confirm dialog, then calls orderReq and orderProdect. Both paths
 * end in callBackOrder, which opens a web page or a result screen and closes the activity. For an
 * ordered product whose response asks for it, a transfer-setting panel is loaded through
 * callBackGetSetting and the same status query, and its switches call doTransferSet, which reloads
 * the panel on success.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.adapter.TransferSetAdapter;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.beans.TransferSet;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.DialogTransferSet;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.OrderProductSaleCaseRequest;
import qzyd.speed.nethelper.https.request.Order_Prodect_Parm;
import qzyd.speed.nethelper.https.request.Reserve_Parm_Request;
import qzyd.speed.nethelper.https.request.User_Product_Base_Parm;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.GetProductInfo2Response;
import qzyd.speed.nethelper.https.response.Get_CallSetting_Response;
import qzyd.speed.nethelper.https.response.Order_Prodect_Response;
import qzyd.speed.nethelper.https.response.PackageSaleInfo;
import qzyd.speed.nethelper.https.response.PageShowUnit;
import qzyd.speed.nethelper.https.response.ProductDetailInfo;
import qzyd.speed.nethelper.https.response.ProductDynamicParams;
import qzyd.speed.nethelper.https.response.Reserve_Datas_Response;
import qzyd.speed.nethelper.https.response.Reserve_Prodect_Response;
import qzyd.speed.nethelper.https.response.TransferItem;
import qzyd.speed.nethelper.https.response.TransferSetResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.ListNoScrollView;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.MoreTextLayout;

/**
 * 通用功能专区开通
 */
public class FunctionOrderActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TransferSetAdapter.OnSettingSwitchListener, DialogTransferSet.OnSettingConfirmListener {

    private static final String TAG = "FunctionOrderActivity";

    private ImageView iv_function;  //功能图标
    private LinearLayout ll_function;
    private TextView tv_function_name;  //功能名称
    private TextView tv_function_desc;  //功能简介
    private TextView tv_inure_time;     //时间
    private View v_class;
    private RadioGroup rg_function_class;   //资费选择
    private RadioButton rb_class_one;
    private RadioButton rb_class_two;
    private TextView tv_fee_title;  //资费标题
    private TextView tv_function_fee;   //资费详情
    private View v_discount;    //优惠
    private LinearLayout ll_function_discount;  //优惠内容布局
    private TextView tv_discount_title; //优惠标题
    private TextView tv_discount_name;  //优惠名称
    private TextView tv_discount_desc;  //优惠详情
    private CheckBox ck_discount;   //优惠选择
    private LinearLayout ll_discount_more;  //更多优惠
    private MoreTextLayout mtl_function_detail;  //功能详情
    private MoreTextLayout mtl_function_hint;   //温馨提示
    private LinearLayout ll_inure;
    private RadioGroup rgUseTime;
    private Button btn_function_order;
    private LinearLayout ll_transfer_setting;
    private TextView tv_setting_title;
    private TextView tv_setting_hint;
    private ListNoScrollView lv_setting;
    private Button btn_settinng_refresh;

    /**
     * Passed as the first argument to every GroupAction.updateFlowPackageOrder call in this class,
     * so all step reports of this screen share one label.
     */
    private String CLASS_NAME = "通信专区开通";
    private LoadingView loadingView;
    private Reserve_Parm_Request parm;
    private Order_Prodect_Parm orderParm;
    /**
     * Toggled by each tap on the title's right button; true while the cancel mode is shown, with
     * the order button relabelled and made visible.
     */
    private boolean bMenuClick = false;
    private TextView tvTitle;
    /**
     * Decides between opening and cancelling everywhere below: dialog button labels, loading
     * texts, result titles, parm.opr_type ("1" to open, "0" to cancel) and the user_product
     * opr_code ("1" or "3").
     */
    private boolean isOrdered = false;		//是否已开通
    /**
     * Not changed anywhere in this class; its 0 is copied into both the pre-acceptance request and
     * the order request.
     */
    private int complete_on_h5 = 0;
    private String verify_code, msisdn;
    private int home_city;
    private String login_month;
    /**
     * Built only in the sale-case branch of preOrder and read afterwards by requestProductSaleCase
     * and by the sale-case branch of updateBillRechargeStatus, so those two depend on preOrder
     * having run first.
     */
    private OrderProductSaleCaseRequest caseParm;
    /**
     * Reused across orders; getUserProduct clears it and adds exactly one entry before each order
     * request is built.
     */
    private ArrayList<User_Product_Base_Parm> user_product = new ArrayList<User_Product_Base_Parm>();
    private boolean isShareComplent = false;    //是否分享完成
    /**
     * Holds 1 or 3. showProductInfo sets it from the product's effectType, the title's right
     * button sets it from unsubscribeEffectType, and the month radio buttons set it directly.
     */
    private int mInureType = 1; //本月生效
    /**
     * updateBillRechargeStatus treats any value >= 0 as the transfer-setting flow and -1 as the
     * sale-case flow, unless bSaleCaseStatus marks a sale-case answer.
     */
    private int mSettingClass = -1; //转接设置类型，-1 表示未设置
    private boolean bSaleCaseStatus = false; //是否正在处理营销案权限应答
    private String mItemName;
    private String mSettingHint;
    private String mOperationName;
    private int mTransferType;
    private String mTransferNumber;
    /**
     * Stays true until a status answer arrives in the transfer branch of updateBillRechargeStatus,
     * which sets it from ipc; it is then passed to the TransferSetAdapter.
     */
    private boolean bNeedPassword = true;   //转接是否需要密码
    /**
     * Replaced by the ldtxdto list of each successful call-setting response; showCallSetting
     * builds an adapter from it only when it is non-null and non-empty.
     */
    private ArrayList<TransferItem> mTransferList = new ArrayList<TransferItem>();

    /**
     * The product currently shown, taken from mProductDetailList at mIndex by showProductInfo;
     * every request, report and dialog below reads its id, types and price from here.
     */
    private ProductDetailInfo mProduct;     //产品信息
    /**
     * Only indexes 0 and 1 can be reached, through the two class radio buttons; any further
     * entries are never shown.
     */
    private List<ProductDetailInfo> mProductDetailList; //多个产品信息
    /**
     * Rebuilt by each showProductInfo call and holds only the sales with canChoose == 1. Entry 0
     * fills the fixed discount views and entries from 1 on get generated rows.
     */
    private ArrayList<PackageSaleInfo> mSaleList;

    private String success = "";
    private String one = "";
    private String two = "";

    /**
     * The first id given to generated discount views. mBeginViewId counts up from it and is not
     * reset when another product is shown.
     */
    private static final int VIEW_BEGIN = 0x7F24FFF0;   //动态生成View的起始id
    private int mIndex = 0; //产品选择
    /**
     * Set to the first choosable sale by showProductInfo, then moved by CheckDiscount to whichever
     * checkbox was checked last; unchecking leaves it as it is. It is null when the product has no
     * choosable sale, and preOrder and requestProductSaleCase then fall back to mInureType and an
     * empty description.
     */
    private PackageSaleInfo mSaleInfo = null;   //优惠信息
    /**
     * Comes from saleCaseIsMult == 1. It decides whether extra discount rows start checked and
     * whether checking one unchecks the others.
     */
    private boolean isMulti = false;            //优惠是否可多选
    /**
     * Maps the view id of each discount checkbox (ck_discount and the generated ones) to its
     * flowProductDetailsSaleCaseId; CheckDiscount looks up the sale id of a clicked box here.
     */
    private HashMap<Integer, Long> mapAllSaleId = new HashMap<Integer, Long>();     //所有优惠
    /**
     * Same keys as mapAllSaleId but only for the checked discounts; preOrder and orderReq turn its
     * values into the sale id list that is sent and use them to pick the order type.
     */
    private HashMap<Integer, Long> mapSelectSaleId = new HashMap<Integer, Long>();  //选中优惠
    /**
     * Each extra sale row takes three ids from here (its top layout, name text and checkbox), so
     * ids of views generated for an earlier product are not reused.
     */
    private int mBeginViewId = VIEW_BEGIN;   //动态生成View起始id

    /**
     * One listener instance is shared by ck_discount and every generated checkbox, which is why it
     * tells them apart by view id.
     */
    private CheckDiscount mCheckDiscount = new CheckDiscount();     //更多优惠的选择监听事件
    /**
     * Taken from the refresh button's left compound drawable in initView; its level is what the
     * rotation runnable changes.
     */
    private RotateDrawable mRotateRefresh;

    /** 圈圈旋转间隔 */
    private int mInterval = 50;
    /** 圈圈每次转的步调 */
    private int mStep = 1000;
    /** 圈圈的初始位置 */
    private int mDegree = 0;
    /** 圈圈旋转用的 Handler */
    private Handler mHandler = new Handler();
    /** 旋转的线程 */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            // Each tick adds mStep to the level and reposts itself after mInterval ms, so the
            // level rises by 1000 every 50 ms until stopAnimRefresh removes the callback. Android
            // maps RotateDrawable levels 0 to 10000 onto its angle range.
            mDegree += mStep;
            mRotateRefresh.setLevel(mDegree);
            mHandler.postDelayed(this, mInterval);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_order);

        // The order matters. initView creates loadingView and finds the views, and initTitle finds
        // tvTitle; initProductDetail uses both right away.
        initView();
        initTitle();
        initProductDetail();
    }

    private void initView() {
        iv_function = (ImageView) findViewById(R.id.iv_function);
        ll_function = (LinearLayout) findViewById(R.id.ll_function);
        tv_function_name = (TextView) findViewById(R.id.tv_function_name);
        tv_function_desc = (TextView) findViewById(R.id.tv_function_desc);
        tv_inure_time = (TextView) findViewById(R.id.tv_inure_time);
        v_class = findViewById(R.id.v_class);
        rg_function_class = (RadioGroup) findViewById(R.id.rg_function_class);
        rg_function_class.setOnCheckedChangeListener(this);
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
        rgUseTime.setOnCheckedChangeListener(this);
        btn_function_order = (Button) findViewById(R.id.btn_function_order);
        btn_function_order.setOnClickListener(this);
        ll_transfer_setting = (LinearLayout) findViewById(R.id.ll_transfer_setting);
        tv_setting_title = (TextView) findViewById(R.id.tv_setting_title);
        tv_setting_hint = (TextView) findViewById(R.id.tv_setting_hint);
        lv_setting = (ListNoScrollView) findViewById(R.id.lv_setting);
        btn_settinng_refresh = (Button) findViewById(R.id.btn_settinng_refresh);
        btn_settinng_refresh.setOnClickListener(this);

        // getCompoundDrawables returns the left, top, right and bottom drawables, so index 0 is
        // the left one. The cast needs the layout to give this button a RotateDrawable there.
        Drawable[] drawableArray = btn_settinng_refresh.getCompoundDrawables();
        if (drawableArray.length > 0) {
            mRotateRefresh = (RotateDrawable) drawableArray[0];
        }

        // Created once here and reused by every request below, with its tip text changed per step;
        // the callbacks stop it before showing results.
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
    }

    private void initTitle() {
        // Both title buttons share this activity as listener; onClick tells them apart by
        // R.id.btnTitleLeft and R.id.btnTitleRight.
        setLeftBtnListener(this);
        setTitleNameByString("");
        setRightButtonIcon(R.color.transparent);
        setRightBtnListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        Button btnRight = (Button) findViewById(R.id.btnTitleRight);
        // Only the top padding is set, 2 dp converted to pixels, which moves the right button's
        // text down slightly.
        btnRight.setPadding(0, Utils.dip2px(this, 2), 0, 0);
    }

    private void initProductDetail() {
        // The name extra is shown as the page title and product name, and is later reused in the
        // setting title and in the cancel-transfer dialog text.
        mItemName = getIntent().getStringExtra("name");
        tvTitle.setText(mItemName);
        tv_function_name.setText(mItemName);
        loadingView.start();
        String params = getIntent().getStringExtra("params");
        // Wraps the extra in braces unless it already starts with one, so that fastjson can parse
        // it as an object; for example productList:[…] becomes {productList:[…]}.
        if (params.indexOf("{") != 0) {
            params = "{" + params + "}";
        }
        LogUtils.d(TAG, "params=" + params);
        ProductDynamicParams pdp = JSON.parseObject(params, ProductDynamicParams.class);
        // Requests details for the products in pdp.productList. Both callbacks stop the loading
        // view that was started above.
        NetmonitorManager.getProductDeatilInfo2(pdp.productList, new RestCallBackLLms<GetProductInfo2Response>() {
            @Override
            public void success(GetProductInfo2Response msgResponse) {
                if (loadingView != null) {
                    loadingView.stop();
                }

                if (msgResponse.isSuccess()) {
                    // Any non-zero isOrder counts as ordered. The order button is shown with the
                    // open label only for 0, and stays hidden for ordered products until the
                    // manage button is used.
                    isOrdered = (msgResponse.isOrder != 0);    //是否已开通
                    if (msgResponse.isOrder == 0) {
                        btn_function_order.setText("立即开通");
                        btn_function_order.setVisibility(View.VISIBLE);
                    } else {
                        btn_function_order.setVisibility(View.GONE);
                    }

                    // The manage button, which toggles the cancel mode in onClick, appears only
                    // when isShowManageButton is non-zero.
                    if (msgResponse.isShowManageButton == 0) {
                        setRightButtonVisible(View.GONE);
                    } else {
                        setRightButtonTextByString("管理");
                        setRightButtonVisible(View.VISIBLE);
                    }

                    mProductDetailList = msgResponse.productDetailList;
                    // A null or empty list leaves the page without a product, so mProduct stays
                    // null.
                    if (mProductDetailList != null && mProductDetailList.size() > 0) {
                        if (mProductDetailList.size() == 1) {
                            v_class.setVisibility(View.GONE);
                            rg_function_class.setVisibility(View.GONE);
                        } else {
                            v_class.setVisibility(View.VISIBLE);
                            rg_function_class.setVisibility(View.VISIBLE);
                            // When the first product's name equals the fixed label compared here,
                            // a suffix is appended to the first radio's text; the second radio
                            // shows its name unchanged.
                            if (mProductDetailList.get(0).productName.equals("来电提醒")) {
                                rb_class_one.setText(mProductDetailList.get(0).productName+"(包月)");
                            } else {
                                rb_class_one.setText(mProductDetailList.get(0).productName);
                            }
                            rb_class_two.setText(mProductDetailList.get(1).productName);
                        }
                        // The first product is shown initially; the radio listener calls
                        // showProductInfo(1) when the second one is chosen.
                        showProductInfo(0);

                        // Both flags must equal exactly 1. A response with isOrder 2 marks the
                        // product as ordered but does not show the transfer panel.
                        if (msgResponse.isNeed == 1 && msgResponse.isOrder == 1) {  //是否需要设置转接，是否订购该产品
                            // 转接设置显示
                            if(mProductDetailList.get(0).productId==110000100108L){
                                mSettingClass  = DialogTransferSet.VOICE;
                                mSettingHint = getString(R.string.setting_voice_hint);
                            }else {
                                mSettingClass = DialogTransferSet.REMIND;
                                mSettingHint = getString(R.string.setting_remind_hint);
                            }
                            ll_transfer_setting.setVisibility(View.VISIBLE);
                            // Restarted because it was stopped above; the call-setting chain stops
                            // it again once its answer arrives.
                            loadingView.start();
                            NetmonitorManager.getCallSetting(mSettingClass, callBackGetSetting);
                        }
                    }
                } else {
                    // On an unsuccessful answer only a toast is shown, and the activity stays open
                    // with its empty views.
                    ToastUtils.showToastError(msgResponse.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
                // A failed load closes the activity. stopAnimRefresh also resets the refresh
                // button state.
                finish();
                stopAnimRefresh();
            }
        });
    }

    /**
     * 网络请求 预受理判断是否可以预开通。
     */
    private void requestOrderPre() {
        // Sends parm, which initRequeParm must have built just before; preOrder does this in its
        // normal branch.
        NetmonitorManager.reserveBaseProdect(parm, new RestCallBackLLms<Reserve_Prodect_Response>() {
            @Override
            public void success(final Reserve_Prodect_Response msgResponse) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (msgResponse.isSuccess()) {
                    final DialogNormal dialog = new DialogNormal(FunctionOrderActivity.this);

                    dialog.setTitle("温馨提示");
                    //如果H5提示文案字段存在
                    if (!TextUtils.isEmpty(msgResponse.h5Str)) {
                        dialog.setContent(Html.fromHtml(msgResponse.h5Str));
                    } else {
                        // 以下为原生处理
                        if (msgResponse.datas != null && msgResponse.datas.size() > 0) {
                            dialog.setContent(getMutexTip(msgResponse.datas));
                        } else {
                            dialog.setContent(msgResponse.showMsg);
                        }

                    }
                    dialog.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Cancelling only records the step (code -21 and event "3"); no
                            // request is sent.
                            GroupAction.updateFlowPackageOrder(CLASS_NAME,
                                    String.valueOf(mProduct.productId), "-21");
                            RecordBussiness.addEventRecord("3", "TCDG", "TCDG", String.valueOf(mProduct.productId));
                        }
                    });
                    dialog.setRightBtn(!isOrdered ? "确认开通":"确认退订", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pre-acceptance data is passed on, and orderReq shows its own
                            // loading message before sending the order.
                            orderReq(msgResponse.datas);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {// 直接提示异常信息
                    // When pre-acceptance is refused, the step is reported with -99 and the
                    // server's returnInfo, and a result screen is opened; unlike the order
                    // callback, this activity is not finished.
                    GroupAction.updateFlowPackageOrder(CLASS_NAME,
                            String.valueOf(mProduct.productId), "-99", msgResponse.returnInfo);
                    // 预受理的其他下行情况,需要提示下行提示信息
                    ResultShowBean data = new ResultShowBean();
                    data.errorInfo = !isOrdered ? "对不起,开通失败!":"对不起,退订失败!";
                    data.resultShowTitle = "温馨提示";
                    data.showPic = true;
                    data.resultShowInfo = msgResponse.returnInfo;
                    IntentUtil.gotoResultShowView(FunctionOrderActivity.this, data);
                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                // A network failure shows the error and reports -99 with the text derived from the
                // error code; the user can press the order button again.
                ConnectNetErrorShow.showErrorMsg(error);
                GroupAction.updateFlowPackageOrder(CLASS_NAME,
                        String.valueOf(mProduct.productId), "-99", ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    /**
     * 预受理
     */
    public void preOrder() {
        // The step is reported as 20 with event "2" before either path is chosen, so both paths
        // start with the same report.
        GroupAction.updateFlowPackageOrder(CLASS_NAME,
                String.valueOf(mProduct.productId), "20");
        RecordBussiness.addEventRecord("2", "TCDG", "TCDG", String.valueOf(mProduct.productId));
        // The order type starts from the product and is replaced by the orderType of each selected
        // sale found in saleCaseList. With several selections, the last one visited in HashMap
        // order wins.
        int orderType = mProduct.orderType;
        ArrayList<Long> flowProductDetailsSaleCaseIdListCl = new ArrayList<Long>();
        for (Map.Entry<Integer, Long> map_item : mapSelectSaleId.entrySet()) {

            LogUtils.d(TAG, "sale_id=" + String.valueOf(map_item.getValue()));
            flowProductDetailsSaleCaseIdListCl.add(map_item.getValue());

            for (int i = 0; i < mProduct.saleCaseList.size(); i++) {
                PackageSaleInfo sale = mProduct.saleCaseList.get(i);
                if (map_item.getValue().longValue() == sale.flowProductDetailsSaleCaseId) {
                    orderType = sale.orderType;
                    break;
                }
            }
        }
        LogUtils.d(TAG, "orderType=" + orderType
                + ", sale is " + (mapSelectSaleId.size() == 0 ? "null" : "not null"));
        // For example, a product with orderType 1 and one selected sale with orderType 2 takes the
        // sale-case path. With nothing selected, only a product orderType of 2 does.
        if (mProduct.orderType == 2 || (mapSelectSaleId.size() > 0 && orderType == 2)) {  //走营销案受理流程
            caseParm = new OrderProductSaleCaseRequest(this);
            caseParm.orderTypeCl = orderType; // 营销案受理类型
            // 开户
            // 或
            // 退订
            caseParm.productIdCl = String.valueOf(mProduct.productId); // 营销案所在产品id
            //流量产品推荐信息ID
            caseParm.userFlowPackageRecommendInfoIdCl = mProduct.userFlowPackageRecommendInfoId;
            // Both fields take the sale's effectType, or the chosen month when there is no sale.
            caseParm.innureType = String.valueOf(mSaleInfo != null ? mSaleInfo.effectType : mInureType);// 生效类型
            caseParm.sendSmsCl = 1; // 是否发送短信通知
            caseParm.dealTimeTypeCl = String.valueOf(mSaleInfo != null ? mSaleInfo.effectType : mInureType);
            caseParm.flowProductDetailsSaleCaseIdListCl = flowProductDetailsSaleCaseIdListCl;

            // The sale-case path shows its own confirm dialog first; no request is sent until the
            // user confirms.
            requestProductSaleCase();
        } else {// 走普通订购流程
            // The tip depends on isOrdered, so the same loading view reads as opening or
            // cancelling.
            loadingView.setTipMsg(!isOrdered ? R.string.msg_preopening : R.string.msg_prescanling);
            loadingView.start();
            initRequeParm();
            requestOrderPre();
        }
    }

    /**
     * 传参
     */
    private void initRequeParm() {
        // Login data is read again on every build, so each request carries the current city, login
        // month, verify code and number.
        getUserInfo();
        parm = new Reserve_Parm_Request(verify_code, ""
                + home_city, msisdn, login_month, String.valueOf(mProduct.productId));
        parm.deal_type = "2";
        parm.inure_type = String.valueOf(mInureType);
        parm.complete_on_h5 = complete_on_h5;
        parm.productId = String.valueOf(mProduct.productId);
        parm.userFlowPackageRecommendInfoId = mProduct.userFlowPackageRecommendInfoId;
        //特殊产品订购流程和原订购流程区分
        parm.mbDealPreAcceptDealType = mProduct.mbDealPreAcceptDealType;
        //特殊产品退订流程和原退订流程区分
        parm.unsubscribeMbDealPreAcceptDealType = mProduct.unsubscribeMbDealPreAcceptDealType;
        // "1" asks to open and "0" to cancel, following isOrdered.
        parm.opr_type = (!isOrdered ? "1":"0");
    }

    private void getUserInfo() {
        // The four values are refreshed together and used by both initRequeParm and orderReq.
        home_city = PhoneInfoUtils.getTelCityCodeXml(this);
        login_month = PhoneInfoUtils.getLoginTime(this);
        verify_code = PhoneInfoUtils.getVerifyCode(this);
        msisdn = PhoneInfoUtils.getLoginPhoneNum(this);
    }

    /**
     * 网络请求回调 用于验证 是否有渠道商允许的 特权信息
     *
     * @param uploadStatusResponse
     */
    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
        // Stopped on both outcomes. In the sale-case branch, a later order request runs without
        // the loading view until callBackOrder.
        if (loadingView != null) {
            loadingView.stop();
        }
        if (!uploadStatusResponse.isSuccess()) {
            ToastUtils.showToastShort(this, uploadStatusResponse.returnInfo);
        } else {
            // This method serves two callers. When a transfer setting class is set (>= 0) and no
            // sale-case answer is being handled, the response came from the call-setting query: a
            // non-zero ipc means the transfer needs a password. Otherwise it came from the
            // sale-case confirm, and the order is sent only when ipcm <= 0; for a positive ipcm
            // nothing further is sent and a message is shown.
            if (mSettingClass >= 0 && !bSaleCaseStatus) {
                bNeedPassword = (uploadStatusResponse.ipc != 0);
                showCallSetting();
            } else if (uploadStatusResponse.ipcm <= 0) {
                //权限验证通过
                caseParm.webToken = uploadStatusResponse.clientUnid;
                //网络请求
                NetmonitorManager.orderProductSaleCase(caseParm, callBackOrder);
            } else {
                ToastUtils.showToastShort(this, "该业务需短信验证，暂无法办理");
            }
        }
        // Runs on every path, including failure, so the rotating refresh button is re-enabled
        // after each status answer.
        stopAnimRefresh();
    }

    private void showCallSetting() {
        // A null or empty list leaves whatever adapter the list view had before, so the old rows
        // stay visible.
        if (mTransferList != null && mTransferList.size() > 0) {
            TransferSetAdapter adapter = new TransferSetAdapter(this, mSettingClass, bNeedPassword, mItemName, mTransferList, this, this);
            lv_setting.setAdapter(adapter);
        }
    }

    // 由产品订购预受理的响应生成提示
    private String getMutexTip(ArrayList<Reserve_Datas_Response> datas) {
        // The tip text is filled by handle4GOrderinfo2 and trimmed; when datas holds neither kind
        // of entry, it is empty.
        StringBuffer tip = new StringBuffer();
        handle4GOrderinfo2(tip, datas);
        return tip.toString().trim();
    }

    /**
     *  处理 opr_code
     */
    private void handle4GOrderinfo2(StringBuffer tip, ArrayList<Reserve_Datas_Response> datas) {
        // opr_code "1" is a service taking effect and fills `two`; anything else is a service
        // expiring and fills `one`. Only the last of each kind is kept, and the tip puts the
        // expiring text first. one, two and success are fields and are cleared at the start of
        // each call.
        one = "";
        two = "";
        success = "";
        for (Reserve_Datas_Response orderPreMutexData : datas) {
            // opr_code is compared as the string "1", so each entry needs a non-null opr_code.
            if (orderPreMutexData.opr_code.equals("1")) {// 生效
                two = "【" + orderPreMutexData.service_name + "】将于【"
                        + dealTime(orderPreMutexData.inure_time) + "】生效。";
                success = getString(R.string.order_flow_base_after,
                        orderPreMutexData.service_name, dealTime(orderPreMutexData.inure_time));
            } else {// 失效
                one = "您目前的套餐【" + orderPreMutexData.service_name
                        + "】将于【" + dealTime(orderPreMutexData.expire_time)
                        + "】失效。";
            }
        }
        tip.append(one).append(two);
    }

    private String dealTime(String inure_time) {
        // The input needs at least six characters: four year digits, then two month digits.
        // Anything after them is ignored, and a shorter string throws
        // StringIndexOutOfBoundsException.
        String year = inure_time.substring(0, 4);
        String month = inure_time.substring(4, 6);
        return year + "年" + month + "月";

    }

    private void doOnError(RestError error) {
        if (loadingView != null) {
            loadingView.stop();
        }
        // This is the shared failure path of both status queries: it stops loading, shows the
        // network error and resets the refresh button.
        ConnectNetErrorShow.showErrorMsg(error);
        stopAnimRefresh();
    }

    public void orderReq(ArrayList<Reserve_Datas_Response> datas) {
        GroupAction.updateFlowPackageOrder(CLASS_NAME, String.valueOf(mProduct.productId), "21");
        RecordBussiness.addEventRecord("4", "TCDG", "TCDG", String.valueOf(mProduct.productId));
        // The tip follows isOrdered, as in preOrder.
        loadingView.setTipMsg(!isOrdered ? R.string.msg_opening : R.string.msg_scanling);
        loadingView.start();
        // Always sent as 1, which means the request asks for an SMS notice.
        int send_sms = 1;
        String client_version = CommhelperUtil.getVersionName(this);
        String cnid = ChannelGetUtil.getCnidMetaData(this);

        // user_product must be filled before the constructor below, which receives the list, and
        // the login fields must be read first too.
        getUserProduct(datas);
        getUserInfo();
        orderParm = new Order_Prodect_Parm(client_version, cnid, "" + home_city, login_month, msisdn, ""
                + mProduct.queryUserProductType, "" + send_sms, verify_code, user_product);

        orderParm.complete_on_h5 = complete_on_h5;
        // The top-level innureType comes from the product's effectType: 2 gives "3", any other
        // value gives "1". The user's month choice travels separately in the user_product entry's
        // inure_type.
        orderParm.innureType = mProduct.effectType == 2 ? "3" : "1";
        orderParm.ccOrderProductOrderType = mProduct.ccOrderProductOrderType;
        orderParm.unsubscribeCcOrderProductOrderType = mProduct.unsubscribeCcOrderProductOrderType;
        orderParm.unsubscribeEffectType = mProduct.unsubscribeEffectType;

        // Same derivation as in preOrder, but the search is limited to mSaleList, which holds only
        // the choosable sales.
        int orderType = mProduct.orderType;
        ArrayList<Long> sales = new ArrayList<Long>();
        for (Map.Entry<Integer, Long> map_item : mapSelectSaleId.entrySet()) {
            sales.add(map_item.getValue());
            for (int i = 0; i < mSaleList.size(); i++) {
                PackageSaleInfo sale = mSaleList.get(i);
                if (map_item.getValue().longValue() == sale.flowProductDetailsSaleCaseId) {
                    orderType = sale.orderType;
                    break;
                }
            }
        }
        // When any discount is selected, its sale ids and the derived order type are sent.
        if (sales.size() > 0) {
            orderParm.orderTypeCl = orderType;
            orderParm.flowProductDetailsSaleCaseIdListCl = sales;
        } else {
            // Without a selection, orderTypeCl is 0 and the sale id list is left unset.
            orderParm.orderTypeCl = 0;
        }

        orderParm.userFlowPackageRecommendInfoIdCl = mProduct.userFlowPackageRecommendInfoId;
        orderParm.productIdCl = String.valueOf(mProduct.productId);
        // requestOrderPkg reports step 20 again and sends orderParm; callBackOrder handles the
        // answer.
        requestOrderPkg();
    }

    private void getUserProduct(ArrayList<Reserve_Datas_Response> datas) {
        // Cleared so that repeated orders do not accumulate entries; the list always holds exactly
        // one product entry afterwards.
        user_product.clear();
        User_Product_Base_Parm parm = new User_Product_Base_Parm();
        parm.inure_type = String.valueOf(mInureType);
        parm.product_id = String.valueOf(mProduct.productId);
        // "1" opens and "3" cancels, following isOrdered.
        parm.opr_code = !isOrdered ? "1" : "3";
        user_product.add(parm);
    }

    //******************************* UI Part ********************************//

    private void showProductInfo(int index) {
        // mIndex and mProduct are switched together; the rendering and discount state below are
        // rebuilt for this product.
        mIndex = index;
        mProduct = mProductDetailList.get(mIndex);

        // The effect choice is reset only for products not yet ordered; for ordered ones the
        // title's right button sets it from unsubscribeEffectType.
        if (!isOrdered) {
            if (mProduct.effectType == 3) { //可选
                mInureType = 1;
                ll_inure.setVisibility(View.VISIBLE);
            } else { //固定
                // Fixed effect types: 2 maps to 3 and any other value to 1, so effectType 2 gives
                // mInureType 3. Only effectType 3 shows the month radios, with 1 preselected in
                // the field.
                mInureType = (mProduct.effectType == 2) ? 3 : 1;
                ll_inure.setVisibility(View.GONE);
            }
        }

        // Each display unit is routed by type: 1 to the title block, 2 to the fee, 3 or a type-4
        // unit marked productdescription to the detail, and other type-4 units to the hint. Units
        // of other types are ignored, and a later unit of the same kind overwrites an earlier one.
        for (int i = 0; i < mProduct.pageShowUnitList.size(); i++) {
            PageShowUnit page = mProduct.pageShowUnitList.get(i);
            if (page.type == 1) { //功能图标+功能名+功能简介+时间
                showFunctionTitle(page);
            } else if (page.type == 2) {  //资费
                showFunctionFee(page);
            } else if (page.type == 3 ||
                    (page.type == 4 && page.mark.equals("productdescription"))) { //说明
                mtl_function_detail.setText(page.name, page.value1, true);   //功能详情
            } else if (page.type == 4 && !page.mark.equals("productdescription")) { //温馨提示
                mtl_function_hint.setText(page.name, page.value1, false);
            }
        }

        // Discount state is cleared here because switching products through the radios reuses the
        // same views and maps.
        isMulti = (mProduct.saleCaseIsMult == 1);
        mSaleInfo = null;
        mapAllSaleId.clear();
        mapSelectSaleId.clear();
        ll_discount_more.removeAllViews();
        v_discount.setVisibility(View.GONE);
        ll_function_discount.setVisibility(View.GONE);
        // A fresh list is built even when the product has no sales, so the listeners below never
        // read entries from the previous product.
        mSaleList = new ArrayList<PackageSaleInfo>();
        if (mProduct.saleCaseList != null && mProduct.saleCaseList.size() > 0) {
            LogUtils.d(TAG, "mProduct.saleCaseList.size()=" + mProduct.saleCaseList.size());
            for (int i = 0; i < mProduct.saleCaseList.size(); i++) {
                PackageSaleInfo sale = mProduct.saleCaseList.get(i);
                // Sales with canChoose other than 1 are left out of mSaleList. preOrder still
                // searches the full saleCaseList for them.
                if (sale.canChoose == 1) {
                    mSaleList.add(sale);
                }
            }

            LogUtils.d(TAG, "mSaleList.size()=" + mSaleList.size());
            if (mSaleList.size() > 0) {
                v_discount.setVisibility(View.VISIBLE);
                ll_function_discount.setVisibility(View.VISIBLE);
                // The first choosable sale uses the fixed views and is put into both maps, so it
                // counts as selected for ordering from the start.
                mSaleInfo = mSaleList.get(0);

                tv_discount_title.setText(mSaleInfo.name);
                tv_discount_name.setText(Html.fromHtml(mSaleInfo.value));
                tv_discount_desc.setText(Html.fromHtml(mSaleInfo.desc));

                ck_discount.setOnCheckedChangeListener(mCheckDiscount);
                LogUtils.d(TAG, "ck_discount.getId()=" + ck_discount.getId());
                // ck_discount keeps its layout id as key, while generated checkboxes get ids from
                // mBeginViewId.
                mapAllSaleId.put(ck_discount.getId(), mSaleInfo.flowProductDetailsSaleCaseId);
                mapSelectSaleId.put(ck_discount.getId(), mSaleInfo.flowProductDetailsSaleCaseId);

                // Extra rows are generated only when there are at least two choosable sales.
                if (mSaleList.size() > 1) {
                    showMoreDiscount();
                }
            }
        }
    }

    //功能图标+功能名+功能简介+时间
    private void showFunctionTitle(PageShowUnit page) {
        String icon = page.icon;
        // An icon containing neither scheme prefix anywhere is treated as relative; for example
        // img/a.png becomes BASE_URL + "/img/a.png".
        if (icon.indexOf("http://") < 0 && icon.indexOf("https://") < 0) {
            icon = HttpGetConstast.BASE_URL + "/" + page.icon;
        }
        ImageLoader.loadImage(icon, iv_function);

        if (page.value1 != null && page.value1.length() > 0) {
            tv_function_desc.setVisibility(View.VISIBLE);
            tv_function_desc.setText(Html.fromHtml(page.value1));
        } else {
            tv_function_desc.setVisibility(View.GONE);
        }

        // With a time line the block gets 10 dp top and 13 dp bottom padding; without one, 17 dp
        // and 10 dp.
        if (page.value2 != null && page.value2.length() > 0) {
            tv_inure_time.setVisibility(View.VISIBLE);
            tv_inure_time.setText(Html.fromHtml(page.value2));
            ll_function.setPadding(0, Utils.dip2px(this, 10), 0, Utils.dip2px(this, 13));
        } else {
            tv_inure_time.setVisibility(View.GONE);
            ll_function.setPadding(0, Utils.dip2px(this, 17), 0, Utils.dip2px(this, 10));
        }
    }

    //资费
    private void showFunctionFee(PageShowUnit page) {
        tv_fee_title.setText(page.name);
        // String.format writes a null value as the text null, and replace removes it; value1 X
        // with value2 null gives X<br>.
        String desc = String.format("%s<br>%s", page.value1, page.value2).replace("null", "");
        tv_function_fee.setText(Html.fromHtml(desc));
    }

    /**
     * 动态生成 更多优惠
     */
    private void showMoreDiscount() {
        // One params object is shared by the item, row and description views, all full width and
        // wrap-content height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_content_padding);

        ll_discount_more.setVisibility(View.VISIBLE);
        // The loop starts at 1 because entry 0 already fills the fixed discount views in
        // showProductInfo.
        for (int i = 1; i < mSaleList.size(); i++) {
            PackageSaleInfo sale = mSaleList.get(i);
            LogUtils.d(TAG, "i="+i+", name="+sale.value);
            //动态生成 LinearLayout
            LinearLayout ll_item = new LinearLayout(this);
            ll_item.setLayoutParams(params);
            ll_item.setOrientation(LinearLayout.VERTICAL);

            LinearLayout ll_horizontal = new LinearLayout(this);
            ll_horizontal.setLayoutParams(params);
            ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
            ll_horizontal.setPadding(padding, padding, padding, padding);

            View left = new View(this);
            // The left view is an empty weight-1 spacer and the right column has weight 2, so the
            // text and checkbox take about two thirds of the row width.
            LinearLayout.LayoutParams left_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            left.setLayoutParams(left_params);
            ll_horizontal.addView(left);

            LinearLayout right = new LinearLayout(this);
            LinearLayout.LayoutParams right_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setLayoutParams(right_params);

            RelativeLayout top = new RelativeLayout(this);
            // Each item takes three consecutive ids (top, name, checkbox). For example, the first
            // product with three choosable sales gives its two extra checkboxes VIEW_BEGIN+2 and
            // VIEW_BEGIN+5.
            top.setId(mBeginViewId++);
            RelativeLayout.LayoutParams top_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            top_params.setMargins(0, 0, 0, Utils.dip2px(this, 10));
            top.setLayoutParams(top_params);

            TextView discount_name = new TextView(this);
            discount_name.setId(mBeginViewId++);
            RelativeLayout.LayoutParams name_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, top.getId());
            discount_name.setTextAppearance(this, R.style.TextWhiteBg_T8);
            discount_name.setLayoutParams(name_params);
            discount_name.setText(sale.value);
            top.addView(discount_name);

            CheckBox discount_check = new CheckBox(this);
            discount_check.setId(mBeginViewId ++);
            RelativeLayout.LayoutParams check_params = new RelativeLayout.LayoutParams(Utils.dip2px(this, 25), Utils.dip2px(this, 25));
            check_params.setMargins(0, 0, 0, Utils.dip2px(this, 5));
            check_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, top.getId());
            check_params.addRule(RelativeLayout.CENTER_VERTICAL, top.getId());
            discount_check.setLayoutParams(check_params);
            discount_check.setButtonDrawable(R.color.transparent);
            discount_check.setBackgroundResource(R.drawable.xml_com_checkbox_circle_selector);
            // The listener is attached before setChecked(true), so in multiple-selection mode
            // CheckDiscount runs for each new box. It also moves mSaleInfo, which ends on the last
            // extra sale.
            discount_check.setOnCheckedChangeListener(mCheckDiscount);
            LogUtils.d(TAG, "discount_check.getId()=" + discount_check.getId());
            mapAllSaleId.put(discount_check.getId(), sale.flowProductDetailsSaleCaseId);
            // In single-selection mode the extra boxes start unchecked, and the fixed first
            // discount stays the only selected one.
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
            discount_desc.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            discount_desc.setTextColor(getResources().getColor(R.color.t_gray));
            discount_desc.setText(sale.desc);
            right.addView(discount_desc);
            ll_horizontal.addView(right);

            ll_item.addView(ll_horizontal);

            View line = new View(this);
            ViewGroup.LayoutParams line_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.common_line_height));
            line.setLayoutParams(line_params);
            line.setBackgroundResource(R.color.common_list_split);
            ll_item.addView(line);

            // The item holds the row and a divider line below it; all items stack in
            // ll_discount_more, which showProductInfo empties before each product.
            ll_discount_more.addView(ll_item);
        }
    }

    private void requestProductSaleCase() {
        final DialogNormal dialog = new DialogNormal(this);
        dialog.setTitle("温馨提示");
        StringBuilder sb = new StringBuilder();
        // The price string is parsed as an integer and divided by 1000 with integer division, so
        // "5500" shows 5. A price that is not a number throws NumberFormatException.
        sb.append("您将花费").append(Integer.parseInt(mProduct.price)/1000).append("元")
                .append("开通").append(mProduct.productName).append(",");
        // "1" means this month, any other value next month. The value is set in preOrder.
        if (caseParm.dealTimeTypeCl.equals("1")) {
            sb.append("套餐本月生效,");
        } else {
            sb.append("套餐次月生效,");
        }
        // Appends the current discount's description, or nothing when mSaleInfo is null.
        sb.append(mSaleInfo != null ? mSaleInfo.desc : "");
        dialog.setContent(sb.toString());
        dialog.setLeftBtn(R.string.cenal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GroupAction.updateFlowPackageOrder(CLASS_NAME,
                        String.valueOf(mProduct.productId), "-21");
                RecordBussiness.addEventRecord("3", "TCDG", "TCDG", String.valueOf(mProduct.productId));
            }
        });
        dialog.setRightBtn(!isOrdered ? "确认开通":"确认退订", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming reports step 21 with event "4" and starts the status query; the
                // dialog is dismissed right after the query is sent, not when it answers.
                loadingView.setTipMsg("正在营销案受理");
                loadingView.start();
                GroupAction.updateFlowPackageOrder(CLASS_NAME,
                        String.valueOf(mProduct.productId), "21");
                RecordBussiness.addEventRecord("4", "TCDG", "TCDG", String.valueOf(mProduct.productId));
                // This overload sends no type. The answer goes through updateBillRechargeStatus,
                // with bSaleCaseStatus set so its sale-case branch runs.
                NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                        // The flag is set only for the duration of this synchronous call and
                        // cleared right after, so the call-setting chain, which never sets it,
                        // keeps reaching the transfer branch.
                        bSaleCaseStatus = true;
                        updateBillRechargeStatus(billRechargeUploadStatusResponse);
                        bSaleCaseStatus = false;
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 网络请求
     */
    private void requestOrderPkg() {
        GroupAction.updateFlowPackageOrder(CLASS_NAME,
                String.valueOf(mProduct.productId), "20");
        // Shares callBackOrder with the sale-case path, so both order kinds end in the same result
        // handling.
        NetmonitorManager.orderProdect(orderParm, callBackOrder);
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity without any request.
        if (v.getId() == R.id.btnTitleLeft) {
            finish();
        } else if (v.getId() == R.id.btnTitleRight) {
            // Each tap flips between cancel mode and normal mode. Leaving cancel mode hides the
            // order button and the month radios.
            bMenuClick = !bMenuClick;
            if (bMenuClick) {
                setRightButtonTextByString("取消");
                btn_function_order.setText("立即退订");
                btn_function_order.setVisibility(View.VISIBLE);
                // For an ordered product the effect choice follows unsubscribeEffectType with the
                // same mapping as for opening: 3 shows the radios with 1 preselected in the field,
                // 2 gives 3, and anything else gives 1.
                if (isOrdered) {
                    if (mProduct.unsubscribeEffectType == 3) { //可选
                        mInureType = 1;
                        ll_inure.setVisibility(View.VISIBLE);
                    } else { //固定
                        mInureType = (mProduct.unsubscribeEffectType == 2) ? 3 : 1;
                        ll_inure.setVisibility(View.GONE);
                    }
                }
            } else {
                setRightButtonTextByString("管理");
                btn_function_order.setVisibility(View.GONE);
                ll_inure.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.btn_function_order) {
            // preOrder reads mProduct, which is only set once the detail request has returned at
            // least one product.
            preOrder(); //套餐开通
        } else if (v.getId() == R.id.btn_settinng_refresh) {
            // The button is disabled and the icon spins while the settings reload; the chain ends
            // in updateBillRechargeStatus or a failure handler, each of which calls
            // stopAnimRefresh.
            startAnimRefresh();
            //网络请求
            NetmonitorManager.getCallSetting(mSettingClass, callBackGetSetting);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener: the class radios switch the shown product, and
        // the month radios set mInureType.
        if (checkedId == R.id.rb_class_one) {
            showProductInfo(0);
        } else if (checkedId == R.id.rb_class_two) {
            showProductInfo(1);
        } else if (checkedId == R.id.rbThisMonth) {
            // The month radios write 1 for this month and 3 for next month, the same values
            // showProductInfo derives from effectType.
            mInureType = 1;
        } else if (checkedId == R.id.rbNextMonth) {
            mInureType = 3;
        }
    }

    /**
     *  转接设置--开关监听事件
     */
    @Override
    public void onSettingSwitch(String name, final TransferSet set) {
        final DialogNormal dialog = new DialogNormal(FunctionOrderActivity.this);

        dialog.setTitle("温馨提示");
        String content;
        // The text depends on the setting class: REMIND uses only the switch name, and the other
        // class also uses mItemName. The delay hint is appended in both cases.
        if (mSettingClass == DialogTransferSet.REMIND) {
            content = getString(R.string.transfer_setting_close, name);
        } else {
            content = getString(R.string.transfer_setting_cancel, mItemName, name);
        }
        content += getString(R.string.setting_delay_hint);
        dialog.setContent(content);
        dialog.setLeftBtn(R.string.cenal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtn("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operation name is stored in a field because the success and failure toasts
                // of doTransferSet read it later.
                mOperationName = (mSettingClass == DialogTransferSet.REMIND) ? "关闭" : "取消";
                // Switching a setting off is sent with an empty password.
                doTransferSet("", set);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     *  转接设置--确认事件
     */
    @Override
    public void onSettingConfirm(String password, TransferSet set) {
        // DialogTransferSet supplies the password it collected; the operation name is set before
        // doTransferSet puts it into the loading tip.
        mOperationName = (mSettingClass == DialogTransferSet.REMIND) ? "开启" : "设置";
        doTransferSet(password, set);
    }

    /**
     *  转接设置
     */
    private void doTransferSet(String password, TransferSet set) {
        // The tip is built from mOperationName, so callers must set it first, as onSettingSwitch
        // and onSettingConfirm do.
        loadingView.setTipMsg("正在" + mOperationName);
        loadingView.start();
        mTransferType = set.transfer_type;    //设置的转接类型
        // The number is kept only when transfer_set is 1; any other value stores an empty string.
        mTransferNumber = (set.transfer_set == 1) ? set.transfer_num : "";   //设置的转接号码
        ArrayList<TransferSet> setList = new ArrayList<TransferSet>();
        setList.add(set);
        NetmonitorManager.doTransferSet(mSettingClass, password, setList, new RestCallBackLLms<TransferSetResponse>() {
            @Override
            public void success(TransferSetResponse response) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                // On success the loading view is restarted and the settings are queried again, so
                // the panel shows the server's new state.
                if (response.isSuccess()) {
                    ToastUtils.showToastShort(mOperationName + "成功！");
                    // This restart is matched by the stop in callBackGetSetting.
                    loadingView.start();
                    //网络请求
                    NetmonitorManager.getCallSetting(mSettingClass, callBackGetSetting);
                } else {
                    String msg = String.format("%s失败：%s！", mOperationName, response.returnInfo);
                    ToastUtils.showToastError(msg);
                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsg(error);
                stopAnimRefresh();
            }
        });
    }

    private void startAnimRefresh() {
        // The listener is removed and the button made non-clickable, so taps during a refresh
        // start no second request.
        btn_settinng_refresh.setOnClickListener(null);
        btn_settinng_refresh.setClickable(false);
        // The rotation restarts from level 0, and the first tick comes after mInterval ms.
        mDegree = 0;
        mHandler.postDelayed(mRefresh, mInterval);
    }

    private void stopAnimRefresh() {
        // Removing the callback stops the ticks, level 0 puts the icon back at its start angle,
        // and the listener is restored for the next refresh.
        mHandler.removeCallbacks(mRefresh);
        mRotateRefresh.setLevel(0);
        btn_settinng_refresh.setClickable(true);
        btn_settinng_refresh.setOnClickListener(this);
    }

    //***************************PAcKAGE Server Request Callback***************************//

    /**
     * 获取转接设置的回调
     */
    RestCallBackLLms<Get_CallSetting_Response> callBackGetSetting = new RestCallBackLLms<Get_CallSetting_Response>() {
        @Override
        public void success(Get_CallSetting_Response response) {
            if (loadingView != null) {
                loadingView.stop();
            }
            if (response.isSuccess()) {
                // The old list is cleared first and then replaced by the response's list, which
                // may be null; showCallSetting then skips the adapter.
                if (mTransferList != null) {
                    mTransferList.clear();
                }
                mTransferList = response.ldtxdto;
                tv_setting_title.setText(mItemName + "设置");
                // The status query that follows passes one of two fixed codes depending on the
                // setting class. Its answer reaches the transfer branch of
                // updateBillRechargeStatus because bSaleCaseStatus is false here, and that branch
                // builds the list adapter.
                tv_setting_hint.setText(mSettingHint);
                // 查询上传状态，按转接类型区分
                NetmonitorManager.billRechargeGetUploadStatus(
                        mSettingClass == DialogTransferSet.VOICE ? 17L : 18L,
                        new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse response) {
                        updateBillRechargeStatus(response);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
            } else {
                // On an unsuccessful answer no status query follows, so the refresh animation is
                // stopped here instead.
                ToastUtils.showToastError(response.returnInfo);
                stopAnimRefresh();
            }
        }

        @Override
        public void failure(RestError error) {
            if (loadingView != null) {
                loadingView.stop();
            }
            ConnectNetErrorShow.showErrorMsg(error);
            stopAnimRefresh();
        }
    };

    /**
     * 订购请求的回调
     */
    RestCallBackLLms<Order_Prodect_Response> callBackOrder = new RestCallBackLLms<Order_Prodect_Response>() {
        @Override
        public void success(Order_Prodect_Response response) {
            if (loadingView != null) {
                loadingView.stop();
            }
            if (response.isSuccess()) {
                // A successful order is reported with 99 before any screen change.
                GroupAction.updateFlowPackageOrder(CLASS_NAME, String.valueOf(mProduct.productId), "99");
                // A completion URL takes precedence: BASE_URL is prefixed to the URL returned by
                // PushUtil.replaceUrl, the web screen opens, and this activity closes.
                if (!TextUtils.isEmpty(response.complete_url)) {
                    Intent intent = new Intent(FunctionOrderActivity.this, ATWebActivity.class);
                    intent.putExtra("from", response.complete_page_title);
                    intent.putExtra("url", HttpGetConstast.BASE_URL + PushUtil.replaceUrl(FunctionOrderActivity.this, response.complete_url));
                    startActivity(intent);
                    finish();
                } else if (response.pageType == 2) {
                    String url;
                    // pageType 2 is checked only when complete_url is empty and opens
                    // pageType2ActivityUrl the same way.
                    Intent intent = new Intent(FunctionOrderActivity.this, ATWebActivity.class);
                    intent.putExtra("from", response.complete_page_title);
                    url = HttpGetConstast.BASE_URL + PushUtil.replaceUrl(FunctionOrderActivity.this, response.pageType2ActivityUrl);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    finish();
                } else {
                    LogUtils.d(TAG, "fasleMsg="+response.fasleMsg);
                    if (response.productInfo != null) {
                        LogUtils.d(TAG, "name="+response.productInfo.name+",inure_time="+response.productInfo.inure_time);
                    }
                    // A server message in fasleMsg is shown as is. Without one, the text is built
                    // from the product name and a month: the effect month when opening, the expiry
                    // month when cancelling, or empty when any of these is missing.
                    String resultDesc = response.fasleMsg;
                    if (TextUtils.isEmpty(resultDesc)) {
                        if (!isOrdered && response.productInfo != null && !TextUtils.isEmpty(response.productInfo.name)
                                && !TextUtils.isEmpty(response.productInfo.inure_time)) {
                            resultDesc = getString(R.string.msg_order_success, response.productInfo.name,
                                    dealTime(response.productInfo.inure_time));
                        } else if (isOrdered && response.productInfo != null && !TextUtils.isEmpty(response.productInfo.name)
                                && !TextUtils.isEmpty(response.productInfo.expire_time)) {
                            resultDesc = getString(R.string.msg_unorder_success, response.productInfo.name,
                                    dealTime(response.productInfo.expire_time));
                        } else {
                            resultDesc = "";
                        }
                    }
                    String resultTitle;
                    if (!isOrdered) {
                        resultTitle = "开通完成";
                    } else {
                        resultTitle = "退订完成";
                    }
                    // Besides the detailed text, the result screen gets a short line whose verb
                    // follows isOrdered.
                    String simpleHint = String.format("恭喜你，%s成功", !isOrdered ? "订购" : "退订");
                    ResultShowBean data = new ResultShowBean();
                    data.tcname = mProduct.productName;
                    data.tabItemBannerList = response.tabItemBannerList;
                    data.bannerRollTime = response.bannerRollTime;
                    data.resultShowInfo = resultDesc;
                    data.resultShowTitle = resultTitle;
                    // Without productInfo, the effect type sent to the result screen defaults to
                    // "1".
                    data.inure_type = response.productInfo != null ? String.valueOf(response.productInfo.inure_type) : "1";
                    data.showPic = true;
                    data.imageId = R.drawable.bl_order_right;
                    data.simpleHint = simpleHint;
                    // The share-success screen is chosen when isShareComplent is true; otherwise
                    // the normal result screen opens.
                    if (isShareComplent) {
                        IntentUtil.gotoResultShareSucess(FunctionOrderActivity.this, data);
                    } else {
                        IntentUtil.gotoResultShowView(FunctionOrderActivity.this, data);
                    }

                    // The activity closes after every successful order that reaches the result
                    // screen, as it does in both web branches.
                    finish();
                }
            } else {    //受理失败
                // A rejected order reports -99 with returnInfo, shows it on a result screen and
                // closes the activity.
                GroupAction.updateFlowPackageOrder(CLASS_NAME, String.valueOf(mProduct.productId), "-99", response.returnInfo);
                ResultShowBean data = new ResultShowBean();
                data.showPic = true;
                data.resultShowInfo = response.returnInfo;
                IntentUtil.gotoResultShowView(FunctionOrderActivity.this, data);
                finish();
            }
        }

        @Override
        public void failure(RestError error) {
            if (loadingView != null) {
                loadingView.stop();
            }
            ConnectNetErrorShow.showErrorMsg(error);
            // Only on a network failure does the activity stay open, with the error reported as
            // -99 and the refresh button reset.
            GroupAction.updateFlowPackageOrder(CLASS_NAME, String.valueOf(mProduct.productId), "-99", ConnectNetErrorShow.getErrorMsg(error.code));
            stopAnimRefresh();
        }
    };

    //************************Class*******************************//
    private class CheckDiscount implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checkbox's view id is the key into both maps, which is why every discount
            // checkbox needs a distinct id.
            int id = buttonView.getId();
            if (isChecked) {
                // The id must already be in mapAllSaleId before the box is checked;
                // showMoreDiscount puts it there before calling setChecked.
                mapSelectSaleId.put(id, mapAllSaleId.get(id));
                // In single-selection mode, checking one box clears every other selection. For
                // example, with boxes A, B and C, checking C removes A and B from mapSelectSaleId
                // and unchecks their views.
                if (!isMulti) { //不能多选
                    for (Map.Entry<Integer, Long> map_item : mapAllSaleId.entrySet()) {
                        int mapId = map_item.getKey().intValue();
                        if (mapId != id) {
                            LogUtils.d(TAG, "mapId.getId()==" + mapId);
                            // Unchecking a view here calls this listener again with false, which
                            // only removes from mapSelectSaleId. The mapAllSaleId iteration is
                            // therefore not modified while it runs.
                            mapSelectSaleId.remove(Integer.valueOf(mapId));
                            ((CheckBox) findViewById(mapId)).setChecked(false);
                        }
                    }
                }

                // mSaleInfo follows the box just checked, matched by sale id in mSaleList; its
                // effectType and desc are then used by the sale-case request and dialog.
                for (int i = 0; i < mSaleList.size(); i++) {
                    PackageSaleInfo sale = mSaleList.get(i);
                    if (mapAllSaleId.get(Integer.valueOf(id)).longValue()
                            == sale.flowProductDetailsSaleCaseId) {
                        mSaleInfo = sale;
                        break;
                    }
                }
            } else {
                // Unchecking removes only the selection; mSaleInfo keeps the last checked sale.
                mapSelectSaleId.remove(Integer.valueOf(id));
            }
        }
    }
}
