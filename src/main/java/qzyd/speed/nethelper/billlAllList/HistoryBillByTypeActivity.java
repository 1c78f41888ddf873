/*
 * Shows the bill entries of one category for one month, fetched with the token, type and month
 * passed in by the list page. They appear under a header with the login phone number, brand, city
 * and profile picture. initData reads the extras, requests the list, and hands a successful
 * response to showData, which builds the adapter and the billing period title. For type "2" it
 * also loads phone contacts for the adapter and adds a search button that passes the loaded
 * response on. A failed response with return code 40000 ends the page with result 100, which makes
 * the list page refetch its index.
 */
package qzyd.speed.nethelper.billlAllList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.database.ContactDBHelper;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.UserBillDetailListResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 历史账单条目明细页面
 */
public class HistoryBillByTypeActivity extends BaseActivity implements View.OnClickListener
{

    private ListView billItemList = null;
    private UserBillByTypeItemAdapter adapter;
    private UserBillDetailListResponse response;

    private Context context;
    PersonalModel mUserInfo;

    private TextView viewTitle;
    private TextView tv_phone, user_brand, user_loc;
    private ImageView iv_head;
    private ImageView iv_choice;
    private TextView no_entry_data;
    private LoadingProgressDialog lp;
    private String brandName;
    private String homeCityName;
    private String queryType;
    private String queryMonth;
    private String queryTypeName;
    private String webToken;
    /**
     * Contact names loaded only for type "2" and given to the adapter by checkContactName.
     */
    private HashMap  contacgMap;
    private final String CLASS_NAME="详单查询";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_bill_list_by_type);
        initTitle();
        initView();
        context = this;
        lp = new LoadingProgressDialog(this);
        lp.show();
        initData();
    }

    private void initTitle()
    {
        backNull();
        setLeftBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setRightButtonVisible(View.GONE);
    }

    private void initData()
    {
        brandName = getIntent().getStringExtra("brandName");
        homeCityName = getIntent().getStringExtra("homeCityName");
        // Header shows the login phone number and the brand and city passed in by the list page.
        tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(context));
        user_brand.setText(brandName);
        user_loc.setText(homeCityName);

        queryTypeName = getIntent().getStringExtra("queryTypeName");
        setTitleNameByString(queryTypeName);

        queryMonth = getIntent().getStringExtra("queryMonth");
        queryType = getIntent().getStringExtra("queryType");
        webToken = getIntent().getStringExtra("webToken");

        // queryType must be present in the extras, since equals is called on it directly.
        if (queryType.equals("2"))
        {
            contacgMap = ContactDBHelper.readNameAndNumberNoPinyin(context);
            // The adapter does not exist yet at this point, so this call does nothing; the call in
            // showData applies the contacts.
            checkContactName();

            setRightButtonVISIBLE();
            setRightButtonIcon(R.color.transparent);
            setRightButtonPadding(10, 0, 10, 0);
            setRightButtonTextByStringSize("查找", 16);
            setRightBtnListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, HistoryCallSearchActivity.class);
                    // Passes whatever response holds at tap time, which is null before the list
                    // request returns.
                    intent.putExtra("LLMS_DATA", response);
                    intent.putExtra("queryMonth",queryMonth);
                    startActivity(intent);
                }
            });
        }

        // Event 01 marks the start of the request, and the callback follows with 99 on success or
        // -99 with the error text.
        GroupAction.updateXDCXEvent(CLASS_NAME,"01");

        NetmonitorManager.queryUserBillDetailList(webToken, queryType, queryMonth, new RestCallBackLLms<UserBillDetailListResponse>()
        {
            @Override
            public void success(UserBillDetailListResponse userBillDetailListResponse)
            {
                lp.dismiss();
                if (userBillDetailListResponse != null)
                {
                    // Stored even when unsuccessful, so the search button also receives a failed
                    // response.
                    response = userBillDetailListResponse;
                    if (userBillDetailListResponse.isSuccess())
                    {
                        showData();

                        GroupAction.updateXDCXEvent(CLASS_NAME,"99");
                    } else
                    {
                        setVisivityFlag(false);
                        GroupAction.updateXDCXEvent(CLASS_NAME,"-99",response.returnInfo);
                        ToastUtils.showToastShort(userBillDetailListResponse.returnInfo);
                        // 40000 leads the list page to clear its cached index and reload, through
                        // result 100 in its onActivityResult.
                        if (userBillDetailListResponse.returnCode.equals("40000"))
                        {
                            setResult(100);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void failure(RestError error)
            {
                lp.dismiss();
                setVisivityFlag(false);
                ToastUtils.showToastShort(error.msg);
                GroupAction.updateXDCXEvent(CLASS_NAME,"-99",ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    private void setVisivityFlag(boolean flag)
    {
        // Exactly one of the list and the empty-state text is visible.
        billItemList.setVisibility(flag ? View.VISIBLE : View.GONE);
        no_entry_data.setVisibility(!flag ? View.VISIBLE : View.GONE);
    }

    private void checkContactName()
    {
        // Needs both the adapter and the contact map; of its two callers, only the one in showData
        // runs after the adapter exists.
        if (adapter != null && contacgMap != null)
        {
            adapter.setContacts(contacgMap);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {

    }

    private void initView()
    {
        billItemList = (ListView) findViewById(R.id.billItemList);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        user_brand = (TextView) findViewById(R.id.user_brand);
        user_loc = (TextView) findViewById(R.id.user_loc);
        viewTitle = (TextView) findViewById(R.id.viewTitle);
        iv_choice = (ImageView) findViewById(R.id.iv_choice);

        no_entry_data = (TextView) findViewById(R.id.no_entry_data);
        loadSystemConfig();
    }

    /**
     * description: load the saved user profile and show its head portrait
     */
    public void loadSystemConfig()
    {

        // With no saved profile, mUserInfo stays null and iv_head keeps its layout image.
        String json = ShareManager.getValue(App.context, Constants.USER_PROFILE);
        if (!TextUtils.isEmpty(json))
        {
            mUserInfo = JSON.parseObject(json, PersonalModel.class);
        }

        if (mUserInfo != null)
        {
            if (!TextUtils.isEmpty(mUserInfo.getHeadPortrait()))
            {
                // The saved URL goes through PushUtil.replaceUrl before loading, and an empty one
                // falls back to the bundled head drawable.
                ImageLoader.loadImage(PushUtil.replaceUrl(this, mUserInfo.getHeadPortrait()), iv_head);
            } else
            {
                Glide.with(this).load(R.drawable.head).into(iv_head);
            }
        }
    }


    private void showData()
    {
        // queryType is parsed to an int here, so it must be numeric; a null response.data counts
        // as empty in the check below.
        adapter = new UserBillByTypeItemAdapter(context, Integer.valueOf(queryType), response.data, response.iconList);
        checkContactName();
        billItemList.setAdapter(adapter);
        if (response.data != null && response.data.size() > 0)
        {
            setVisivityFlag(true);
        } else
        {
            setVisivityFlag(false);
        }
        int textColor = getResources().getColor(R.color.t_black_dark);
        String beginDate = dealShowBillDate(response.billStartDate);
        String endDate = dealShowBillDate(response.billEndDate);
        // The title reads 账期日 start 至 end, with both dates reformatted by dealShowBillDate.
        String desc = String.format("账期日%s至%s", beginDate, endDate);
        int begin_index = desc.indexOf(String.valueOf(beginDate));
        int end_index = desc.indexOf(String.valueOf(endDate));
        SpannableString spanText = new SpannableString(desc);
        viewTitle.setText(spanText);
    }

    private String dealShowBillDate(String time)
    {
        // Null or empty input comes back unchanged, and only 8-character values are split; for
        // example, "12345678" becomes "1234-56-78", while any other length is returned as is.
        if (TextUtils.isEmpty(time))
        {
            return time;
        } else
        {
            if (time.length() == 8)
            {
                return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
            }
        }
        return time;
    }


}
