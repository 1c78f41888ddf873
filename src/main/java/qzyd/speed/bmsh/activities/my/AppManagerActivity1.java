/*
 * The same life-service picker, except that each catalogue block is drawn as its own
 * FastEnterNewView3 stacked in ll_contaier, and up to five services may be chosen. The starting
 * selection from the "item" extra seeds mSettingItem, and the fetched blocks are copied into
 * myAppList, marked selected by typeId, and turned into views by loadSystem. Every item tap,
 * edit-mode change or successful commit alters flags on the shared SettingItem objects and then
 * rebuilds all block views from myAppList, so the views keep no state of their own. The right nav
 * menu toggles edit mode and submits the selection.
 */
package qzyd.speed.bmsh.activities.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingPageResponse;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.FastEnterNewView3;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 我的生活服务管理
 */

@EActivity(R.layout.app_manager_activity)
public class AppManagerActivity1 extends BaseActivity
{
    /**
     * Set to the name of the concrete runtime class in initView; empty before that.
     */
    public  static String TAG = "";
    @ViewById(R.id.navBar)
    NavBar navBar;
    private LoadingProgressDialog loadingView;
    /**
     * Starting selection from the "item" extra; null when the extra is absent, in which case
     * nothing starts selected.
     */
    private SettingRow settingRows;

    /**
     * Catalogue blocks from the myLifeCfg response; loadSystem draws one view per entry, in list
     * order.
     */
    private List<SettingRow> myAppList = new ArrayList<>();
    /**
     * True from a successful switch into edit mode until a successful commit; updateView copies it
     * onto every item.
     */
    private boolean isEdit = false;
    /**
     * Working selection that commit sends and returns; the block view click handler caps it at
     * five entries.
     */
    private List<SettingItem> mSettingItem = new ArrayList<>();
    /**
     * Holds one FastEnterNewView3 per block; loadSystem empties and refills it on each change.
     */
    @ViewById(R.id.ll_contaier)
    LinearLayout ll_contaier;

    @AfterViews
    void initView(){
        TAG = getClass().getName();
        // Both steps use views injected by AndroidAnnotations, which is why they run from
        // @AfterViews rather than from onCreate.
        initData();
        setListener();
    }

    /**
     * 已选中的服务
     */
    private void getSettingItem()
    {
        if(settingRows != null)
        {
            // Copies the references into a separate list, so removals from mSettingItem leave
            // settingRows.rows intact while the SettingItem objects stay shared.
            mSettingItem.addAll(settingRows.rows);
        }
    }

    private void initData(){
        new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {//禁止滚动
                return false;
            }
        };
        settingRows = (SettingRow)getIntent().getSerializableExtra("item");
        getSettingItem();

        loadingView = new LoadingProgressDialog(getActivity());
        // The dialog stays up until one of the myLifeCfg callbacks stops it.
        loadingView.start();

        PackageManager.myLifeCfg("myLifeCfg", new RestCallBackLLms<SettingPageResponse>()
        {
            @Override
            public void success(SettingPageResponse settingPageResponse)
            {
                if(loadingView != null)
                {
                    loadingView.stop();
                }

                // A non-success response or missing blocks leaves the container as it was.
                if(settingPageResponse.isSuccess() && settingPageResponse.cfgData != null && settingPageResponse.cfgData.blocks != null)
                {
                    myAppList.clear();
                    for (SettingRow s : settingPageResponse.cfgData.blocks)
                    {
                        // Only title and rows are carried over; rows is the response's own list,
                        // so the selection flags set later land on the response's items.
                        SettingRow settingRow = new SettingRow();
                        settingRow.title = s.title;
                        settingRow.rows = s.rows;
                        myAppList.add(settingRow);
                    }
                    // myAppList is never reassigned, so only the size check matters; zero blocks
                    // means nothing is marked or drawn.
                    if (myAppList != null && myAppList.size() > 0)
                    {
                        setSelectRow();
                        loadSystem();
                    }
                }
            }

            @Override
            public void failure(RestError restError)
            {
                if(loadingView != null)
                {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsg(restError);
            }
        });
    }

    /**
     * Rebuilds the whole container from myAppList: all old block views are dropped, then one view
     * per block is added in order. Because this runs after every flag change, each tap costs one
     * new view per block.
     */
    private void loadSystem()
    {
        // Without this each rebuild would append a second copy of every block.
        ll_contaier.removeAllViews();
        for (SettingRow s : myAppList)
        {
            setFastEnterView(s);
        }
    }

    /**
     * Creates one block view for items, wires its tap callback and adds it at full width with its
     * own content height.
     */
    private void setFastEnterView(SettingRow items)
    {
        FastEnterNewView3 myManagerView = new FastEnterNewView3(this);
        myManagerView.setData(items);
        myManagerView.setClickListener(new FastEnterNewView3.ClickListener()
        {
            @Override
            public void setItem(SettingItem settingItem)
            {

                // Alias of myAppList; the flags flipped below are on the same objects the next
                // loadSystem draws from.
                List<SettingRow> list = myAppList;
                // isSelected still holds the state before this tap; the flip happens further down.
                if(settingItem.isSelected()){//移除

                    for (SettingItem index : mSettingItem){
                        if (index.typeId == settingItem.typeId) {
                            // The break right after the removal stops the for-each before it reads
                            // the shrunken list, which would otherwise throw
                            // ConcurrentModificationException.
                            iteratorRemove(settingItem);
                            break;
                        }
                    }
                }else{//添加
                    // With five entries already held, a sixth tap shows the toast and returns
                    // before any flag, colour or view change, so that item stays unselected.
                    if(mSettingItem.size() < 5){
                        mSettingItem.add(settingItem);
                    }else {
                        ToastUtils.showToastShort("最多只能勾选5项生活服务哦~");
                        return;
                    }
                }
                if (mSettingItem != null)
                {
                    // The right menu is enabled and drawn black with at least 1 selection; with
                    // none it is greyed and disabled.
                    if (mSettingItem.size() > 0)
                    {
                        navBar.setRightMenuTextColor(getColor(R.color.font_color_black));
                        navBar.setRightMenuEnable(true);
                    }
                    else
                    {
                        navBar.setRightMenuTextColor(getColor(R.color.color_a7afc2));
                        navBar.setRightMenuEnable(false);
                    }
                }
                if (list != null)
                {
                    // Read once before the loop, since settingItem may be one of the items flipped
                    // below and would then report the new state to later matches.
                    boolean wasSelected = settingItem.isSelected();
                    for(SettingRow s : list)
                    {
                        for (SettingItem item : s.rows)
                        {
                            // Every item sharing the typeId is flipped, so a service shown in two
                            // blocks changes in both.
                            if (item.typeId == settingItem.typeId)
                            {
                                if (wasSelected)
                                    item.setSelected(false);
                                else
                                    item.setSelected(true);
                            }
                        }
                    }
                    // Rebuilds every block view, including the one whose callback is running, so
                    // the new flags show everywhere.
                    loadSystem();
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_contaier.addView(myManagerView, layoutParams);
    }

    /**
     * Marks each catalogue item whose typeId appears in the starting rows; flags are only set,
     * never cleared. Example: starting typeIds 3 and 7 select every catalogue item with id 3 or 7
     * in any block.
     */
    private void setSelectRow() {
        if (settingRows != null && myAppList != null) {
            for (SettingRow s : myAppList) {
                for (SettingItem child : s.rows) {
                    for (SettingItem item : settingRows.rows) {
                        // Null entries in either list are passed over instead of being compared.
                        if (child == null || item == null)
                            continue;
                        if (child.typeId == item.typeId) {
                            child.setSelected(true);
                            // One match is enough for this child; the remaining starting rows are
                            // not checked.
                            break;
                        }
                    }
                }
            }
        }

    }
    /**
     * Removes the first working-selection entry with item's typeId, comparing ids because the
     * stored entry may be a different instance from the tapped one; the Iterator's remove keeps
     * the walk valid as the list shrinks.
     */
    public void iteratorRemove(SettingItem item) {
        Iterator<SettingItem> stuIter = mSettingItem.iterator();
        while (stuIter.hasNext()) {
            SettingItem s = stuIter.next();
            if (s.typeId == item.typeId) {
                stuIter.remove();
                break;
            }
        }
    }
    private void setListener(){
        // The right menu starts with the edit label; the click handler swaps it to complete and
        // back.
        navBar.setRightMenuText(R.string.edit);
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener(){
            @Override
            public void onLeftMenuClick(View v) {
                super.onLeftMenuClick(v);
                finish();
            }

            @Override
            public void onRightTextMenuClick(View v) {
                super.onRightTextMenuClick(v);
                if(!isEdit){
                    // A logged-out user gets only the login dialog, and the mode stays as it was.
                    if (!PhoneInfoUtils.isLoginSuccess(AppManagerActivity1.this)){
                        MainUtils.showLoginDialog(AppManagerActivity1.this);
                    }else{
                        navBar.setRightMenuText(R.string.complete);
                        isEdit = true;
                        // Copies the new isEdit onto every item and redraws all blocks.
                        updateView();
                    }
                }else{
                    if(isEdit){
                        // Saving happens only through commit; isEdit stays true until the server
                        // reports success.
                        commit();
                    }
                }
            }
        });

    }

    private void commit()
    {
        // An empty selection is never sent; the toast asks for at least one item.
        if(mSettingItem.size() <= 0){
            ToastUtils.showToastShort("至少勾选1项生活服务哦~");
        }else {
            loadingView.start();
            // Sends the whole working selection; the dialog stays up until either callback runs.
            PackageManager.getLifeSettingCfg("jbCfg", mSettingItem, new RestCallBackLLms<SettingPageResponse>() {
                @Override
                public void success(SettingPageResponse settingPageResponse) {
                    if(loadingView != null){
                        loadingView.stop();
                    }
                    // On a non-success response the dialog closes but edit mode stays, so the user
                    // can submit again.
                    if(settingPageResponse.isSuccess()){
                        navBar.setRightMenuText(R.string.edit);
                        isEdit = false;
                        updateView();
                        Intent intent = new Intent();
                        // Result code 201 carries the saved list under "setting"; the activity
                        // stays open, so the caller receives it on leaving. The cast holds because
                        // mSettingItem is an ArrayList.
                        intent.putExtra("setting", (Serializable) mSettingItem);
                        setResult(201,intent);
                        ToastUtils.showToastShort("编辑完成");
                    }
                }

                @Override
                public void failure(RestError restError) {
                    if(loadingView != null){
                        loadingView.stop();
                    }
                    ConnectNetErrorShow.showErrorMsg(restError);
                }
            });

        }
    }

    /**
     * Copies isEdit onto every catalogue item and rebuilds the block views; it does nothing before
     * the catalogue has loaded.
     */
    private void updateView() {
        if (myAppList != null && myAppList.size() > 0) {
            for (SettingRow s : myAppList) {
                for (SettingItem child : s.rows) {
                    child.setEdit(isEdit);
                }
            }
            loadSystem();
        }
    }
}
