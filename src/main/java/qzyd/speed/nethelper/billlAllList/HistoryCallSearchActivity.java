/*
 * Shows the call-detail rows passed in the launching intent and lets the user narrow them by a
 * number substring or by a day-of-month range. onCreate wires the views, then initData reads the
 * response and the contact map and calls showData. Every later filter builds a new list from the
 * full response.data and hands it to showData, which replaces the adapter and rewrites the
 * billing-period header. The two tabs only swap which input panel is visible, while the day fields
 * refilter on every edit.
 */
package qzyd.speed.nethelper.billlAllList;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.database.ContactDBHelper;
import qzyd.speed.nethelper.https.response.UserBillDetailListResponse;
import qzyd.speed.nethelper.utils.ToastUtils;

public class HistoryCallSearchActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText etSearch;
    /**
     * Full, unfiltered response from the intent, and every filter starts from its data, so filters
     * never stack on each other. showData also reads its iconList and bill dates, so it has to be
     * set before showData runs.
     */
    private UserBillDetailListResponse response;
    private Button btn_search;
    private ListView billItemList;
    private TextView viewTitle;
    public int index = 0;
    private TextView searchDate, searchNum;
    private int bmpW, offset, count = 2;
    private View searchInputNumView, searchSelectDateView;
    private UserBillByTypeItemAdapter adapter;
    /**
     * Contact map read once in initData and handed to each new adapter so that numbers can be
     * shown as names.
     */
    private HashMap contacgMap;
    private EditText et_start_time, et_end_time;
    private TextView queryMonthTxt;
    /**
     * Month text from the intent, shown with a leading zero removed and the month character
     * appended.
     */
    private String queryMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_history_call_search);
        // initView has to run before initData, because initData may call showData, which needs
        // billItemList and viewTitle.
        initTitle();
        initView();
        initData();

        et_start_time = (EditText)findViewById(R.id.et_start_time);
        et_end_time = (EditText)findViewById(R.id.et_end_time);
        etSearch = (EditText) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        searchInputNumView = findViewById(R.id.searchInputNumView);
        searchSelectDateView = findViewById(R.id.searchSelectDateView);

        // The watchers are attached after initData has shown the full list, so the first display
        // is not filtered.
        et_start_time.addTextChangedListener(inputTimeChange);
        et_end_time.addTextChangedListener(inputTimeChange);

        queryMonthTxt = (TextView)findViewById(R.id.queryMonth);
        queryMonth = getIntent().getStringExtra("queryMonth");
        // Only the second character is kept, so "07" becomes "7"; a value without a leading zero
        // stays as given.
        if(!TextUtils.isEmpty(queryMonth) && queryMonth.startsWith("0")){
            queryMonth = queryMonth.substring(1,2);
        }
        queryMonthTxt.setText(queryMonth + "月");
    }

    /**
     * Any edit to either day field, including clearing it, reruns the day-range filter.
     */
    TextWatcher inputTimeChange = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
           queryByTime();
        }
    };

    /**
     * Keeps the rows whose day falls in the inclusive range typed in the two fields, with an empty
     * start counting as 1 and an empty end as 31. For example, start "5" with an empty end keeps
     * the rows whose day is 5 through 31.
     */
    private void queryByTime(){
        String start = et_start_time.getText().toString();
        String end = et_end_time.getText().toString();

        if(TextUtils.isEmpty(start)){
            start = "1";
        }
        if(TextUtils.isEmpty(end)){
            end = "31";
        }
        Integer s = Integer.valueOf(start);
        Integer e = Integer.valueOf(end);
        Integer day = 0;
        // A reversed range only shows a toast and leaves the list as it was.
        if(s > e){
            ToastUtils.showToastShort(this,"起始时间必须大于截止时间");
        }else{
            try {
                List<List> tmp = new ArrayList<List>();
                for(List<String> item: response.data){
                    // The day is read from characters 3 and 4 of column 3, the column that the
                    // type-2 adapter shows as the row's time.
                    day = Integer.valueOf(item.get(3).substring(3,5));
                    if(day >= s && day <= e){
                        tmp.add(item);
                    }
                }
                showData(tmp);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void initTitle() {
        setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setRightButtonVisible(View.GONE);
    }

    private void initData() {
        setTitleNameByString("通话详单");
        response = (UserBillDetailListResponse) getIntent().getSerializableExtra("LLMS_DATA");
        contacgMap = ContactDBHelper.readNameAndNumberNoPinyin(context);
        // Without a response nothing is listed and the header keeps its layout text.
        if (response != null) {
            showData(response.data);
        }
    }

    private void checkContactName() {
        if (adapter != null && contacgMap != null) {
            adapter.setContacts(contacgMap);
            adapter.notifyDataSetChanged();
        }
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void initView() {
        billItemList = (ListView) findViewById(R.id.billItemList);
        viewTitle = (TextView) findViewById(R.id.viewTitle);
        searchDate = (TextView) findViewById(R.id.searchDate);
        searchNum = (TextView) findViewById(R.id.searchNum);
        searchDate.setOnClickListener(this);
        searchNum.setOnClickListener(this);
    }

    /**
     * Turns an 8-character yyyyMMdd value into yyyy-MM-dd, so "12345678" becomes "1234-56-78"; any
     * other length, an empty string or null comes back unchanged.
     */
    private String dealShowBillDate(String str) {
        if (TextUtils.isEmpty(str)) { return str; }
        // yyyyMMdd -> yyyy-MM-dd
        if (str.length() == 8) {
            return str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8);
        } else {
            return str;
        }
    }

    private void showData(List<List> data) {
        // A fresh type-2 adapter is built for every call, so a filter result replaces the list
        // rather than adding to it, and the contact names have to be applied again.
        adapter = new UserBillByTypeItemAdapter(context, 2, data, response.iconList);
        checkContactName();
        billItemList.setAdapter(adapter);
        int dateColor = 0xff2d6483;
        String beginDate = dealShowBillDate(response.billStartDate);
        String endDate = dealShowBillDate(response.billEndDate);
        // The header holds both billing-period dates, which are found again by indexOf so they can
        // be drawn in dateColor. If the two dates are equal, both spans land on the first
        // occurrence.
        String desc = String.format("账期日%s至%s", beginDate, endDate);
        // A null date is formatted as "null" in desc, so its position is forced to -1 and no span
        // is set for it.
        int posBeginDate = beginDate == null ? -1 : desc.indexOf(beginDate);
        int posEndDate = endDate == null ? -1 : desc.indexOf(endDate);
        SpannableString spanText = new SpannableString(desc);
        if (posBeginDate >= 0) {
            spanText.setSpan(new ForegroundColorSpan(dateColor), posBeginDate, posBeginDate + beginDate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (posEndDate >= 0) {
            spanText.setSpan(new ForegroundColorSpan(dateColor), posEndDate, posEndDate + endDate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewTitle.setText(spanText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two tabs swap which input panel is visible and trade the gray and white styling
            // between them. They do not change the list.
            case R.id.searchNum:
                //手机号
                searchInputNumView.setVisibility(View.VISIBLE);
                searchSelectDateView.setVisibility(View.GONE);
                searchDate.setTextColor(getResources().getColor(R.color.t_gray));
                searchDate.setBackgroundResource(R.color.c3);
                searchNum.setTextColor(getResources().getColor(R.color.t_black_light));
                searchNum.setBackgroundResource(R.color.c_white);
                break;

            case R.id.searchDate:
                //日期
                searchInputNumView.setVisibility(View.GONE);
                searchSelectDateView.setVisibility(View.VISIBLE);
                searchDate.setTextColor(getResources().getColor(R.color.t_black_light));
                searchDate.setBackgroundResource(R.color.c_white);
                searchNum.setTextColor(getResources().getColor(R.color.t_gray));
                searchNum.setBackgroundResource(R.color.c3);
                break;

            case R.id.btn_search:
                //根据手机号搜索
                if (response == null) {
                    break;
                }
                // Matches a substring in column 2, the number column. An empty input matches every
                // row and so brings back the full list.
                String inputNum = etSearch.getText().toString();
                List<List> tmp = new ArrayList<List>();
                for(List<String> item: response.data){
                    if(item.get(2).contains(inputNum)){
                        tmp.add(item);
                    }
                }
                showData(tmp);
                break;
        }
    }
}
