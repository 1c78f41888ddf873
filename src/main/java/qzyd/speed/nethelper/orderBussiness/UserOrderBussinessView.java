/*
 * Shows one tab's list of a single category of the user's subscribed items, with unsubscribe per
 * item. The activity creates it with a title and then passes it a list through
 * loadOrderBussinessData, which keeps that list and wraps it in a new adapter wired to
 * callBackListener. When callBackListener is invoked with an item, a confirmation dialog appears.
 * Confirming sends the unsubscribe request and, on success, removes the item from the kept list
 * and refreshes the adapter. checkHasUnsubscribe and showUnsubscribeOrNot let the activity read
 * and drive the unsubscribe state.
 */
package qzyd.speed.nethelper.orderBussiness;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.OrderBussinessListAdapter;
import qzyd.speed.nethelper.beans.UserOrderBussiness;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;

public class UserOrderBussinessView extends BaseLinearLayout{

    private ListView historyListView;
    private OrderBussinessListAdapter adapter;
    private TextView viewTitle;
    /**
     * List last passed to loadOrderBussinessData, null until then. A successful unsubscribe
     * removes the matching item from it in place.
     */
    private ArrayList<UserOrderBussiness> data;
    private DialogNormal dialogNormal;
    /**
     * Product id of the pending unsubscribe. The success callback uses it to find the item in
     * data.
     */
    private String dealProductId;

    private Context mContext;

    /**
     * The title is set right after super(context), so viewTitle must already be bound through
     * initView by then.
     */
    public UserOrderBussinessView(Context context, String title) {
        super(context);
        mContext = context ;
        viewTitle.setText(title);
    }

    @Override
    protected void initDate(Context context) {

    }

    @Override
    protected void addListener(Context context) {

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.layout_order_bussiness_view;
    }

    @Override
    protected void initView(Context context) {
        historyListView = (ListView) findViewById(R.id.historyListView);
        viewTitle = (TextView) findViewById(R.id.viewTitle);
    }

    /**
     * Each call creates a fresh adapter over the given list. The same list is kept for
     * checkHasUnsubscribe and for removal after an unsubscribe.
     */
    public void loadOrderBussinessData(ArrayList<UserOrderBussiness> data){
        adapter = new OrderBussinessListAdapter(mContext,data,callBackListener);
        this.data = data;
        historyListView.setAdapter(adapter);
    }

    /**
     * The flag argument is ignored. object must be a UserOrderBussiness, or the cast throws
     * ClassCastException.
     */
    private ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object object) {
            final UserOrderBussiness product = (UserOrderBussiness)object ;
            dialogNormal = new DialogNormal(mContext);
            dialogNormal.setTitle("温馨提示");
            dialogNormal.setRightBtn("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogNormal.dismiss();

                    showProgressDialog("正在处理中");
                    dealProductId = product.productId ;

                    // subscriptionId must parse as a decimal long; otherwise Long.parseLong throws
                    // NumberFormatException and no request is sent.
                    NetmonitorManager.unsubscribeProduct(product.productId,Long.parseLong(product.subscriptionId), new RestCallBackLLms<BaseResponse>() {
                        @Override
                        public void success(BaseResponse openCardApplyResponse) {

                            dismisProgressDialog();

                            if (openCardApplyResponse.isSuccess()){
                                UserOrderBussiness tmp = null ;
                                // If several items share the productId, the last one is removed.
                                // If none matches, tmp stays null, and remove(null) removes
                                // nothing unless the list holds a null.
                                for (UserOrderBussiness product:data){
                                    if(product.productId.equals(dealProductId)){
                                        tmp = product ;
                                    }
                                }
                                data.remove(tmp);
                                adapter.notifyDataSetChanged();

                            }else{
                                ToastUtils.showToastShort(mContext,openCardApplyResponse.returnInfo);
                            }

                        }

                        @Override
                        public void failure(RestError error) {
                            dismisProgressDialog();
                            ConnectNetErrorShow.showErrorMsg(error);
                        }
                    });
                }
            });
            dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogNormal.dismiss();
                }
            });
            dialogNormal.setContent("您是否退订"+product.name);
            dialogNormal.show();
        }
    };

    /**
     * Returns true as soon as one item has isShowUnsubscribeButton equal to 1. Returns false when
     * CommhelperUtil.isEmpty reports data empty or when no item qualifies.
     */
    public boolean checkHasUnsubscribe (){
        boolean hasUnsubscribe =false;
        if(!CommhelperUtil.isEmpty(data)){
            for(UserOrderBussiness bussiness:data){
                if(bussiness.isShowUnsubscribeButton ==1){
                    hasUnsubscribe=true;
                    break;
                }
            }
        }
        return hasUnsubscribe ;
    }

    public void showUnsubscribeOrNot(boolean visible){
        // 该类型没有加载过数据时没有适配器
        if (adapter != null) {
            adapter.setUnsubscribeBtnVisible(visible);
        }
    }

}
