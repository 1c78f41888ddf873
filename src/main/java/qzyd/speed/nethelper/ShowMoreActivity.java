/*
 * Builds a screen of shortcut rows from a server config, chosen by the "id" extra of the launching
 * Intent, plus a row of recently used entries restored from shared preferences. onCreate sets up a
 * title bar that carries a search box. initView then starts a loading indicator and requests the
 * config. A successful reply is kept in a field and passed to loadSystemView, which rebuilds the
 * container from the reply's row list. onResume replays the kept reply, so the recently used row
 * is rebuilt from the stored data each time the screen comes back, and tapping or focusing the
 * search field opens SearchActivity2.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import qzyd.speed.bmsh.activities.my.SearchActivity2;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.LastUsed;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.https.response.MoreConfigResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.StatusBarUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.FastEnterNewView2;
import qzyd.speed.nethelper.widget.LoadingView;

public class ShowMoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShowMoreActivity";
    private LinearLayout ll_contaier;
    private RelativeLayout searchLayout;
    private EditText et_home_search;
    private ImageView iv_search;
    private LoadingView loadingView;
    /**
     * Last successful config reply. It stays null until the request in initView succeeds, and
     * onResume only rebuilds the view once it is set.
     */
    private MoreConfigResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_more);
        initTitle();
        initView();
        initStatusBar();
    }

    /**
     * 初始化titlebar
     */
    private void initTitle() {
        setLeftButtonIcon(R.drawable.back);
        setLeftBtnListener(this);
        // The shared title bar from BaseActivity carries extra buttons. This screen hides the
        // secondary left button and the share and right buttons, keeping only the back button and
        // a search box.
        RelativeLayout leftBtnLayout1 = (RelativeLayout) findViewById(R.id.leftBtnLayout1);
        leftBtnLayout1.setVisibility(View.GONE);
        setRightButtonGone();
        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_top.setBackgroundResource(R.color.white);
        RelativeLayout RightShareLayout = (RelativeLayout) findViewById(R.id.RightShareLayout);
        RightShareLayout.setVisibility(View.GONE);
        RelativeLayout RightBtnLayout = (RelativeLayout) findViewById(R.id.RightBtnLayout);
        RightBtnLayout.setVisibility(View.GONE);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        searchLayout.setBackgroundResource(R.drawable.shape_search_more);
        searchLayout.setVisibility(View.VISIBLE);
        // Removes the search box's right margin so it reaches the edge now that the right-hand
        // buttons are hidden.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        params.rightMargin = 0;
        searchLayout.setLayoutParams(params);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        et_home_search = (EditText) findViewById(R.id.et_home_search);
        et_home_search.setHint("搜索");
        et_home_search.setHintTextColor(0xff95989f);
        et_home_search.setOnClickListener(this);
        // Gaining focus also opens search, which covers entering the field without a click.
        et_home_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    goSearch();
                }
            }
        });
        ll_contaier = (LinearLayout) findViewById(R.id.ll_contaier);
        View v_line_split = findViewById(R.id.v_line_split);
        v_line_split.setVisibility(View.GONE);
    }

    private void initView() {
        // The indicator is started before the request and stopped in both callbacks through
        // loadingViewStop.
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        loadingView.start();
        // The config id comes from the "id" extra; when the extra is missing, 0 is sent.
        NetmonitorManager.queryMoreConfig(
                getIntent().getIntExtra("id", 0),
                new RestCallBackLLms<MoreConfigResponse>() {
                    @Override
                    public void success(MoreConfigResponse moreConfigResponse) {
                        loadingViewStop();
                        response = moreConfigResponse;
                        LogUtils.d(response);
                        // A reply that is not successful leaves the container empty and shows
                        // nothing; only transport errors reach failure and show a message.
                        if (response.isSuccess()) {
                            loadSystemView(response);
                        }
                    }

                    @Override
                    public void failure(RestError restError) {
                        loadingViewStop();
                        ConnectNetErrorShow.showErrorMsg(restError);
                    }
                });
    }

    /**
     * 初始化statusBar
     */
    private void initStatusBar() {
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.setStatusBarColor(this, 0xff000000);
    }

    /**
     * 点击进入搜索界面
     */
    private void goSearch() {
        Intent intent = new Intent(ShowMoreActivity.this, SearchActivity2.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The back button is wired through setLeftBtnListener(this) in initTitle, which is why its
        // id is handled here.
        if (v.getId() == R.id.btnTitleLeft) {
            finish();
        } else if (v.getId() == R.id.et_home_search) {
            Intent intent = new Intent(ShowMoreActivity.this, SearchActivity2.class);
            startActivity(intent);
        }
    }

    private void loadingViewStop() {
        if (loadingView != null) {
            loadingView.stop();
        }
    }

    /**
     * 加载界面
     */
    private void loadSystemView(MoreConfigResponse response) {
        // Clearing the container first makes the rebuild repeatable. onResume calls this again
        // with the same reply, and without removeAllViews every resume would append a second copy
        // of each row.
        if (!CommhelperUtil.isEmpty(response.isrcList)) {
            ll_contaier.removeAllViews();
            // Rows are added in list order. rowType 59 becomes the recently used row built from
            // local storage, rowType 31 is rendered directly from the server item, and any other
            // type, including 58, adds nothing.
            for (int i = 0; i < response.isrcList.size(); i++) {
                if (response.isrcList.get(i).rowType == 58) {
                }
                if (response.isrcList.get(i).rowType == 59) {
                    showLastUsed(response.isrcList.get(i));
                }
                if (response.isrcList.get(i).rowType == 31) {
                    // A failure while building one row is printed and skipped, so the remaining
                    // rows still render.
                    try {
                        setFastEnterView(response.isrcList.get(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 曾用应用
     */
    private void showLastUsed(HomeRowItem old_row) {
        // row is the same object as old_row, so the list assigned below replaces the element list
        // on the reply's own item. A fresh list is assigned on every call, so repeated calls from
        // onResume do not pile up entries.
        HomeRowItem row = old_row;
        //读取曾用应用数据集合
        String usedStr = ShareManager.getValue(App.context, Constant.LAST_USED);
        qzyd.speed.nethelper.utils.LogUtils.d(TAG, "get usedStr=" + usedStr);
        row.indexScreenElementConfList = new ArrayList<ElementConf>();
        LastUsed lastUsed = new LastUsed();
        // With no stored string, the empty LastUsed stays in place; the next check also covers a
        // null result from parsing.
        if (!TextUtils.isEmpty(usedStr)) {
            lastUsed = JSON.parseObject(usedStr, LastUsed.class);
        }
        //数据空的时候,不添加"曾用应用"模块
        if (lastUsed != null && lastUsed.businessList != null) {
            //按时间排序
            Collections.sort(lastUsed.businessList, new Comparator<BusinessItem>() {
                @Override
                public int compare(BusinessItem o1, BusinessItem o2) {
                    return o2.usedTime.compareTo(o1.usedTime);
                }
            });

            for (int i = 0; i < lastUsed.businessList.size(); i++) {
                BusinessItem item = lastUsed.businessList.get(i);
                // Copies each stored business item field by field into the ElementConf shape the
                // shortcut view reads. Numeric ids become strings by concatenation, for example
                // iconId 12 becomes "12".
                ElementConf conf = new ElementConf();
                conf.clickIcon = item.clickIcon;
                conf.defaultIcon = item.defaultIcon;
                conf.has_new = item.hasNew;
                conf.icon_id = item.iconId + "";
                conf.iconName = item.iconName;
                conf.is_new = item.isNew;
                conf.new_id = item.newId + "";
                conf.openType = item.type;
                conf.isShowBlank = item.isShowBlank;
                conf.openUrl = item.url;
                conf.openUrlId = item.urlId;
                conf.dynamicParams = item.dynamicParams;
                conf.defaultIcon = item.defaultIcon;
                conf.id = item.id;

                row.indexScreenElementConfList.add(conf);
            }
            //若曾用应用个数不足四个，添加空conf补足
            int usedSize = row.indexScreenElementConfList.size();
            // Pads the row to four slots so a short row keeps the same layout. With 2 used
            // entries, i runs through 2 and 3 and adds two blank confs. An empty list is not
            // padded, and four or more entries are left as they are.
            if (usedSize != 0 && usedSize < 4) {
                for (int i = usedSize; i < 4; i++) {
                    ElementConf conf = new ElementConf();
                    conf.defaultIcon = "";
                    conf.iconName = "";
                    conf.openType = -1;//空图标，标志为-1;
                    row.indexScreenElementConfList.add(conf);
                }
            }
        }
        // The row is only shown when it has at least one entry, so an empty or missing history
        // adds no view.
        if (row.indexScreenElementConfList != null && row.indexScreenElementConfList.size() > 0) {
            try {
                setFastEnterView(row);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setFastEnterView(HomeRowItem item) {
        // A one-pixel divider goes above rows that have a title, and those rows get an 8dp top
        // margin. Untitled rows sit directly under the previous row with no margin.
        View line = new View(this);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lineParams);
        line.setBackgroundResource(R.color.line_split);
        FastEnterNewView2 fastEnterNewView = new FastEnterNewView2(this);
        fastEnterNewView.setData(item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!TextUtils.isEmpty(item.titleName)) {
            ll_contaier.addView(line);
            params.topMargin = Utils.dp2px(this, 8);
        } else {
            params.topMargin = Utils.dp2px(this, 0);
        }
        ll_contaier.addView(fastEnterNewView, params);
    }

    @Override
    protected void onResume() {
        // Rebuilds from the cached reply each time the screen resumes, so the recently used row
        // reflects the stored history without another network request. On the first resume the
        // request is usually still pending and response is null.
        if (response != null) {
            loadSystemView(response);
        }
        super.onResume();
    }
}
