/*
 * Lists SMS inbox messages as conversations through a CursorLoader and opens the detail screen
 * when a row is tapped. initViews builds the adapter and RecyclerView, then loadData restarts
 * loader 0, whose cursor, sorted newest first, is handed to the adapter in onLoadFinished and
 * detached in onLoaderReset. initViews has to run before a result arrives, since onDataLoaded uses
 * the RecyclerView and progress bar it finds. Row taps return through the ItemActionListener
 * callbacks, which cast the item and launch ASSMSListDetailActivity with the filter key read back
 * from the arguments.
 */
package com.cmic.aisms.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.cmic.aisms.R;
import com.cmic.aisms.sms.SmsQueryUtil;
import com.cmic.aisms.activity.ASSMSListDetailActivity;
import com.cmic.aisms.adapter.ASConversationFilterAdapter;
import com.cmic.aisms.adapter.ASRecyclerCursorAdapter;
import com.cmic.aisms.base.ASBaseFragment;
import com.cmic.aisms.data.ASConversation;
import com.cmic.aisms.data.Contact;
import com.cmic.aisms.ui.ASSpaceItemDecoration;
import com.cmic.aisms.utils.PreferenceUtils;

import java.util.List;

public class ASConversationListFragment extends ASBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ASRecyclerCursorAdapter.ItemActionListener {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ASConversationFilterAdapter adapter;
    private int scrollPosition = 0;

    /**
     * filterKey is kept in the fragment arguments, so each instance keeps its own key.
     */
    public static ASConversationListFragment newInstance(Boolean isNotice, String filterKey){
        ASConversationListFragment fragment = new ASConversationListFragment();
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
        // Views are looked up on the host activity, not on this fragment's own view, so both ids
        // must exist in the activity's hierarchy when this runs.
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pb_common_list);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_common_list);
        adapter = new ASConversationFilterAdapter(getContext());
        adapter.setItemListener(this);
        // Fixed size lets the RecyclerView skip measuring itself again when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ASSpaceItemDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object o, View v, int p) {
        // Rows arrive as Object; anything other than an ASConversation throws ClassCastException
        // here.
        openConversation((ASConversation) o, v, p);
    }

    @Override
    public void onItemLongClick(Object o, View v, int p) {
        onConversationLongClick((ASConversation) o, v, p);
    }

    /**
     * @describe 外部刷列表用的方法
     */
    public void refreshList() {
        // The guard makes calls before initViews or after detach a no-op; it only redraws from the
        // current cursor and does not query again.
        if(getActivity() != null && adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void startLoading() {
        // restartLoader drops any existing loader 0 and its cursor, so each call runs a new query
        // instead of reusing the last result.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 0 is handled; any other id gets null.
        if (id == 0) {
            Uri uri = SmsQueryUtil.SMS_INBOX_URI;
            String selection = SmsQueryUtil.buildSelection(0);
            // A null projection returns every column, and "date desc" puts the newest message
            // first.
            return new CursorLoader(getContext(), uri, null, selection, null, "date desc");
        }
        return null;
    }

    public void onDataLoaded(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0 && adapter != null) {
            adapter.setCursor(data);
            if (scrollPosition != 0) {
                // Clamps to the last row: with 10 rows and scrollPosition 15 it scrolls to min(15,
                // 9) = 9, then clears the saved position so later loads stay put.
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
                // Releases the adapter's hold on the cursor the loader is about to close.
                adapter.setCursor((Cursor) (null));
            }
        }
    }

    public void onConversationLongClick(ASConversation conversation, View view, int p) {
    }

    public void openConversation(ASConversation conversation, View view, int p) {
        conversation.setHasUnreadMessage(false);
        // Arguments are null when the fragment was built without newInstance; the detail screen
        // then gets a null filter key.
        String filterKey = getArguments() != null ? getArguments().getString("FILTER_KEY") : null;
        int logSize = conversation.getLogos().size();
        // Uses the last logo: with three logos, index logSize - 1 = 2.
        if(logSize > 0){
            List<String> logoList = conversation.getLogos();
            String logo = logoList.get(logSize - 1);
            ASSMSListDetailActivity.start(view.getContext(), false, conversation.getThreadId(), conversation.getPort(),conversation.getName(), logo, filterKey);
        }else{
            // Starts the detail screen once, with the first contact logo found or an empty logo.
            String contactLogo = "";
            for(Contact contact : conversation.getContacts()){
                // A contact qualifies only with non-null, non-empty logo data, though the string
                // from getLogo is what gets passed.
                if(contact.getLogoData() != null && contact.getLogoData().length > 0){
                    contactLogo = contact.getLogo();
                    break;
                }
            }
            ASSMSListDetailActivity.start(view.getContext(), false, conversation.getThreadId(),conversation.getPort(), conversation.getName(),contactLogo, filterKey);
        }
    }
}
