/*
 * On start, the screen wires its views and loads the user's recent searches and everyone's popular
 * searches as tappable words. search() sends the query, fills two result lists from the reply
 * (cfgData in mFirstRv, searchInfos in mResultRv) and reloads the history so the new term appears.
 * Tapping a word fills the field and searches it. Tapping a result goes through jump(), which
 * parses openType and hands the entry to JumpClassUtil. Every request is registered with addJob,
 * so closing the screen cancels it.
 */
package qzyd.speed.bmsh.activities.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.adapters.FirstNewSearchDetailAdapter;
import qzyd.speed.bmsh.adapters.NewSearchDetailAdapter;
import qzyd.speed.bmsh.model.DelSearchRequest;
import qzyd.speed.bmsh.model.SearchItemRequestModel;
import qzyd.speed.bmsh.model.SearchModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.network.response.SearchRecordResponse2;
import qzyd.speed.bmsh.network.response.SearchResponse;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Searching the services: the user's own recent searches and what everybody searches, then the
 * matching businesses by group; a tapped business opens like the same entry elsewhere. The hint
 * comes from the caller ("hint").
 */
public class SearchActivity2 extends BaseActivity implements View.OnClickListener {

    private EditText mSearchEt;
    private View mDefaultLayout;
    private LinearLayout mHistoryLayout;
    private LinearLayout mHotLayout;
    private View mHistoryTitle;
    private RecyclerView mResultRv;
    private RecyclerView mFirstRv;
    private TextView mEmptyTv;

    private NewSearchDetailAdapter mResultAdapter;
    private FirstNewSearchDetailAdapter mFirstAdapter;
    /**
     * The activity owns these lists and shares them with the adapters; each new result clears and
     * refills them.
     */
    private final List<SearchResponse.SearchInfosBean> mResults = new ArrayList<>();
    private final List<SearchResponse.FirstSearchData> mFirstData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity2);
        initView();
        // History is fetched at once, so the default layout shows recent and popular words before
        // any search.
        getSearchHistory();
    }

    private void initView() {
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mDefaultLayout = findViewById(R.id.search_default_layout);
        mHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        mHistoryTitle = findViewById(R.id.search_history_title);
        mHotLayout = (LinearLayout) findViewById(R.id.search_hot_layout);
        mResultRv = (RecyclerView) findViewById(R.id.search_result_rv);
        mFirstRv = (RecyclerView) findViewById(R.id.search_first_rv);
        mEmptyTv = (TextView) findViewById(R.id.search_empty);
        findViewById(R.id.search_back).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_history_del).setOnClickListener(this);

        String hint = getIntent().getStringExtra("hint");
        // The hint is more than a label: search() uses it as the query when the field is empty.
        if (!TextUtils.isEmpty(hint)) {
            mSearchEt.setHint(hint);
        }
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mSearchEt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        mResultRv.setLayoutManager(new LinearLayoutManager(this));
        mResultAdapter = new NewSearchDetailAdapter(this, mResults);
        mResultAdapter.setListener(new NewSearchDetailAdapter.SearchListener() {
            @Override
            public void onItemClick(SearchResponse.SearchInfosBean.BusinessConfigsBean configsBean) {
                // The business id is passed as text for the urlId argument.
                jump(configsBean.getOpenType(), configsBean.getBusinessName(), configsBean.getJumpUrl(), String.valueOf(configsBean.getId()));
            }
        });
        mResultRv.setAdapter(mResultAdapter);

        mFirstRv.setLayoutManager(new LinearLayoutManager(this));
        mFirstAdapter = new FirstNewSearchDetailAdapter(this, mFirstData);
        mFirstAdapter.setListener(new FirstNewSearchDetailAdapter.FristSearchListener() {
            @Override
            public void onItemClick(SearchResponse.FirstSearchData data) {
                // Entries in the first list carry no id, so urlId is empty.
                jump(data.getOpenType(), data.getBusinessName(), data.getJumpUrl(), "");
            }
        });
        mFirstRv.setAdapter(mFirstAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_btn:
                search(mSearchEt.getText().toString().trim());
                break;
            case R.id.search_history_del:
                deleteHistory();
                break;
            default:
                break;
        }
    }

    /**
     * An empty field searches for its hint, if the caller gave one.
     */
    private void search(String text) {
        // With an empty field and hint "X", the query becomes "X"; a field holding " abc " was
        // already trimmed to "abc" by the caller.
        if (TextUtils.isEmpty(text) && mSearchEt.getHint() != null) {
            text = mSearchEt.getHint().toString().trim();
        }
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToastShort("请输入搜索内容");
            return;
        }
        // The request carries the login phone number, the city code as a string, the query text
        // and putInStorage "1".
        SearchItemRequestModel request = new SearchItemRequestModel(this);
        request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(this);
        request.cityId = String.valueOf(PhoneInfoUtils.getTelCityCodeXml(this));
        request.content = text;
        request.putInStorage = "1";
        showProgress();
        // The progress dialog stays up until one of the two callbacks closes it.
        addJob(NetmonitorManager.getAllBusinessSearch(request, new RestNewCallBack<SearchResponse>() {
            @Override
            public void success(SearchResponse response) {
                closeProgress();
                showResult(response);
                // Reloading the history after a successful search keeps the recent-search words
                // current.
                getSearchHistory();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    private void showResult(SearchResponse response) {
        // Once a result arrives, the recent and popular words are hidden, and nothing in this
        // class shows them again.
        mDefaultLayout.setVisibility(View.GONE);
        mResults.clear();
        // A null list in the reply is treated as empty.
        if (response.getSearchInfos() != null) {
            mResults.addAll(response.getSearchInfos());
        }
        mFirstData.clear();
        if (response.getCfgData() != null) {
            mFirstData.addAll(response.getCfgData());
        }
        mResultAdapter.updateFareList(mResults);
        mFirstAdapter.updateFareList(mFirstData);
        // For example, 0 searchInfos and 2 cfgData entries show only mFirstRv; the empty text
        // appears only when both lists are empty.
        mFirstRv.setVisibility(mFirstData.isEmpty() ? View.GONE : View.VISIBLE);
        mResultRv.setVisibility(mResults.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyTv.setVisibility(mResults.isEmpty() && mFirstData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void getSearchHistory() {
        SearchModel request = new SearchModel(this);
        request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(this);
        request.cityId = String.valueOf(PhoneInfoUtils.getTelCityCodeXml(this));
        // A failure is ignored, so any words already shown stay in place.
        addJob(NetmonitorManager.getSearchHistory(request, new RestNewCallBack<SearchRecordResponse2>() {
            @Override
            public void success(SearchRecordResponse2 response) {
                fillWords(mHistoryLayout, response.getMySearch());
                // The history title hides when the own-history list is null or empty; the popular
                // list has no title toggled here.
                boolean hasHistory = response.getMySearch() != null && !response.getMySearch().isEmpty();
                mHistoryTitle.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
                fillWords(mHotLayout, response.getEverySearch());
            }

            @Override
            public void failure(RestError error) {
            }
        }));
    }

    private void fillWords(LinearLayout layout, List<SearchRecordResponse2.SearchBean> words) {
        // Old words are cleared first so that repeated loads do not stack them.
        layout.removeAllViews();
        if (words == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final SearchRecordResponse2.SearchBean word : words) {
            // The word is inflated against the layout for its layout params but not attached;
            // addView attaches it below.
            TextView tv = (TextView) inflater.inflate(R.layout.search_activity2_word, layout, false);
            tv.setText(word.getContent());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchEt.setText(word.getContent());
                    // The cursor moves to the end of the filled-in word before the search starts.
                    mSearchEt.setSelection(mSearchEt.getText().length());
                    search(word.getContent());
                }
            });
            layout.addView(tv);
        }
    }

    private void deleteHistory() {
        DelSearchRequest request = new DelSearchRequest(this);
        request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(this);
        request.cityId = String.valueOf(PhoneInfoUtils.getTelCityCodeXml(this));
        addJob(NetmonitorManager.delSearchHistory(request, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse response) {
                // The history words are cleared on screen only after the server confirms the
                // deletion; on failure they stay.
                mHistoryLayout.removeAllViews();
                mHistoryTitle.setVisibility(View.GONE);
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    private void jump(String openType, String name, String url, String urlId) {
        int type;
        try {
            // A null or non-numeric openType throws NumberFormatException, and the tap is then
            // ignored.
            type = Integer.parseInt(openType);
        } catch (NumberFormatException e) {
            return;
        }
        // XFWCLICK is passed as the last argument on every jump from this screen.
        new JumpClassUtil(this, type, name, url, urlId, JumpClassUtil.XFWCLICK).gotoJump();
    }
}
