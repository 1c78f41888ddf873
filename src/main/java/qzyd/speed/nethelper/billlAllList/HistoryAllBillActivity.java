/*
 * Shows the bill detail categories for a month chosen from a row of month tabs, and opens the
 * per-category detail page for a tapped row. On create it either reuses the static cached index
 * response, or checks an upload status that leads either to fetching the index or to opening a
 * login dialog, depending on its ipc code. initShowMonth builds the month list from the response.
 * resetTab then lays out a window of up to four month tabs, and each radio button id doubles as an
 * index into displayChannel. The arrow images slide that window through mPos, and onActivityResult
 * reloads the index or finishes the page depending on what the child pages return.
 */
package qzyd.speed.nethelper.billlAllList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.MonthTab;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogLoginView;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.UserBillDetailIndexResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 历史账单查询列表页面
 */
public class HistoryAllBillActivity extends BaseActivity implements View.OnClickListener
{
    private ListView billItemList = null;
    private RadioGroup rgChannel  = null;
    private UserAllBillItemAdapter adapter;
    /**
     * Static, so the fetched index outlives this activity and later instances reuse it through
     * initData; here it is cleared only when the detail page comes back with result 100.
     */
    private static UserBillDetailIndexResponse response = null;
    private Context context;
    private String queryMonth;
    private LinearLayout hvChannel;
    private String queryType;
    private ImageView iv_billlist_left;
    private ImageView iv_billlist_right;
    private LinearLayout ll_content;
    private LinearLayout ll_year;
    private LoadingProgressDialog lp;
    /**
     * Offset of the first shown month within selectedChannel; the left arrow raises it and the
     * right arrow lowers it.
     */
    private int mPos = 0;
    private int mMonthCount = 4;//显示月份数量
    /**
     * Current tab window in reverse order of selectedChannel; tab index i shows
     * displayChannel.get(i).
     */
    private List<MonthTab> displayChannel = new ArrayList<>();
    private List<MonthTab> selectedChannel;
    private TextView tv_bill_refer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_bill_list);
        initTitle();
        initView();
        context = this;
        lp = new LoadingProgressDialog(this);
        // The dialog stays up through the request chain started by initData; each end of that
        // chain dismisses it, and a successful status with ipc 0 leaves it to the index request.
        lp.show();
        initData();
        RecordBussiness.addPageRecord("XDCX");
    }

    private void initData()
    {
        // A cached index skips both network calls.
        if (response != null)
        {
            initShowMonth();
        } else
        {
            NetmonitorManager.billRechargeGetUploadStatus(13L, new RestCallBackLLms<BillRechargeUploadStatusResponse>()
            {
                @Override
                public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse)
                {
                    updateBillRechargeStatus(billRechargeUploadStatusResponse);
                }

                @Override
                public void failure(RestError error)
                {
                    doOnError(error);
                }
            });
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle()
    {
        setLeftBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setTitleNameByString("详单查询");
        setRightButtonVisible(View.GONE);
    }

    private void initView()
    {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        hvChannel = (LinearLayout) findViewById(R.id.hvChannel);
        ll_year = (LinearLayout) findViewById(R.id.ll_year);
        rgChannel = (RadioGroup) findViewById(R.id.rgChannel);
        billItemList = (ListView) findViewById(R.id.billItemList);
        iv_billlist_left = (ImageView) findViewById(R.id.iv_billlist_left);
        iv_billlist_right = (ImageView) findViewById(R.id.iv_billlist_right);

        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // clearCheck in resetTab fires this listener with -1, and returning early avoids
                // indexing displayChannel with it.
                if (checkedId < 0)
                {
                    return;
                }
                if (displayChannel != null)
                {
                    // Works because resetTab gives each button an id equal to its position in
                    // displayChannel.
                    queryMonth = displayChannel.get(checkedId).getMonth();
                    // tv_bill_refer shows only for the tab whose getYearMonth equals the current
                    // yyyyMM from getNowMonth.
                    if (displayChannel.get(checkedId).getYearMonth().equals(getNowMonth()))
                    {
                        tv_bill_refer.setVisibility(View.VISIBLE);
                    } else
                    {
                        tv_bill_refer.setVisibility(View.GONE);
                    }
                }
                // The checked tab gets dark text on white, and every other tab gets gray text on
                // c3.
                for (int i = 0; i < displayChannel.size(); i++)
                {
                    if (i == checkedId)
                    {
                        RadioButton rb = (RadioButton) rgChannel.getChildAt(i);
                        rb.setTextColor(getResources().getColor(R.color.t_black_light));
                        rb.setBackgroundResource(R.color.c_white);
                    } else
                    {
                        RadioButton rb = (RadioButton) rgChannel.getChildAt(i);
                        rb.setTextColor(getResources().getColor(R.color.t_gray));
                        rb.setBackgroundResource(R.color.c3);
                    }
                }
            }
        });

        billItemList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // queryMonth is the checked tab's month, so the detail page shows the tapped
                // category for that month.
                queryType = adapter.getBossQueryId(position);
                Intent intent = new Intent(context, HistoryBillByTypeActivity.class);
                intent.putExtra("webToken", response.clientUnid);
                intent.putExtra("queryType", queryType);
                intent.putExtra("queryTypeName", adapter.getTitle(position));
                intent.putExtra("queryMonth", queryMonth);
                intent.putExtra("homeCityName", response.homeCityName);
                intent.putExtra("brandName", response.brandName);
                // Request code 1: onActivityResult reloads the whole index when this page returns
                // result 100.
                startActivityForResult(intent, 1);
            }
        });
        tv_bill_refer = (TextView) findViewById(R.id.tv_bill_refer);
    }

    private String getNowMonth()
    {
        // Compared as a plain string with each tab's getYearMonth.
        SimpleDateFormat s_format = new SimpleDateFormat("yyyyMM");
        Date d_date = new Date();
        return s_format.format(d_date);
    }

    private void initShowMonth()
    {
        lp.dismiss();
        selectedChannel = response.initSelectedChannel();
        ll_content.setVisibility(View.VISIBLE);
        hvChannel.setVisibility(View.VISIBLE);
        // Starts at offset mPos and checks the last tab, index 3, which after the reversal in
        // resetTab holds selectedChannel.get(mPos).
        resetTab(mPos, mMonthCount - 1);
        adapter = new UserAllBillItemAdapter(this, response.queryType);
        billItemList.setAdapter(adapter);
    }

    private void resetTab(int pos, int select_pos)
    {
        // Arrow visibility follows the window offset: at 0 only the left arrow shows, and at size
        // minus 4 only the right one. For example, with 12 months the left arrow hides once pos
        // reaches 8.
        if (pos == 0)
        {
            iv_billlist_left.setVisibility(View.VISIBLE);
            iv_billlist_right.setVisibility(View.INVISIBLE);
            iv_billlist_left.setOnClickListener(this);
        } else if (pos == selectedChannel.size() - mMonthCount)
        {
            iv_billlist_left.setVisibility(View.INVISIBLE);
            iv_billlist_right.setVisibility(View.VISIBLE);
            iv_billlist_right.setOnClickListener(this);
        } else
        {
            iv_billlist_left.setVisibility(View.VISIBLE);
            iv_billlist_right.setVisibility(View.VISIBLE);
            iv_billlist_left.setOnClickListener(this);
            iv_billlist_right.setOnClickListener(this);
        }
        displayChannel.clear();
        // Copies up to four months starting at pos and stops early at the end of the list; for
        // example, pos 2 with 12 months copies indices 2 to 5.
        for (int i = pos; i < mMonthCount + pos && i < selectedChannel.size(); i++)
        {
            displayChannel.add(selectedChannel.get(i));
        }
        // Reversal puts selectedChannel.get(pos) on the last tab; for example, indices 2..5 become
        // tabs showing 5, 4, 3, 2.
        Collections.reverse(displayChannel);
        // clearCheck notifies the listener with -1, which it ignores, before the old buttons are
        // removed.
        rgChannel.clearCheck();
        rgChannel.removeAllViews();
        for (int i = 0; i < displayChannel.size(); i++)
        {
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_rb_billlist, null);
            // Ids 0..n-1 let the check listener and rgChannel.check(select_pos) treat ids as
            // displayChannel indices.
            rb.setId(i);
            // Parsing drops any leading zero; for example, a month of "03" labels the tab 3月.
            rb.setText(Integer.parseInt(displayChannel.get(i).getMonth()) + "月");
            if (i == select_pos)
            {
                rb.setTextColor(getResources().getColor(R.color.t_black_light));
                rb.setBackgroundResource(R.color.c_white);
            }
            // Zero width with weight 1 splits the row evenly among the shown tabs.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            rgChannel.addView(rb, params);
        }
        // check also fires the listener, which sets queryMonth and the colors; the lines below set
        // queryMonth and the note again directly.
        rgChannel.check(select_pos);
        queryMonth = displayChannel.get(select_pos).getMonth();
        if (displayChannel.get(select_pos).getYearMonth().equals(getNowMonth()))
        {
            tv_bill_refer.setVisibility(View.VISIBLE);
        } else
        {
            tv_bill_refer.setVisibility(View.GONE);
        }
    }

    private void dealWithIpc(BillRechargeUploadStatusResponse uploadStatusResponse)
    {
        // Only ipc 0 goes on to the index query, and 1 to 3 open the login dialog. Any other value
        // does nothing more, since updateBillRechargeStatus has already dismissed the loading
        // dialog.
        switch (uploadStatusResponse.ipc)
        {
            case 0:
                // Queries with the clientUnid from the status response; a successful answer is
                // cached and then the tabs are built.
                NetmonitorManager.queryUserBillDetailIndex(uploadStatusResponse.clientUnid, "", "", new RestCallBackLLms<UserBillDetailIndexResponse>()
                {
                    @Override
                    public void success(UserBillDetailIndexResponse userBillDetailIndexResponse)
                    {
                        lp.dismiss();
                        if (userBillDetailIndexResponse != null)
                        {
                            // Stored in the static cache only after the success check.
                            if (userBillDetailIndexResponse.isSuccess())
                            {
                                response = userBillDetailIndexResponse;
                                initShowMonth();
                            } else
                            {
                                ToastUtils.showToastShort(userBillDetailIndexResponse.returnInfo);
                            }
                        }
                    }

                    @Override
                    public void failure(RestError error)
                    {
                        lp.dismiss();
                        ConnectNetErrorShow.showErrorMsg(error);
                    }
                });
                break;
            case 1:
            case 2:
            case 3:
                Intent intent = new Intent(this, DialogLoginView.class);
                intent.putExtra("ipc", uploadStatusResponse.ipc);
                // Request code 0: onActivityResult shows the months when the dialog returns result
                // 1.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_OK from any child finishes this page, yet the switch below still runs.
        if (resultCode == RESULT_OK)
        {
            finish();
        }
        switch (requestCode)
        {
            case 0:
                if (resultCode == 1)
                {
                    initShowMonth();
                }
                break;
            case 1:
                // 100 is the result HistoryBillByTypeActivity sets for return code 40000; dropping
                // the cache makes initData fetch the status and index again.
                if (resultCode == 100)
                {
                    response = null;
                    initData();
                }
                break;
        }
    }

    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse)
    {
        // The dialog stays up only for a successful status with ipc 0, because the index request
        // that follows dismisses it itself.
        if (!uploadStatusResponse.isSuccess() || uploadStatusResponse.ipc != 0)
        {
            lp.dismiss();
        }
        if (uploadStatusResponse.isSuccess())
        {
            dealWithIpc(uploadStatusResponse);
        } else
        {
            ToastUtils.showToastShort(context, uploadStatusResponse.returnInfo);
        }
    }

    /**
     * Lets other code read or replace the cached index shared by all instances of this page.
     */
    public static UserBillDetailIndexResponse getResponse()
    {
        return response;
    }

    public static void setResponse(UserBillDetailIndexResponse response)
    {
        HistoryAllBillActivity.response = response;
    }

    private void doOnError(RestError error)
    {
        lp.dismiss();
        ConnectNetErrorShow.showErrorMsg(error);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_billlist_left)
        {
            // The left arrow moves the window to higher indices of selectedChannel and checks tab
            // 0, the highest index shown; for example, pos 0 to 1 shows indices 1..4 and checks
            // index 4.
            mPos++;
            resetTab(mPos, 0);
        } else if (v.getId() == R.id.iv_billlist_right)
        {
            // The right arrow moves back and checks tab 3, which holds selectedChannel.get(mPos).
            mPos--;
            resetTab(mPos, mMonthCount - 1);
        }
    }
}
