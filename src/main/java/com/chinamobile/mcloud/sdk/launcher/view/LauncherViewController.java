/*
 * Wires up a launcher home screen inside a given root view. The title bar's back, activity-list
 * and transmit-list clicks are forwarded to a callback, a user-info view is added to a container,
 * and the entry list is filled according to the type. The constructor stores its fields before
 * binding because item building reads type and the listeners read callback. launcherItems is
 * shared between building and item clicks, mapping list positions to entry types. onDestroy
 * releases the title bar and the presenter.
 */
package com.chinamobile.mcloud.sdk.launcher.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.widget.titlebar.LauncherTitleBar;
import com.chinamobile.mcloud.common.widget.userinfo.UserInfoPresenter;
import com.chinamobile.mcloud.sdk.launcher.LauncherTypes.EntryType;
import com.chinamobile.mcloud.sdk.launcher.R;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;

public class LauncherViewController {
    private final String logTag = "LauncherViewController";

    // Which set of entries is shown in the home list
    public static final int TYPE_ALL = 0;
    /**
     * Values are tested in buildLauncherItems; any other value produces an empty list.
     */
    public static final int TYPE_ALBUM_CONTACT = 1;
    public static final int TYPE_ALBUM_SMS = 2;
    public static final int TYPE_FULL = 3;

    /**
     * Replaced by the constructor argument before the list is built.
     */
    private int type = TYPE_ALL;

    /**
     * Host-side hooks; onItemClick3 receives the entry type of the tapped row.
     */
    public interface LauncherViewCallback {
        void onBackClick();
        void onTransmitListClick();
        void onActivityListClick();
        void onItemClick3(EntryType type);
    }

    private Context context;
    private View rootView;
    private LauncherViewCallback callback;

    /**
     * The fields must be set before bindViews, because item building reads type and the click
     * handlers read callback.
     */
    public LauncherViewController(Context context, View rootView, int type, LauncherViewCallback callback) {
        this.context = context;
        this.rootView = rootView;
        this.callback = callback;
        this.type = type;
        bindViews();
    }

    private LauncherTitleBar titleBar;

    private UserInfoPresenter userInfoPresenter;
    private FrameLayout userCenterContainer;

    private ListView listView;
    private LauncherItemAdapter adapter;

    private void bindViews() {
        titleBar = (LauncherTitleBar) ViewHelper.findView(rootView, R.id.lib_mlauncher_title_bar);
        titleBar.setViewCallBack(new LauncherTitleBar.ViewCallBack() {
            @Override
            public void backOnclick() {
                // Each title-bar handler checks for a null callback, so these three clicks are
                // ignored when no callback is given.
                if (callback != null) {
                    callback.onBackClick();
                }
            }

            @Override
            public void activityListOnclick() {
                if (callback != null) {
                    callback.onActivityListClick();
                }
            }

            @Override
            public void transmitListOnclick() {
                if (callback != null) {
                    callback.onTransmitListClick();
                }
            }

            // The select button is deliberately left without any action.
            @Override
            public void onSelectBtnClick() {

            }
        });

        userInfoPresenter = new UserInfoPresenter(context);
        userCenterContainer = (FrameLayout) ViewHelper.findView(rootView, R.id.mcloud_sdk_launcher_fl_user_center);
        // The presenter's view is created here and attached to the container, so its lifetime
        // follows this controller until onDestroy.
        userCenterContainer.addView(userInfoPresenter.getView());

        listView = (ListView) ViewHelper.findView(rootView, R.id.lib_mlauncher_lv_home);

        adapter = new LauncherItemAdapter(context);
        // The adapter copies the list, while launcherItems keeps the same order for click lookup;
        // for example, with TYPE_ALBUM_SMS, position 1 maps to SMS in both.
        adapter.setItems(buildLauncherItems());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against launcherItems before indexing, so an empty list
                // or a position out of range never reaches the callback.
                if (launcherItems != null && launcherItems.size() > 0 && position >=0 && position < launcherItems.size()) {
                    callback.onItemClick3(launcherItems.get(position).target);
                }
                else {
                    // Out-of-range clicks are only logged.
                    Logger.e(logTag, "OnItemClickListener switch to default");
                }
            }
        });
    }

    /**
     * Set by buildLauncherItems; the click listener reads it to turn a position into an entry
     * type.
     */
    private ArrayList<LauncherItem> launcherItems;

    /**
     * Builds all four possible entries, then adds only the subset chosen by type; order is always
     * album, then contacts, then SMS, then file manager.
     */
    private ArrayList<LauncherItem> buildLauncherItems() {

        LauncherItem albumItem = new LauncherItem();
        albumItem.backgroundRes = R.drawable.mcloud_sdk_launcher_icon_photo_bg;
        albumItem.iconRes = R.drawable.mcloud_sdk_launcher_icon_photoalbum_backup;
        albumItem.chineseName = "相册备份";
        albumItem.englishName  = "PHOTO ALBUM BACKUP";
        albumItem.target = EntryType.ALBUM;

        LauncherItem addressBookItem = new LauncherItem();
        addressBookItem.backgroundRes = R.drawable.mcloud_sdk_launcher_icon_addressbook_bg;
        addressBookItem.iconRes = R.drawable.mcloud_sdk_launcher_icon_addressbook_backup;
        addressBookItem.chineseName = "通讯录备份";
        addressBookItem.englishName  = "ADDRESS BOOK BACKUP";
        addressBookItem.target = EntryType.CONTACT;

        LauncherItem smsItem = new LauncherItem();
        smsItem.backgroundRes = R.drawable.mcloud_sdk_launcher_icon_sms_bg;
        smsItem.iconRes = R.drawable.mcloud_sdk_launcher_icon_sms_backup;
        smsItem.chineseName = "短彩信备份";
        smsItem.englishName  = "SMS BACKUP";
        smsItem.target = EntryType.SMS;

        LauncherItem fileManagerItem = new LauncherItem();
        fileManagerItem.backgroundRes = R.drawable.mcloud_sdk_launcher_icon_file_manager_bg;
        fileManagerItem.iconRes = R.drawable.mcloud_sdk_launcher_icon_file_manager;
        fileManagerItem.chineseName = "文件管理";
        fileManagerItem.englishName  = "FILE MANAGEMENT";
        fileManagerItem.target = EntryType.FM;

        launcherItems = new ArrayList<>();

        // TYPE_ALL and TYPE_FULL differ only in that TYPE_FULL adds the file-manager entry.
        if (type == TYPE_ALL) {
            launcherItems.add(albumItem);
            launcherItems.add(addressBookItem);
            launcherItems.add(smsItem);
        }
        else if (type == TYPE_ALBUM_CONTACT) {
            launcherItems.add(albumItem);
            launcherItems.add(addressBookItem);
        }
        else if (type == TYPE_ALBUM_SMS) {
            launcherItems.add(albumItem);
            launcherItems.add(smsItem);
        }
        else if (type == TYPE_FULL) {
            launcherItems.add(albumItem);
            launcherItems.add(addressBookItem);
            launcherItems.add(smsItem);
            launcherItems.add(fileManagerItem);
        }

        return launcherItems;
    }


    /**
     * Should be called when the host screen is torn down; the adapter and list are left as they
     * are.
     */
    public void onDestroy() {
        if (titleBar != null) {
            titleBar.onDestroy();
        }

        if (userInfoPresenter != null) {
            userInfoPresenter.onDestroy();
        }
    }

}
