/*
 * A conversation list whose query depends on filterEnabled, which starts true and is not changed
 * in this class. With it on, loader 0 reads the simple conversations URI for threads with a
 * nonzero message count, and every accepted load also runs the adapter's filter with an empty
 * constraint; with it off, it falls back to the unsorted inbox query. onDataLoaded takes a new
 * cursor only when none is held or the row count changed. Row taps open ASSMSListDetailActivity
 * with the last logo, or an empty string, and the filter key from the arguments.
 */
package com.cmic.aisms.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.cmic.aisms.R;
import com.cmic.aisms.sms.SmsQueryUtil;
import com.cmic.aisms.activity.ASSMSListDetailActivity;
import com.cmic.aisms.adapter.ASConversationFilterAdapterForLeP;
import com.cmic.aisms.adapter.ASRecyclerCursorAdapter;
import com.cmic.aisms.base.ASBaseFragment;
import com.cmic.aisms.data.ASConversationForLeP;
import com.cmic.aisms.ui.ASSpaceItemDecoration;
import com.cmic.aisms.utils.PreferenceUtils;

import java.util.List;

public class ASConversationListFragmentForLeP extends ASBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ASRecyclerCursorAdapter.ItemActionListener {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ASConversationFilterAdapterForLeP adapter;
    private int scrollPosition = 0;
    /**
     * Chooses the query built in onCreateLoader and whether each load is passed through the
     * adapter filter.
     */
    private boolean filterEnabled = true;

    public static ASConversationListFragmentForLeP newInstance(Boolean isNotice, String filterKey){
        ASConversationListFragmentForLeP fragment = new ASConversationListFragmentForLeP();
        Bundle args = new Bundle();
        args.putBoolean("IS_NOTICE", isNotice);
        args.putString("FILTER_KEY", filterKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.as_layout_common_list;
    }

    @Override
    protected void loadData() {
        // Sets the firstFlg preference to true on every load, before the query starts.
        PreferenceUtils.putBoolean2(getActivity(),"firstFlg",true);
        startLoading();
    }

    @Override
    protected void initViews() {
        // Looked up on the host activity, so both ids must be in the activity's view hierarchy
        // when this runs.
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pb_common_list);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_common_list);
        adapter = new ASConversationFilterAdapterForLeP(getContext());
        adapter.setItemListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ASSpaceItemDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object o, View v, int p) {
        // Anything other than an ASConversationForLeP throws ClassCastException here.
        openConversation((ASConversationForLeP) o, v, p);
    }

    @Override
    public void onItemLongClick(Object o, View v, int p) {
        onConversationLongClick((ASConversationForLeP) o, v, p);
    }

    /**
     * @describe 外部刷列表用的方法
     */
    public void refreshList() {
        // No-op before initViews or after detach; it redraws from the current cursor without
        // querying again.
        if(getActivity() != null && adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void startLoading() {
        // Discards any existing loader 0 and its cursor so a fresh query runs each time.
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Produces a WHERE clause on the platform's thread message-count column, with no arguments, so
     * only threads holding at least one message are returned.
     */
    private String buildUnreadSelection() {

        StringBuilder selection = new StringBuilder();
        selection.append(Telephony.ThreadsColumns.MESSAGE_COUNT);
        selection.append(" != 0");

        return selection.toString();

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 0) {
            if(filterEnabled) {
                // A null sort order leaves row order to the provider.
                return new CursorLoader(getContext(), SmsQueryUtil.CONVERSATIONS_SIMPLE_URI, SmsQueryUtil.CONVERSATION_PROJECTION, buildUnreadSelection(), null, null);
            }else{
                Uri uri = SmsQueryUtil.SMS_INBOX_URI;
                String selection = SmsQueryUtil.buildSelection(0);
                // Unlike the plain list fragment, this inbox query passes no sort order.
                return new CursorLoader(getContext(), uri, null, selection, null, null);
            }
        }
        return null;
    }

    public void onDataLoaded(Loader<Cursor> loader, Cursor data) {
        // A result is dropped when a cursor is already held with the same row count: 12 new rows
        // replacing 12 old ones are ignored and the adapter keeps the older cursor, while 12
        // replacing 11 are taken.
        if (loader.getId() == 0 && adapter != null  && ( adapter.getCursor() == null ||  adapter.getCursorCount() != data.getCount())) {
            adapter.setCursor(data);
            if(filterEnabled){
                Log.e("aa","*** onLoadFinished: data.getCount() = " + data.getCount());
                // Runs after setCursor, so the filter pass sees the new cursor.
                adapter.getFilter().filter("");
            }

            if (scrollPosition != 0) {
                // Clamps to the last row, e.g. min(15, 9) = 9 for 10 rows, then clears the saved
                // position.
                recyclerView.scrollToPosition(Math.min(scrollPosition, data.getCount() - 1));
                scrollPosition = 0;
            }
            progressBar.setVisibility(View.GONE);

        }
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor data) {
        onDataLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            if (loader.getId() == 0) {
                // Detaches the cursor the loader is about to close.
                adapter.setCursor((Cursor) (null));
            }
        }
    }

    public void onConversationLongClick(ASConversationForLeP conversation, View view, int p) {
    }

    public void openConversation(ASConversationForLeP conversation, View view, int p) {
        conversation.setHasUnreadMessage(false);
        int logSize = conversation.getLogos().size();
        String logo = "";
        // Takes the last logo, e.g. index 2 of three; with no logos the empty string is passed.
        if(logSize > 0){
            List<String> logoList = conversation.getLogos();
            logo = logoList.get(logSize - 1);
        }
        // A null filter key is passed when the fragment has no arguments.
        ASSMSListDetailActivity.start(view.getContext(), false, conversation.getThreadId(), conversation.getPort(),conversation.getName(), logo,
                getArguments() != null ? getArguments().getString("FILTER_KEY") : null);
    }
}
