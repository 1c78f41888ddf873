/*
 * Runs a local search over the module list kept in the saved system config. Stored history is
 * parsed into a SearchHistory, sorted newest first and loaded into a 10-entry LruCache. initView
 * then fills the history, server and recommended sections from the config's suggestion groups. A
 * search starts from the keyboard's Enter or Search key, or comes back through the adapters'
 * OnSearchListener into doSearch. doSearch matches the key exactly against each module's
 * comma-separated keys, shows the results or the error view, then rebuilds the history from the
 * LRU and saves it as JSON.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import qzyd.speed.nethelper.adapter.SearchListAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.SearchHistory;
import qzyd.speed.nethelper.beans.SearchHistoryItem;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.https.response.ModuleItem;
import qzyd.speed.nethelper.https.response.SearchItem;
import qzyd.speed.nethelper.https.response.SearchValue;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.SignalUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.ListNoScrollView;

public class SearchPageActivity extends BaseActivity implements View.OnClickListener,
        View.OnKeyListener, SearchListAdapter.OnSearchListener, View.OnFocusChangeListener {
    private static final String TAG = "SearchPageActivity";

    private Button btnTitleRight;
    private ImageView iv_search;
    private EditText et_home_search;
    private LinearLayout ll_result;
    private ListNoScrollView lnsv_result;
    private LinearLayout ll_error;
    private LinearLayout ll_init;
    private LinearLayout ll_history;
    private TextView tv_history;
    private ListNoScrollView lnsv_history;
    private LinearLayout ll_server;
    private TextView tv_server;
    private ListNoScrollView lnsv_server;
    private LinearLayout ll_recommend;
    private TextView tv_recommend;
    private ListNoScrollView lnsv_recommend;

    /**
     * Replaced by the parsed stored history in initSearch when one exists; doSearch rebuilds its
     * list from searchLru after each search and saves it back.
     */
    private SearchHistory searchHistory = new SearchHistory();
    /**
     * Holds at most 10 searches keyed by text; searching the same text again replaces its entry
     * and makes it the most recent, and an 11th distinct text evicts the least recently used one.
     */
    private LruCache<String, SearchHistoryItem> searchLru = new LruCache<>(10);

    private RelativeLayout searchLayout;
    private HomeConfigResponse homeConfigResponse;
    /**
     * Cap on history rows shown in showSearchHistory.
     */
    private int maxShow = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        initSearch();
        initTitle();
        initView();
    }

    /***
     * 初始化搜索历史数据
     */
    private void initSearch(){
        String searchStr = ShareManager.getValue(App.context, Constant.SEARCH_HISTORY);
        if(!TextUtils.isEmpty(searchStr)){
            searchHistory = JSON.parseObject(searchStr, SearchHistory.class);
        }
        // The list is sorted newest first by comparing the time strings in reverse, then inserted
        // from the end so the newest item is put last and counts as most recently used. With 12
        // stored items, the two oldest are evicted. Entries with empty text are skipped.
        if(searchHistory != null && searchHistory.searchList != null){
            Collections.sort(searchHistory.searchList, new Comparator<SearchHistoryItem>() {
                @Override
                public int compare(SearchHistoryItem o1, SearchHistoryItem o2) {
                    return o2.time.compareTo(o1.time);
                }
            });
            for(int i=searchHistory.searchList.size()-1; i >= 0 ; i--){
                SearchHistoryItem item = searchHistory.searchList.get(i);
                if(!TextUtils.isEmpty(item.searchText)){
                    searchLru.put(item.searchText, item);
                }
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        setLeftButtonGone();
        setRightButtonVisible(View.VISIBLE);
        setRightButtonTextByString("取消");
        setRightButtonIcon(R.color.transparent);
        setRightBtnListener(this);
        // Both lookups return the same title button; its left and top padding are 15 and 2 dp
        // converted to pixels.
        Button btnRight = findViewById(R.id.btnTitleRight);
        btnRight.setPadding(Utils.dip2px(this, 15), Utils.dip2px(this, 2), 0, 0);
        btnTitleRight = findViewById(R.id.btnTitleRight);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.VISIBLE);
        // Margins are cleared so the search layout is not inset from its parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        searchLayout.setLayoutParams(params);
        iv_search = (ImageView)findViewById(R.id.iv_search);
        et_home_search = (EditText)findViewById(R.id.et_home_search);
        et_home_search.setOnKeyListener(this);
        et_home_search.setOnFocusChangeListener(this);
    }

    /**
     * 初始化界面及数据
     */
    private void initView() {
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        lnsv_result = (ListNoScrollView) findViewById(R.id.lnsv_result);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_init = (LinearLayout) findViewById(R.id.ll_init);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        tv_history = (TextView) findViewById(R.id.tv_history);
        lnsv_history = (ListNoScrollView) findViewById(R.id.lnsv_history);
        ll_server = (LinearLayout) findViewById(R.id.ll_server);
        tv_server = (TextView) findViewById(R.id.tv_server);
        lnsv_server = (ListNoScrollView) findViewById(R.id.lnsv_server);
        ll_recommend = (LinearLayout) findViewById(R.id.ll_recommend);
        tv_recommend = (TextView) findViewById(R.id.tv_recommend);
        lnsv_recommend = (ListNoScrollView) findViewById(R.id.lnsv_recommend);

        String systemConfig = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG_NEW);
        LogUtils.d(TAG, "systemConfig=" + systemConfig);
        // Without a saved system config nothing is parsed and homeConfigResponse stays null, which
        // makes every later search show the error view.
        if(!TextUtils.isEmpty(systemConfig)){
            homeConfigResponse = JSON.parseObject(systemConfig, HomeConfigResponse.class);
            List<SearchItem> searchList = homeConfigResponse.searchAuggestList;
            if(searchList != null){
                LogUtils.d(TAG, "searchList.size()=" + searchList.size());
                for(int i = 0; i < searchList.size(); i++){
                    SearchItem item = searchList.get(i);
                    // Each suggestion group picks its section by type: "1" labels the history
                    // section and fills it from stored history, while "2" and "3" fill the server
                    // and recommended sections from the group's values and hide them when values
                    // is null; other types are ignored.
                    if(item.type.equals("1")){
                        tv_history.setText(item.name);
                        showSearchHistory();
                    } else if(item.type.equals("2")){
                        if(item.value != null){
                            ll_server.setVisibility(View.VISIBLE);
                            tv_server.setText(item.name);
                            // These adapters get flag 0 and this activity as listener, like the
                            // history list, while search results use flag 1 and no listener.
                            SearchListAdapter adapter = new SearchListAdapter(this, convertModule(item.value), 0,this);
                            lnsv_server.setAdapter(adapter);
                        } else {
                            ll_server.setVisibility(View.GONE);
                        }
                    } else if(item.type.equals("3")){
                        if(item.value != null){
                            ll_recommend.setVisibility(View.VISIBLE);
                            tv_recommend.setText(item.name);
                            SearchListAdapter adapter = new SearchListAdapter(this, convertModule(item.value), 0, this);
                            lnsv_recommend.setAdapter(adapter);
                        } else {
                            ll_recommend.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 数据转换
     * @param value_list
     * @return
     */
    private List<ModuleItem> convertModule(List<SearchValue> value_list){
        List<ModuleItem> item_list = new ArrayList<>();
        for(int i = 0; i < value_list.size(); i++){
            ModuleItem item = new ModuleItem();
            item.moduleName = value_list.get(i).text;
            item_list.add(item);
        }
        return item_list;
    }

    /**
     * 展示历史搜索
     */
    private void showSearchHistory(){
        List<ModuleItem> item_list = new ArrayList<>();
        // The loop index also counts entries with empty text, so with maxShow 5 and one empty
        // entry among the first five, only four rows appear. The section is made visible only when
        // at least one row exists; otherwise its visibility is left as the layout sets it.
        for(int i = 0; i < searchHistory.searchList.size() && i < maxShow; i++){
            if(!TextUtils.isEmpty(searchHistory.searchList.get(i).searchText)){
                ModuleItem item = new ModuleItem();
                item.moduleName = searchHistory.searchList.get(i).searchText;
                item_list.add(item);
            }
        }
        SearchListAdapter adapter = new SearchListAdapter(this, item_list, 0, this);
        lnsv_history.setAdapter(adapter);
        if(item_list.size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消搜索
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTitleRight) {
            finish();
        }
    }


    /***
     * 监听软键盘确认事件
     * @param v
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isanswer=false;
        // Only ACTION_DOWN runs the search, so one Enter press searches once rather than again on
        // key up; returning true consumes Enter and Search so the EditText does not also handle
        // them.
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            if(keyCode==KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_SEARCH){
                doSearch(et_home_search.getText().toString());
                isanswer=true;
            }
        }
        return isanswer;
    }

    /**
     * 查重
     * @param resultList
     * @param item
     * @return
     */
    private boolean checkDup(List<ModuleItem> resultList, ModuleItem item){
        // Compares by moduleName with equals, so two module objects with the same name count as
        // duplicates.
        boolean result = false;
        for(int i = 0; i < resultList.size(); i++){
            if(resultList.get(i).moduleName.equals(item.moduleName)){
                result = true;
                break;
            }
        }
        return result;

    }

    /**
     * 搜索
     * @param key
     */
    @Override
    public void doSearch(String key) {
        // With no module list the error view is shown and the search is not recorded in history.
        if(homeConfigResponse == null || homeConfigResponse.unifiedModuleList == null || homeConfigResponse.unifiedModuleList.size() <= 0){
            ll_init.setVisibility(View.GONE);
            ll_result.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            return;
        }
        ll_result.setVisibility(View.VISIBLE);
        ll_init.setVisibility(View.GONE);
        List<ModuleItem> resultList = new ArrayList<>();
        for(int i = 0; i < homeConfigResponse.unifiedModuleList.size(); i++){
            ModuleItem item = homeConfigResponse.unifiedModuleList.get(i);
            // A module matches when any comma-separated piece of its searchKey equals the whole
            // key exactly: searchKey "a,b" matches key "b" but not "a,b" or "B". checkDup keeps a
            // module from being added twice when several pieces match, as with "a,a".
            String[] splits = item.searchKey.split(",");
            for(int j=0; j < splits.length; j++){
                if(splits[j].equals(key) && !checkDup(resultList, item)){
                    resultList.add(item);
                }
            }
        }
        if(resultList.size() > 0){
            SearchListAdapter adapter = new SearchListAdapter(this, resultList, 1, null);
            lnsv_result.setAdapter(adapter);
            ll_error.setVisibility(View.GONE);
        } else {
            ll_result.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        }
        // Every search that reaches this point is recorded, including ones with no results; the
        // LRU put refreshes a repeated text's time and evicts entries beyond 10.
        SearchHistoryItem search = new SearchHistoryItem();
        search.searchText = key;
        search.time = SignalUtils.getNowDateTime2();
        searchLru.put(search.searchText, search);
        searchHistory.searchList.clear();
        // snapshot returns entries from least to most recently used, so the saved list is oldest
        // first; initSearch sorts it newest first again on the next start.
        Map<String, SearchHistoryItem> cache = searchLru.snapshot();
        for(Map.Entry<String, SearchHistoryItem> entry : cache.entrySet()){
            searchHistory.searchList.add(entry.getValue());
        }
        String searchStr = JSONObject.toJSONString(searchHistory);
        ShareManager.setValue(App.context, Constant.SEARCH_HISTORY, searchStr);
    }

    /***
     * 光标焦点监听
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cursor is shown only while the search box has focus.
        if(hasFocus){
            et_home_search.setCursorVisible(true);
        } else {
            et_home_search.setCursorVisible(false);
        }
    }
}
