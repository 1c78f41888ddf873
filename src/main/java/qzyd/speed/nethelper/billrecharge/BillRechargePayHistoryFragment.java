/*
 * Fragment that shows one list of bill recharge history records in a
 * BillRechargeHistoryLayoutView. The list has to be set through setBillRechargeHistoryDatas before
 * the view is created, because onCreateView is the only place that passes it to the layout view.
 */
package qzyd.speed.nethelper.billrecharge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BillRechargeHistoryData;

public class BillRechargePayHistoryFragment extends Fragment{

    private View mView;
    private BillRechargeHistoryLayoutView rechargeHistoryLayoutView;

    /**
     * Starts empty, so a fragment given no data shows an empty list.
     */
    private ArrayList<BillRechargeHistoryData> billRechargeHistoryDatas=new ArrayList<>();

    public List<BillRechargeHistoryData> getBillRechargeHistoryDatas() {
        return billRechargeHistoryDatas;
    }

    /**
     * Keeps a reference to the caller's list itself. Setting or changing it after onCreateView has
     * run does not reach the layout view, since setInit runs only there.
     */
    public void setBillRechargeHistoryDatas(ArrayList<BillRechargeHistoryData> billRechargeHistoryDatas) {
        this.billRechargeHistoryDatas = billRechargeHistoryDatas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bill_recharge_pay_history_fragment, null);
        init();
        setInit();
        return mView;
    }

    /**
     * 各种控件
     *
     */
    private void init() {
        rechargeHistoryLayoutView=(BillRechargeHistoryLayoutView)mView.findViewById(R.id.order_view);
    }

    /**
     * 各种控件数据设置
     *
     */
    private void setInit() {
        rechargeHistoryLayoutView.updateListData(billRechargeHistoryDatas);
    }
}
