/*
 * Shows a two-pane service catalogue: a list of category titles on the left and a 3-column grid of
 * header rows and service entries on the right, both built from a config response that is
 * requested when the view is created. On success, reStrctData flattens the response and the stored
 * last-used services into elementConfs, the grid's flat rows, and restrList, one group per header.
 * setrvData then wires the adapters, span sizes and header decoration. Tapping a title turns its
 * group index into a flat grid position and scrolls that row to the top. The decoration gets this
 * fragment as its CheckListener, so it can drive the left selection through check.
 */
package qzyd.speed.bmsh.fragment.tab;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseFragment;
import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.my.SearchActivity2;
import qzyd.speed.bmsh.baserv.CheckListener;
import qzyd.speed.bmsh.baserv.ClassifyDetailAdapter;
import qzyd.speed.bmsh.baserv.ItemHeaderDecoration;
import qzyd.speed.bmsh.baserv.RvListener;
import qzyd.speed.bmsh.baserv.SortAdapter;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.LastUsed;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.https.response.MoreConfigResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.Utils;

public class ShowMoreFragment extends BaseFragment implements CheckListener, View.OnClickListener {

    View view;
    LoadingView loadingView;
    RecyclerView rvTitle;
    RecyclerView rvItem;
    private GridLayoutManager mManager;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Left-pane titles, rebuilt from the response's titleName values by reStrctData.
     */
    private List<String> titles = new ArrayList<String>();
    /**
     * Flat grid rows: each group is one header row (enable 0, spans all 3 columns) followed by its
     * item rows (enable 1, one column each).
     */
    private List<ElementConf> elementConfs = new ArrayList<ElementConf>();
    /**
     * One entry per header row in elementConfs, in the same order. setChecked sums the sizes of
     * these groups to turn a title index into a flat grid position.
     */
    private List<HomeRowItem> restrList = new ArrayList<HomeRowItem>();
    private ClassifyDetailAdapter classifyDetailAdapter;
    private ItemHeaderDecoration mDecoration;
    private Context mContext;
    private SortAdapter sortAdapter;
    private MoreConfigResponse response;
    /**
     * Id sent with the config request, built from the app version code in initData.
     */
    private int moreId;
    private EditText search_et;
    private ImageView bannerIv;
    private int bannerOpenType;
    private String bannerUrl;
    private String bannerImg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("ShowFragemtnonCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d("ShowFragemtnonCreateView");
        view = inflater.inflate(R.layout.show_more_fragment, container, false);
        mContext = getActivity();
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * rvItem gets no layout manager here. setrvData sets one once data arrives, so mManager is
     * null until the first successful response.
     */
    private void initView() {
        loadingView = new LoadingView(view);
        bannerIv = (ImageView) view.findViewById(R.id.banner_iv);
        search_et = (EditText) view.findViewById(R.id.to_search);
        search_et.setOnClickListener(this);
        rvTitle = (RecyclerView) view.findViewById(R.id.rv_title);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvTitle.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        rvTitle.addItemDecoration(decoration);
        rvItem = (RecyclerView) view.findViewById(R.id.rv_item);
        // The listener finishes the two-step jumps that smoothMoveToPosition starts by setting
        // move.
        rvItem.addOnScrollListener(new RecyclerViewListener());
    }

    /**
     * Only written to the log in setChecked.
     */
    private boolean isMoved;
    /**
     * Title index from the last left-pane tap, used as the header tag when the decoration's
     * current tag is set.
     */
    private int targetPosition;


    /**
     * stopScroll halts any fling first, so the visible range read by smoothMoveToPosition does not
     * shift underneath it.
     */
    public void setRightData(int n) {
        mIndex = n;
        rvItem.stopScroll();
        smoothMoveToPosition(n);
    }

    /**
     * isLeft true means a title tap: the title index p is turned into a flat grid index and the
     * grid scrolls there. Otherwise only the left selection and the header tag change, and the
     * grid is left alone.
     */
    private void setChecked(int p, boolean isLeft) {
        Log.d("p-------->",String.valueOf(p));
        if (isLeft) {
            sortAdapter.setCheckedPosition(p);
            int count = 0;
            for (int i = 0; i < p; i++) {
                count = count + restrList.get(i).indexScreenElementConfList.size();
            }
            // Adds one header row per earlier group. Example: groups of 4 and 5 items and p = 2
            // give 4 + 5 + 2 = 11. Rows 0–4 are header 0 and its items, rows 5–10 are header 1 and
            // its items, and row 11 is header 2.
            count = count + p;
            LogUtils.d(count);
            setRightData(count);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));
        } else {
            Log.d("tag--->", "" + isMoved);
            sortAdapter.setCheckedPosition(p);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(p));
        }
        moveToCenter(p);
    }

    /**
     * Centres the given title in the left list by scrolling its top edge to half the list height.
     * Example: top 800 in a 1000 px list scrolls by 300. If the row is off screen, getChildAt
     * returns null and nothing moves.
     */
    private void moveToCenter(int position) {
        //将点击的position转换为当前屏幕上可见的item的位置以便于计算距离顶部的高度，从而进行移动居中
        View childAt = rvTitle.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = (childAt.getTop() - rvTitle.getHeight() / 2);
            rvTitle.smoothScrollBy(0, y);
        }
    }

    private int curVersionCode = 0;

    /**
     * Reads versionCode from the package manager. If the package is not found, curVersionCode
     * keeps its previous value, 0 at first.
     */
    private void getCurrentVersion() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            curVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

    }

    private List<HomeRowItem> list;

    /**
     * Reads the last-used services saved under Constant.LAST_USED. Their presence decides whether
     * entry 1's title is listed and whether a "last used" group leads the grid.
     */
    private void reStrctData() {
        String usedStr = ShareManager.getValue(App.context, Constant.LAST_USED);
        qzyd.speed.nethelper.utils.LogUtils.d("usedStr:","get usedStr="+usedStr);
        titlesCount = 0;
        // Entry 0 of isrcList never becomes a right-hand group. Entry 1 only supplies title and
        // banner for the "last used" group, and real groups start at entry 2. Titles, elementConfs
        // and restrList are cleared and rebuilt here.
        titles.clear();
        elementConfs.clear();
        restrList.clear();
        list = response.isrcList;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String title = list.get(i).titleName;
                // With no saved last-used data, any title equal to entry 1's is left out, because
                // its group is not built in that case.
                String useTitle = list.size() > 1 ? list.get(1).titleName : null;
                if (!TextUtils.isEmpty(usedStr)) {
                    if (!TextUtils.isEmpty(title)) {
                        titles.add(title);
                        titlesCount = titlesCount + i;
                    }
                } else {
                    if (!TextUtils.isEmpty(title) && !title.equals(useTitle)) {
                        titles.add(title);
                        titlesCount = titlesCount + i;
                    }
                }
            }
            // With two or fewer response entries, no grid rows are built at all, not even the
            // last-used group.
            if (list.size() > 2) {
                int k = 0;
                LastUsed lastUsed = new LastUsed();
                if (!TextUtils.isEmpty(usedStr)) {
                    lastUsed = JSON.parseObject(usedStr, LastUsed.class);
                }
                if (!TextUtils.isEmpty(usedStr) && null != lastUsed && lastUsed.businessList != null) {

                    HomeRowItem homeRowItem1 = new HomeRowItem();
                    homeRowItem1.indexScreenElementConfList = new ArrayList<>();
                    // Newest first: usedTime is compared in reverse order.
                    Collections.sort(lastUsed.businessList, new Comparator<BusinessItem>() {
                        @Override
                        public int compare(BusinessItem o1, BusinessItem o2) {
                            return o2.usedTime.compareTo(o1.usedTime);
                        }
                    });
                    ElementConf elementConf = new ElementConf();
                    // Header row for the last-used group. It takes entry 1's title, and entry 1's
                    // banner only when bannerimg is non-empty.
                    elementConf.iconName2 = list.get(1).titleName;
                    elementConf.enable = 0;
                    // 如果返回的大分类有图片的  - 取出banner
                    if (!TextUtils.isEmpty(list.get(1).bannerimg)) {
                        elementConf.bannerimg = list.get(1).bannerimg;
                        elementConf.openType = list.get(1).openType;
                        elementConf.openUrl = list.get(1).openUrl;
                        elementConf.iconName = list.get(1).titleName;
                    }
                    elementConf.setTag(String.valueOf(0));
                    elementConfs.add(elementConf);
                    // Each saved business item becomes one item row tagged "0". Each pass also
                    // adds one entry to the group, so the group size equals the number of rows
                    // added here.
                    for (int i = 0; i < lastUsed.businessList.size(); i++) {
                        BusinessItem item = lastUsed.businessList.get(i);
                        ElementConf conf = new ElementConf();
                        conf.clickIcon = item.clickIcon;
                        conf.defaultIcon = item.defaultIcon;
                        conf.has_new = item.hasNew;
                        conf.enable = 1;
                        conf.icon_id = "" + item.iconId;
                        conf.iconName = item.iconName;
                        conf.is_new = item.isNew;
                        conf.new_id = "" + item.newId;
                        conf.openType = item.type;
                        conf.isShowBlank = item.isShowBlank;
                        conf.openUrl = item.url;
                        conf.openUrlId = item.urlId;
                        conf.dynamicParams = item.dynamicParams;
                        conf.defaultIcon = item.defaultIcon;
                        conf.id = item.id;
                        conf.setTag(String.valueOf(0));
                        elementConfs.add(conf);
                        homeRowItem1.indexScreenElementConfList.add(elementConf);
                    }
                    restrList.add(homeRowItem1);
                    // Later groups are tagged from 1 when the last-used group exists, and from 0
                    // otherwise. So each tag equals the group's index in restrList.
                    k = 1;
                }
                for (int i = 2; i < list.size(); i++) {
                    HomeRowItem homeRowItem = new HomeRowItem();
                    homeRowItem.indexScreenElementConfList = new ArrayList<>();
                    List<ElementConf> indexScreenElementConfList = list.get(i).indexScreenElementConfList;
                    // Entries without a title add neither a header nor a group, and k does not
                    // advance, so tags stay consecutive.
                    if (!TextUtils.isEmpty(list.get(i).titleName)) {
                        ElementConf elementConf = new ElementConf();
                        elementConf.iconName2 = list.get(i).titleName;
                        elementConf.enable = 0;
                        if (!TextUtils.isEmpty(list.get(i).bannerimg)) {
                            elementConf.bannerimg = list.get(i).bannerimg;
                            elementConf.openType = list.get(i).openType;
                            elementConf.openUrl = list.get(i).openUrl;
                            elementConf.iconName = list.get(i).titleName;
                            LogUtils.d(elementConf);
                        }
                        elementConf.setTag(String.valueOf(k));
                        elementConfs.add(elementConf);
                        for (int j = 0; j < indexScreenElementConfList.size(); j++) {
                            // Items with an empty iconName are skipped. The response's own
                            // ElementConf objects are changed in place and reused as grid rows.
                            if (i != 0 && i != 1 && !TextUtils.isEmpty(indexScreenElementConfList.get(j).iconName)) {
                                ElementConf elementConf2 = indexScreenElementConfList.get(j);
                                elementConf2.setTag(String.valueOf(k));
                                elementConf2.iconName2 = list.get(i).titleName;
                                elementConf2.isNeedShowMoreUsed = true;
                                elementConf2.enable = 1;
                                elementConfs.add(elementConf2);
                                homeRowItem.indexScreenElementConfList.add(elementConf2);
                                // iconName is known to be non-empty here, so equals has a value to
                                // compare.
                                if (elementConf2.iconName.equals("宽带客服下单")) {
                                    LogUtils.d(elementConf2);
                                }
                            }
                        }
                        // A titled entry with no usable items still yields a header row and an
                        // empty group.
                        k++;
                        restrList.add(homeRowItem);
                        LogUtils.d(elementConfs);
                    }
                }
            }
        }

    }


    /**
     * Sum of the indices of the titles that were kept. It is reset and accumulated in reStrctData.
     */
    int titlesCount = 0;

    private void setrvData() {
        // A title tap records the index before setChecked reads targetPosition.
        sortAdapter = new SortAdapter(mContext, titles, new RvListener() {
            @Override
            public void onItemClick(View view, int id, int position) {
                targetPosition = position;
                setChecked(position, true);
            }
        });
        rvTitle.setAdapter(sortAdapter);
        mManager = new GridLayoutManager(mContext, 3);
        // Header rows (enable 0) take all 3 spans, and item rows take 1. The lookup is installed
        // only when there is at least one row.
        if (elementConfs.size() > 0 && elementConfs.get(0) != null) {
            mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return elementConfs.get(position).enable == 0 ? 3 : 1;
                }
            });
        }
        rvItem.setLayoutManager(mManager);
        if (elementConfs.size() > 0) {
            // The decoration gets the flat rows and this fragment as its CheckListener.
            mDecoration = new ItemHeaderDecoration(mContext, elementConfs);
            rvItem.addItemDecoration(mDecoration);
            mDecoration.setCheckListener(this);
            mDecoration.setData(elementConfs);
        }
        classifyDetailAdapter = new ClassifyDetailAdapter(mContext, elementConfs, new RvListener() {
            @Override
            public void onItemClick(View view, int id, int position) {
                // Each tap on an item runs JumpClassUtil with the XFWCLICK source and that row's
                // ElementConf.
                new JumpClassUtil(mContext, JumpClassUtil.XFWCLICK, elementConfs.get(position)).onClick(view);
            }
        });
        rvItem.setAdapter(classifyDetailAdapter);
    }

    private void initData() {
        loadingView.start();
        // Example: version code 25 gives 25 * 1000 + 121 = 25121.
        moreId = Utils.getVersionCode(mContext) * 1000 + 121;
        NetmonitorManager.queryMoreConfig(moreId, new RestCallBackLLms<MoreConfigResponse>() {
            @Override
            public void success(MoreConfigResponse moreConfigResponse) {
                loadingView.stop();
                // A response that arrives but is not successful stops the loading view and renders
                // nothing.
                if (moreConfigResponse.isSuccess()) {
                    response = moreConfigResponse;
                    reStrctData();
                    setrvData();
                }
            }

            @Override
            public void failure(RestError error) {
                loadingView.stop();
                // getActivity is null once the fragment has detached. When it is attached, it is
                // cast to NewMainActivity to close its progress display.
                if (getActivity() != null) {
                    ((NewMainActivity) getActivity()).closeProgress();
                }
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });

    }


    /**
     * A message with what == 1 reruns initData, which repeats the request and rebuilds both lists.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initData();
            }
        }
    };

    /**
     * Set when scrollToPosition could not put row mIndex at the top. It is cleared by the next
     * scroll callback, which does the final alignment.
     */
    private boolean move = false;
    /**
     * Flat grid position that the pending jump should bring to the top.
     */
    private int mIndex = 0;

    /**
     * Aligns grid row n with the top of rvItem. A visible row is moved at once by its top offset.
     * Otherwise scrollToPosition only brings it on screen, and the listener then scrolls by its
     * top.
     */
    private void smoothMoveToPosition(int n) {

        int firstItem = mManager.findFirstVisibleItemPosition();
        int lastItem = mManager.findLastVisibleItemPosition();
        Log.d("first--->", String.valueOf(firstItem));
        Log.d("last--->", String.valueOf(lastItem));
        Log.d("n--->", "" + n);
        // The target is at or above the first visible row.
        if (n <= firstItem) {
            rvItem.scrollToPosition(n);
            move = true;
        } else if (n <= lastItem) {
            Log.d("pos---->", String.valueOf(n) + "VS" + firstItem);
            int top = rvItem.getChildAt(n - firstItem).getTop();
            Log.d("top---->", String.valueOf(top));
            rvItem.scrollBy(0, top);
        } else {
            // The target is below the screen. scrollToPosition leaves it near the bottom, so the
            // listener finishes the move.
            rvItem.scrollToPosition(n);
            move = true;
        }

    }

    @Override
    public void check(int position, boolean isScroll) {
        setChecked(position, isScroll);
    }


    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // This fallback applies when no onScrolled call has already consumed the move flag. It
            // aligns once the scroll settles, and only if mIndex is on screen.
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (0 <= n && n < rvItem.getChildCount()) {
                    int top = rvItem.getChildAt(n).getTop();
                    Log.d("top--->", String.valueOf(top));
                    rvItem.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The first scroll after scrollToPosition does the alignment, and move is cleared so
            // the correcting scrollBy does not trigger it again.
            if (move) {
                move = false;
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (0 <= n && n < rvItem.getChildCount()) {
                    int top = rvItem.getChildAt(n).getTop();
                    rvItem.scrollBy(0, top);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_search:
                Intent intent = new Intent(mContext, SearchActivity2.class);
                startActivity(intent);
                break;
        }
    }

}
