/*
 * Shows a user's ordered products in a list and lets each row start an unsubscribe.
 * loadOrderBussinessData builds the adapter with callBackListener, and rows call doWork with a
 * flag and the product. doWork builds a confirm dialog. Its confirm click sends a personal or a
 * family unsubscribe request, depending on whether friend_phone is set. On a successful reply the
 * product is removed from data and the adapter is refreshed. The friend phone and home city must
 * be set before loading, because they are handed to the adapter only at that point.
 */
package qzyd.speed.nethelper.orderBussiness;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.OrderBussinessListAdapter2;
import qzyd.speed.nethelper.beans.UserOrderBussiness;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.UnsubscribeProductRequest;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

/** 业务订购列表界面，支持退订操作 */
public class UserOrderBussinessView2 extends BaseLinearLayout {

    /**
     * Flag value for doWork; together with a product change_type of 0 it shows the dialog's radio
     * group and starts insureType at 1.
     */
    public static final int HAS_PREUNSUBSCRIBE = 1;
    
    /**
     * Flag value for doWork that shows the dialog without the radio group, so insureType stays 0.
     */
    public static final int NO_PREUNSUBSCRIBE = 0;
    
    private ListView historyListView;

    private OrderBussinessListAdapter2 adapter;

    private Context mContext;
    
    private DialogNormal dialogNormal;
    
    /**
     * Value sent as inureType. It is reset to 0 for each dialog; when the radio group is shown it
     * is set to 1 and then overwritten by the dialog's getEffect callback, so the confirm click
     * reads the latest choice.
     */
    private int insureType;
    
    /**
     * Product id of the request in flight, which the success callbacks match list items against;
     * as a single field it holds the id from the most recent confirm click.
     */
    private String dealProductId;
    
    private TextView viewTitle;
    
    /**
     * When null or empty, the confirm click uses the personal unsubscribe call; otherwise it uses
     * the family call with this number as member_phone.
     */
    private String friend_phone;
    private String home_city;
    
    public String getFriend_phone() {
        return friend_phone;
    }

    public void setFriend_phone(String friend_phone) {
        this.friend_phone = friend_phone;
    }
    
    public String getHome_city() {
        return home_city;
    }

    public void setHome_city(String home_city) {
        this.home_city = home_city;
    }

    /**
     * List last passed to loadOrderBussinessData; it is null until then, and items are removed
     * from it after a successful unsubscribe.
     */
    private ArrayList<UserOrderBussiness> data;

    @Override
    protected void initDate(Context mContext) {

    }
    
    public UserOrderBussinessView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView(context);

    }

    public UserOrderBussinessView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public UserOrderBussinessView2(Context context)
    {
        super(context);
        mContext = context;
        initView(context);
    }
    
    /**
     * 带标题的构造方法
     * @param context
     * @param title 界面标题
     */
    public UserOrderBussinessView2(Context context,String title)
    {
        super(context);
        mContext = context;
        viewTitle.setText(title);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.layout_order_bussiness_view;
    }

    @Override
    protected void addListener(Context mContext) {

    }

    @Override
    protected void initView(Context mContext) {
        historyListView = (ListView) findViewById(R.id.historyListView);
        viewTitle = (TextView)findViewById(R.id.viewTitle);
    }
    
    /** 加载界面数据
     * @param page 界面类型
     * @param data 数据list
     * */
    public void loadOrderBussinessData(ArrayList<UserOrderBussiness> data,int page){
        // A new adapter is made on each load, so it gets the friend phone and home city set before
        // this call; later setter calls do not reach it.
        adapter = new OrderBussinessListAdapter2(mContext,data,callBackListener,page);
        adapter.setFriend_phone(friend_phone);
        adapter.setHome_city(home_city);
        this.data = data;
        historyListView.setAdapter(adapter);
    }
    
    /**
     * 遍历list是否有需要显示退订按钮的业务
     * @return true表示有
     */
    public boolean checkHasUnsubscribe(){
        boolean result = false;
        // An empty or missing list yields false; otherwise the loop stops at the first item whose
        // isShowUnsubscribeButton is 1, e.g. flags 0,1,0 return true after the second item.
        if(!CommhelperUtil.isEmpty(data))
        {
            for(UserOrderBussiness mUserOrderBussiness : data)
            {
                if(mUserOrderBussiness.isShowUnsubscribeButton == 1)
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    public void showUnsubscribeOrNot(boolean isVisit){
        // adapter exists only after loadOrderBussinessData, so this must be called after it.
        adapter.setUnsubscribeBtnVisible(isVisit);
    }
    
    /** 列表项退订回调：弹出确认对话框并发起退订请求 */
    private ICallBackListener callBackListener = new ICallBackListener() {

        @Override
        public void doWork(int flag, Object object) {
            // object must be a UserOrderBussiness, or the cast throws ClassCastException.
            final UserOrderBussiness product = (UserOrderBussiness) object;
            dialogNormal = new DialogNormal(mContext);
            dialogNormal.setTitle("温馨提示");
            insureType = 0;
            // Any other flag leaves the radio group untouched and insureType at 0.
            switch (flag) {
                case NO_PREUNSUBSCRIBE:
                    dialogNormal.setRadigGround(false);
                    break;
                case HAS_PREUNSUBSCRIBE:
                    if(product.change_type == 0) {
                        dialogNormal.setRadigGround(true);
                        insureType = 1;
                        dialogNormal.setOngetEffectListener(new DialogNormal.OngetEffectListener() {

                            @Override
                            public void getEffect(int insureType) {
                                // Writes the outer field, not the parameter, so the later confirm
                                // click sends the user's choice.
                                UserOrderBussinessView2.this.insureType = insureType;
                            }
                        });
                    }
                    else{
                        dialogNormal.setRadigGround(false);
                    }
                    break;
            }
             /** 确定按钮点击事件 */
            dialogNormal.setRightBtn("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogNormal.dismiss();
                    showProgressDialog("正在处理中");
                      
                    /** 本次取消的id */
                    dealProductId = product.productId;
                    /** 请求数据 */
                    UnsubscribeProductRequest request = new UnsubscribeProductRequest(mContext);
                    request.productId = product.productId;
                    // subscriptionId is held as a string and must be a decimal number, or
                    // Long.parseLong throws NumberFormatException before any request is sent.
                    request.subscriptionId = Long.parseLong(product.subscriptionId);
                    request.inureType = insureType;
                    // An empty friend phone picks the personal endpoint, which still receives
                    // friend_phone and home_city as arguments. A set phone picks the family
                    // endpoint, which gets them on the request along with the product name.
                    if(TextUtils.isEmpty(friend_phone)){
                        /** 请求网络 */
                        NetmonitorManager.unsubscribeProduct(request,friend_phone,home_city, new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse response) {
                                dismisProgressDialog();
                                if (response.isSuccess()) {
                                    /** 从data中找出取消的那条数据 */
                                    UserOrderBussiness tmp = null;
                                    // The loop does not break, so if several items share the id,
                                    // the last match is removed; with no match tmp stays null and
                                    // the list is unchanged.
                                    for (UserOrderBussiness product : UserOrderBussinessView2.this.data) {
                                        if (product.productId.equals(dealProductId)) {
                                            tmp = product;
                                        }
                                    }
                                    /** 从数据集中移除该条数据 */
                                    UserOrderBussinessView2.this.data.remove(tmp);
                                    // Tells the adapter its rows changed so the removed product
                                    // disappears from the list.
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // On a business failure the list is kept and the server's
                                    // returnInfo is shown.
                                    ToastUtils.showToastShort(mContext,response.returnInfo);
                                }
                            }
        
                            @Override
                            public void failure(RestError error) {
                                dismisProgressDialog();
                                // A request failure only dismisses the progress dialog and shows
                                // the error message; the list is not touched.
                                ToastUtils.showToastShort(error.msg);
                            }
        
                        });
                    }else{
                        request.member_phone = friend_phone;
                        request.productName = product.name;
                        request.home_city = home_city;
                        /** 请求网络 */
                        NetmonitorManager.unFamilysubscribeProduct(request, new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse response) {
                                dismisProgressDialog();
                                if (response.isSuccess()) {
                                    /** 从data中找出取消的那条数据 */
                                    UserOrderBussiness tmp = null;
                                    // Same removal as the personal path, matching on
                                    // dealProductId.
                                    for (UserOrderBussiness product : UserOrderBussinessView2.this.data) {
                                        if (product.productId.equals(dealProductId)) {
                                            tmp = product;
                                        }
                                    }
                                    /** 从数据集中移除该条数据 */
                                    UserOrderBussinessView2.this.data.remove(tmp);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    ToastUtils.showToastShort(mContext,response.returnInfo);
                                }
                            }
        
                            @Override
                            public void failure(RestError error) {
                                dismisProgressDialog();
                                ToastUtils.showToastShort(error.msg);
                            }
        
                        });
                    }
                }

            });
            /** 取消按钮点击事件 */
            dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogNormal.dismiss();

                }
            });
            // Dialog text comes from the product's own unsubscribe message and hint.
            dialogNormal.setContent(product.unsubscribeMessage, product.unsubscribeHint);
            dialogNormal.show();
        }
    };

}
