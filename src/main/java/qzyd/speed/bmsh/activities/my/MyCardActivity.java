/*
 * Shows the card display settings loaded from the server and lets the user switch each one on or
 * off. onCreate binds the nav bar and list, sets up a non-scrolling vertical list with a divider
 * and an adapter over settingItems, then requests the configuration under the key cardInstall. The
 * first block of the reply gives the title and the rows. When the adapter reports a toggle, the
 * new flag is copied into the matching item and the whole list is sent back; on failure the flag
 * is flipped again and the adapter refreshed. Both requests are registered through addJob.
 */
package qzyd.speed.bmsh.activities.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.my.adapter.MyCardAdapter;
import qzyd.speed.bmsh.activities.my.model.CardInfoBean;
import qzyd.speed.bmsh.meals.widget.CustomDecoration;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.bmsh.views.widget.NavBar_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingPageResponse;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 我的卡片
 *
 * */
public class MyCardActivity extends BaseActivity {
    private NavBar_ navBar;
    private RecyclerView card_recyclerview;
    private List<CardInfoBean> cardInfoBeen = new ArrayList<>();
    private MyCardAdapter myCardAdapter;
    private String title;
    /**
     * Shared by the adapter, the toggle handlers and the save request; replaced by the server rows
     * when they arrive.
     */
    private List<SettingItem> settingItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_card_activity);
        initView();
        setData();
        setListener();
    }

    private void initView() {
        navBar = (NavBar_) findViewById(R.id.navBar);
        card_recyclerview = (RecyclerView)findViewById(R.id.card_recyclerview);

    }

    private void setData() {
        // Scrolling is turned off in both directions, so the list does not scroll by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        card_recyclerview.setLayoutManager(linearLayoutManager);
        CustomDecoration divider = new CustomDecoration(getActivity(), LinearLayout.VERTICAL, R.drawable.item_height1,0);
        card_recyclerview.addItemDecoration(divider);
        // The adapter starts with the empty list and is filled later through updateCardInfo.
        myCardAdapter = new MyCardAdapter(this, settingItems, new MyCardAdapter.CheckListener() {
            @Override
            public void check(SettingItem bean) {
                setCardStatus(bean);
            }
        });
        card_recyclerview.setAdapter(myCardAdapter);
        setCardRequest();

    }

    private void setCardRequest() {
        showProgress();
        addJob(NetmonitorManager.getCardInstall("cardInstall", new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse settingPageResponse) {
                closeProgress();
                // A reply that is not marked successful is ignored silently and the list stays as
                // it was.
                if(settingPageResponse.isSuccess()) {
                    updateData(settingPageResponse);
                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    private void setListener() {
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View v) {
                finish();
            }
        });
    }

    private void updateData(SettingPageResponse settingPageResponse) {
        // Any missing level, or an empty block list, leaves the screen unchanged, including the
        // title.
        if (settingPageResponse==null||settingPageResponse.cfgData == null||settingPageResponse.cfgData.blocks == null||settingPageResponse.cfgData.blocks.size() <=0){
            return;
        }
        // Only the first block is used; any further blocks are ignored.
        SettingRow settingRow = settingPageResponse.cfgData.blocks.get(0);
        if (settingRow==null){
            return;
        }
        title = TextUtils.isEmpty(settingRow.title) ? "我的卡片" : settingRow.title;
        // Empty rows keep the current list, but the title is still set below.
        if (settingRow.rows!=null&&settingRow.rows.size()>0){
            settingItems = settingRow.rows;
            myCardAdapter.updateCardInfo(settingItems);
        }
        navBar.setTitle(title);
    }

    /**
     * Copies the toggled flag into the first item with the same typeId, then saves the whole list.
     * The progress indicator is closed in both callbacks.
     */
    private void setCardStatus(final SettingItem bean){
        showProgress();
        if (settingItems!=null&&settingItems.size()>0){
            for (SettingItem selfcareRow : settingItems){
                if (selfcareRow.typeId==bean.typeId){
                    selfcareRow.isShowBlank = bean.isShowBlank;
                    break;
                }
            }
        }

        // The full list is sent, not just the changed item.
        addJob(NetmonitorManager.cardSettingCfg(settingItems, new RestCallBackLLms<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse) {
                closeProgress();
                if(baseResponse.isSuccess()) {
                    // Shows the server's returnInfo when present, otherwise a default saved
                    // message.
                    if (TextUtils.isEmpty(baseResponse.returnInfo)) {
                        ToastUtils.showToastShort("保存成功");
                    } else {
                        ToastUtils.showToastShort(baseResponse.returnInfo);
                    }
                }

            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
                // Rolls the local change back so the switch matches what the server still holds.
                modifyCardStatus(bean);
            }
        }));
    }

    /**
     * Sets the matching item's flag to the opposite of the bean's value: bean.isShowBlank 1 gives
     * 0, and any other value gives 1. An empty list returns without refreshing the adapter.
     */
    private void modifyCardStatus(SettingItem bean) {
        if (settingItems!=null&&settingItems.size()>0){
            for (SettingItem selfcareRow : settingItems){
                if (selfcareRow.typeId==bean.typeId){
                    selfcareRow.isShowBlank = bean.isShowBlank==1?0:1;
                    break;
                }
            }
        }else {
            return;
        }
        myCardAdapter.updateCardInfo(settingItems);
    }
}
