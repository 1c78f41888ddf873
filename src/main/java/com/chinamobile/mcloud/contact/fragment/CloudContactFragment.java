/*
 * Shows the cloud contact list with section header rows, a pinned letter header and a side letter
 * bar, with pull-to-refresh and load-more turned off. The base fragment calls getAdapter,
 * bindView, init and initList. init reads the adapter field and headerLayout, so getAdapter and
 * bindView must run before it. init links a ContactSortHelper to the list, adapter and header,
 * wires scrolling and side-bar taps to it, then calls getData. onLoad hides the header and bar and
 * asks the presenter to load; the result comes back through showContacts.
 */
package com.chinamobile.mcloud.contact.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.module.loader.AbsFragment;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.activity.CloudContactActivity;
import com.chinamobile.mcloud.contact.adapter.CloudAdapter;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactGroupModel;
import com.chinamobile.mcloud.contact.presenter.ContactListPresenter;
import com.chinamobile.mcloud.contact.view.ContactListView;
import com.chinamobile.mcloud.contact.widgets.sort.ContactHeaderLayout;
import com.chinamobile.mcloud.contact.widgets.sort.ContactSortHelper;
import com.chinamobile.mcloud.contact.widgets.sort.SideBar;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;

public class CloudContactFragment extends AbsFragment implements ContactListView {
    private ContactHeaderLayout headerLayout;
    private SideBar sideBar;

    private ContactSortHelper sorter;



    @Override
    public MvpBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_contact_fragment_cloud_contact;
    }

    public ContactListPresenter createPresenter() {
        // The fragment must be attached here, because getActivity() is dereferenced directly.
        return new ContactListPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }


    @Override
    protected CommonAdapter<ContactEntity> getAdapter() {
        // Besides returning the adapter, this assigns the inherited adapter field, which init
        // later casts to CloudAdapter.
        return adapter = new CloudAdapter(mContext, new ArrayList<ContactEntity>(),
                new MultiItemTypeSupport<ContactEntity>() {
                    @Override
                    public int getItemViewType(int position, ContactEntity contactEntity) {
                        return viewTypeOf(position,contactEntity);
                    }

                    @Override
                    public int getLayoutId(int itemType) {
                        // Type 0 maps to the contact row layout; any other type maps to the header
                        // layout.
                        return itemType == 0 ? R.layout.mcloud_sdk_contact_item_cloud_contact
                                : R.layout.mcloud_sdk_contact_item_cloud_contact_header;
                    }
                    public int viewTypeOf(int position, ContactEntity contactEntity){
                        // ContactGroupModel rows are section headers (type 1); every other entity
                        // is a contact row (type 0).
                        return contactEntity instanceof ContactGroupModel?1:0;
                    }
                });
    }



    @Override
    protected void bindView(View view) {
        super.bindView(view);
        headerLayout = ViewHelper.findView(view, R.id.chl_header);
        sideBar = ViewHelper.findView(view, R.id.sb_bar);
    }

    @Override
    protected void init() {
        super.init();
        CloudAdapter adapter = (CloudAdapter) this.adapter;
        sorter = new ContactSortHelper(xrvList,adapter,headerLayout,1);
        // The sorter and adapter are linked both ways: the sorter reads the adapter's data list,
        // and the adapter holds the sorter.
        sorter.setDatas(adapter.getDatas());
        adapter.setSortHelper(sorter);
        xrvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The pinned header is refreshed on every scroll event, so it tracks the section
                // at the top.
                sorter.updateHeader();
            }
        });

        sideBar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(int position, String letter) {
                Logger.d("jdoe onLetter: "+letter);
                // Picking a letter on the side bar scrolls the list to that letter's position.
                sorter.scrollToLetter(position, letter, xrvList);
            }
        });

        getData();
    }


    @Override
    protected void initList() {
        super.initList();
        // The whole list arrives in one load, so refresh and load-more are turned off.
        xrvList.setCanRefresh(false);
        xrvList.setCanLoadMore(false);
    }

    @Override
    protected void onLoad(int action) {
        // Both stay hidden until showContacts knows whether there are any rows.
        headerLayout.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
        ((ContactListPresenter) mPresenter).loadContacts();
    }

    @Override
    public void showContacts(ContactListPresenter.ContactIndex index) {
        // With no rows both widgets are hidden; for example, 0 items gives GONE and 5 items gives
        // VISIBLE.
        int visibility = index.items.size() > 0?View.VISIBLE:View.GONE;
        headerLayout.setVisibility(visibility);
        sideBar.setVisibility(visibility);
        setData(index.items);
        sideBar.setLetters(index.letters);
        // The title count uses allContacts instead of items, since items can also hold
        // ContactGroupModel header rows.
        if(getActivity()!=null&&getActivity() instanceof CloudContactActivity){
            ((CloudContactActivity)getActivity()).updateTitleCount(index.allContacts.size());
        }
    }


}
