/*
 * Lets the user pick up to four life services to feature. The starting selection arrives as a
 * serialized SettingRow under the "item" extra and is copied into mSettingItem. The full catalogue
 * is then fetched as blocks, copied into myAppList, marked selected wherever a typeId matches the
 * starting selection, and handed to the list adapter. Tapping the right nav menu enters edit mode
 * (a login is needed), and tapping it again submits mSettingItem. Item taps reported by the
 * adapter add or remove entries and flip the selected flags on the shared SettingItem objects the
 * adapter draws from.
 */
package qzyd.speed.bmsh.activities.my;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.AppManagerAdapter;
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
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 我的生活服务管理
 */

@EActivity(R.layout.app_manager_activity)
public class AppManagerActivity extends BaseActivity
{
    /**
     * Reassigned to the name of the concrete runtime class in initView, so it is empty only until
     * the first instance lays out its views.
     */
    public  static String TAG = "";
    @ViewById(R.id.navBar)
    NavBar navBar;
    @ViewById(R.id.refresh_listview)
    PullToRefreshListView refresh_listview;
    private LoadingProgressDialog loadingView;
    AppManagerAdapter managerAdapter;
    /**
     * Starting selection passed in by the caller; its rows seed mSettingItem and decide which
     * catalogue items start selected. Null when the extra is absent.
     */
    private SettingRow settingRows;

    /**
     * Catalogue blocks built from the myLifeCfg response; the adapter, setSelectRow and updateView
     * all work on these same SettingRow objects.
     */
    private List<SettingRow> myAppList = new ArrayList<>();
    /**
     * True from a successful switch into edit mode until a successful commit; the right menu label
     * follows it, edit when false and complete when true.
     */
    private boolean isEdit = false;
    /**
     * Working selection that commit sends and returns; the item click handler caps it at four
     * entries.
     */
    private List<SettingItem> mSettingItem = new ArrayList<>();

    @AfterViews
    void initView(){
        TAG = getClass().getName();
        // Data is loaded once in initData and there is no refresh listener, so pull gestures are
        // turned off.
        refresh_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        // initData must run before setListener, because setListener registers a click listener on
        // managerAdapter, which initData creates; reversed, it would hit a null adapter.
        initData();
        setListener();
    }

    /**
     * 已选中的服务
     */
    private void getSettingItem()
    {
        // Without the extra the selection starts empty, and commit then refuses to send until the
        // user picks at least one item.
        if(settingRows != null)
        {
            // addAll copies the references into a separate list, so later removals from
            // mSettingItem leave settingRows.rows intact, though the SettingItem objects
            // themselves are shared.
            mSettingItem.addAll(settingRows.rows);
        }
    }

    private void initData(){
        settingRows = (SettingRow)getIntent().getSerializableExtra("item");
        getSettingItem();

        loadingView = new LoadingProgressDialog(getActivity());
        loadingView.start();

        managerAdapter = new AppManagerAdapter(AppManagerActivity.this);
        // The adapter is attached empty and only receives rows when the request succeeds.
        refresh_listview.setAdapter(managerAdapter);
        PackageManager.myLifeCfg("myLifeCfg", new RestCallBackLLms<SettingPageResponse>()
        {
            @Override
            public void success(SettingPageResponse settingPageResponse)
            {
                if(loadingView != null)
                {
                    loadingView.stop();
                }

                // A non-success response or missing blocks leaves the list as it was; only the
                // dialog is dismissed.
                if(settingPageResponse.isSuccess() && settingPageResponse.cfgData != null && settingPageResponse.cfgData.blocks != null)
                {
                    myAppList.clear();
                    for (SettingRow s : settingPageResponse.cfgData.blocks)
                    {
                        // Each block is rebuilt as a new SettingRow with only title and rows; rows
                        // is the response's own list, so flags set later land on the response's
                        // SettingItem objects.
                        SettingRow settingRow = new SettingRow();
                        settingRow.title = s.title;
                        settingRow.rows = s.rows;
                        myAppList.add(settingRow);
                    }
                    // myAppList is never null here since it is never reassigned; the size check
                    // skips the adapter update when the server returns zero blocks.
                    if (myAppList != null && myAppList.size() > 0)
                    {
                        setSelectRow();
                        managerAdapter.setAppManagerList(myAppList);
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
     * Marks each catalogue item whose typeId appears in the starting selection, read from
     * settingRows rather than mSettingItem; it only sets flags and never clears them. Example:
     * starting rows with typeIds 3 and 7 mark every catalogue item with typeId 3 or 7, in
     * whichever block it sits.
     */
    private void setSelectRow() {
        if (settingRows != null && myAppList != null) {
            for (SettingRow s : myAppList) {
                for (SettingItem child : s.rows) {
                    for (SettingItem item : settingRows.rows) {
                        if (child.typeId == item.typeId) {
                            child.setSelected(true);
                            // One match is enough; the remaining starting rows need not be scanned
                            // for this child.
                            break;
                        }
                    }
                }
            }
        }

    }
    /**
     * Removes the first working-selection entry whose typeId equals item's, matching by id because
     * the tapped item and the stored one can be different instances (stored ones may come from the
     * starting extra). The Iterator's own remove lets the list shrink while it is walked.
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
        // The right menu starts with the edit label; onRightTextMenuClick swaps it to complete and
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
                    // Without a login the mode stays unchanged and only the login dialog appears.
                    if (!PhoneInfoUtils.isLoginSuccess(AppManagerActivity.this)){
                        MainUtils.showLoginDialog(AppManagerActivity.this);
                    }else{
                        navBar.setRightMenuText(R.string.complete);
                        isEdit = true;
                        // Pushes the new isEdit into every item and redraws, so the adapter can
                        // show the edit state.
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

        managerAdapter.setClickListener(new AppManagerAdapter.ClickListener() {
            @Override
            public void setItem(SettingItem settingItem) {
                List<SettingRow> list = managerAdapter.getManagersList();
                // isSelected still holds the state before this tap; the flags are flipped further
                // down.
                if(settingItem.isSelected()){//移除
                    for (SettingItem index : mSettingItem){
                        if (index.typeId == settingItem.typeId) {
                            // The enclosing loop only confirms the id is present. The break
                            // straight after iteratorRemove stops the for-each before it touches
                            // the changed list, which would otherwise raise
                            // ConcurrentModificationException.
                            iteratorRemove(settingItem);
                            break;
                        }
                    }
                }else{//添加
                    // With four entries already held, a fifth tap shows the toast and returns
                    // before any flag or menu change, so that item stays unselected.
                    if(mSettingItem.size() < 4){
                        mSettingItem.add(settingItem);
                    }else {
                        ToastUtils.showToastShort("最多只能勾选4项生活服务哦~");
                        return;
                    }
                }
                if (mSettingItem != null)
                {
                    // The right text menu is shown while at least one service is selected.
                    if (mSettingItem.size() > 0)
                    {
                        navBar.setDisplayRightTVMenu(true);
                    }
                    else
                    {
                        navBar.setDisplayRightTVMenu(false);
                    }
                }

                if (list != null)
                {
                    // Captured once before the loop because settingItem may itself be one of the
                    // items flipped below; reading it inside the loop would see the new value and
                    // flip later matches back.
                    boolean wasSelected = settingItem.isSelected();
                    for (SettingRow s : list)
                    {
                        // Every item sharing the typeId is flipped, so a service listed in two
                        // blocks changes in both.
                        for (SettingItem item : s.rows)
                        {
                            if (item.typeId == settingItem.typeId)
                            {
                                if (wasSelected)
                                    item.setSelected(false);
                                else
                                    item.setSelected(true);
                            }
                        }
                    }
                    // Hands the list back to the adapter so the flipped flags are redrawn.
                    managerAdapter.setAppManagerList(list);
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
            // Sends the whole working selection; the loading dialog stays up until either callback
            // runs.
            PackageManager.getLifeSettingCfg("jbCfg", mSettingItem, new RestCallBackLLms<SettingPageResponse>() {
                @Override
                public void success(SettingPageResponse settingPageResponse) {
                    if(loadingView != null){
                        loadingView.stop();
                    }
                    // On a non-success response the dialog closes but edit mode and the complete
                    // label stay, so the user can try again.
                    if(settingPageResponse.isSuccess()){
                        navBar.setRightMenuText(R.string.edit);
                        isEdit = false;
                        updateView();
                        Intent intent = new Intent();
                        // Result code 201 carries the saved list under "setting"; the activity
                        // stays open, so the caller receives it when the user leaves. The cast
                        // holds because mSettingItem is an ArrayList, which is Serializable.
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
     * Copies isEdit onto every catalogue item, then refreshes the adapter; it does nothing when no
     * catalogue has loaded.
     */
    private void updateView() {
        if (myAppList != null && myAppList.size() > 0) {
            for (SettingRow s : myAppList) {
                for (SettingItem child : s.rows) {
                    child.setEdit(isEdit);
                }
            }
            managerAdapter.setAppManagerList(myAppList);
        }
    }
}
