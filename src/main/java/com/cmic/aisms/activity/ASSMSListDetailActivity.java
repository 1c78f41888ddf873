/*
 * Shows one SMS conversation: loadIntentExtras collects the thread id, port, name, logo and theme
 * colour from the launching intent or its data URI, initData binds the views and adapter, and
 * initViews fills the header, starts the CursorLoader and loads the SDK bottom menu. That order
 * matters, since initViews uses views that initData found and initData applies the theme colour
 * that loadIntentExtras read. Loaded rows reach the adapter through onLoadFinished and bindCursor.
 * Card actions from the SDK (copy, open content, open URL, send SMS, call) are handled by the
 * activity itself and, almost identically, by the cardClickListener field. The activity observes
 * RefreshNotifier so the header name follows contact changes, and onDestroy detaches it and the
 * SMS-sent receiver.
 */
package com.cmic.aisms.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MpMenu;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.cmic.aisms.R;
import com.cmic.aisms.adapter.ASMessageListAdapter;
import com.cmic.aisms.adapter.ASRecyclerCursorAdapter;
import com.cmic.aisms.base.ASBaseActivity;
import com.cmic.aisms.common.RefreshNotifier;
import com.cmic.aisms.data.ASMessageItemNew;
import com.cmic.aisms.data.Contact;
import com.cmic.aisms.sdk.ASSMSSDK;
import com.cmic.aisms.sdk.ASWebSiteJumpListener;
import com.cmic.aisms.sms.SmsQueryUtil;
import com.cmic.aisms.ui.conversation.ConversationProjection;
import com.cmic.aisms.ui.view.BottomMenuView;
import com.cmic.aisms.utils.ClipboardUtils;
import com.cmic.aisms.utils.DensityUtils;
import com.cmic.aisms.utils.GlideImageLoader2;

import java.util.Observable;
import java.util.Observer;

public class ASSMSListDetailActivity extends ASBaseActivity
        implements LoaderManager.LoaderCallbacks,
        View.OnClickListener,
        SmsCardClickListener,
        ASRecyclerCursorAdapter.ItemActionListener,
        Observer {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BottomMenuView bottomMenu;
    private TextView nameView;
    private ImageView backButton;
    private ImageView logoView;
    private ImageView callButton;

    private ASMessageListAdapter adapter;
    private long threadId;
    private String port;
    private String contactName;
    private String logoUrl;
    private byte[] avatarData;
    private boolean fromSendMsg;
    private String themeColor;
    private BroadcastReceiver sentReceiver;

    /**
     * Same card actions as the activity's own callbacks, with two differences: openContent starts
     * the detail screen from the application context, and it leaves the name null when the SDK has
     * no match.
     */
    SmsCardClickListener cardClickListener = new SmsCardClickListener() {
        @Override
        public void copyData(String data) {
            ClipboardUtils.setText(ASSMSListDetailActivity.this, data);
            //验证是否复制成功
            if (data.equals(ClipboardUtils.getText(ASSMSListDetailActivity.this))) {
                Toast.makeText(ASSMSListDetailActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void openContent(MessageData data) {
            MpNameLogo result = AISMSSDK.getInstance().getNameAndLogo(ASSMSListDetailActivity.this, data.port);
            String name = null;
            if (result != null) {
                name = result.name;
                String logo = result.logoUrl;
            }

            ASSmsItemDetailActivity.start(ASSMSListDetailActivity.this.getApplicationContext(), data.port, name, data.content);
        }

        @Override
        public void openUrl(String openType, String url, String appName) {
            // An openType of "1" hands the URL to any app that handles ACTION_VIEW. Any other
            // value tries the SDK's registered jump listener first and falls back to the built-in
            // web view.
            if (openType.equals("1")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ASSMSListDetailActivity.this.startActivity(intent);
            } else {
                ASWebSiteJumpListener listener = ASSMSSDK.getInstance().getWebSiteJumpListener();
                if (listener != null) {
                    listener.openUrl(ASSMSListDetailActivity.this, url, appName);
                } else {
                    ASWebViewActivity.open(ASSMSListDetailActivity.this, url, appName);
                }
            }
        }

        @Override
        public void sendSms(String port, String text) {
            ASSMSListDetailActivity.this.sendSms2(port, text);
        }

        @Override
        public void callPhoneNumber(String phoneNum) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNum));
            // Browser.EXTRA_APPLICATION_ID tags the intent with this package.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, ASSMSListDetailActivity.this.getPackageName());
            ASSMSListDetailActivity.this.startActivity(intent);
        }
    };

    /**
     * The extra keys must match those read in loadIntentExtras. themeColor is applied with
     * Color.parseColor in initData, so it must be a colour string that method accepts. No
     * "avatar_data" extra is set here, so avatarData stays null for this launch path.
     */
    public static void start(Context context, boolean fromSendMsg, long threadId, String port, String name, String logo, String themeColor) {
        Intent intent = new Intent(context, ASSMSListDetailActivity.class);
        intent.putExtra("from_sendMsg", fromSendMsg);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("port", port);
        intent.putExtra("name", name);
        intent.putExtra("logo", logo);
        intent.putExtra("detail_theme_color", themeColor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as_activity_sms_list_detail);
        loadIntentExtras();
        initData();
        initViews();
        Log.e("zzz", "zzz--onCreate");
    }

    @Override
    protected void initViews() {
        updateHeader();
        initLoader();
        RefreshNotifier.getInstance().addObserver(this);
        loadMenu();
    }

    private void loadIntentExtras() {
        port = getIntent().getStringExtra("port");
        contactName = getIntent().getStringExtra("name");
        // A missing thread id defaults to 0, and onCreateLoader then creates no loader.
        threadId = getIntent().getLongExtra("thread_id", 0);
        logoUrl = getIntent().getStringExtra("logo");
        avatarData = getIntent().getByteArrayExtra("avatar_data");
        fromSendMsg = getIntent().getBooleanExtra("from_sendMsg", false);
        themeColor = getIntent().getStringExtra("detail_theme_color");

        // A data URI overrides the port extra. For example, "sms:10086?body=hi" is cut by
        // stripQuery to "10086", which becomes the port.
        if (getIntent().getData() != null) {
            String extraAddress = stripQuery(getIntent().getData());
            if (isValidText(extraAddress)) {
                port = extraAddress;
                // The SDK lookups run only when a contact is found and has a non-empty name.
                // Otherwise contactName keeps the value from the extra.
                Contact contact = Contact.lookup(getContext(), port, true);
                if (contact != null) {
                    if (isValidText(contact.getName())) {
                        contactName = contact.getName();

                        // A non-null SDK result replaces the contact name and logo. If result.name
                        // is null, updateHeader falls back to showing the port.
                        MpNameLogo result = AISMSSDK.getInstance().getNameAndLogo(getContext(), port);
                        if (result != null) {
                            contactName = result.name;
                            logoUrl = result.logoUrl;
                        }


                        MpNameLogo logoInfo = AISMSSDK.getInstance().getNameAndLogo(getContext(), port);
                        if (logoInfo != null) {
                            contactName = logoInfo.name;
                            logoUrl = logoInfo.logoUrl;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        RelativeLayout rlDetailToolbar = (RelativeLayout) findViewById(R.id.rl_detail_toolbar);
        // Color.parseColor throws when the string is not a colour it recognises, such as
        // "#RRGGBB".
        rlDetailToolbar.setBackgroundColor(Color.parseColor(themeColor));

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        nameView = (TextView) findViewById(R.id.tv_name);

        callButton = (ImageView) findViewById(R.id.iv_call);
        callButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_sms_list_detail);
        bottomMenu = (BottomMenuView) findViewById(R.id.bmv_sms_list_detail);

        adapter = new ASMessageListAdapter(this, this);
        adapter.setItemListener(this);
        // Smooth-scrolls to the end only when the newest message id changes after a load has
        // already been seen. lastMessageId starts at -1, so the first data set does not animate,
        // because bindCursor has already jumped there. For example, if the last id moves from 41
        // to 42, the list scrolls to itemCount - 1.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            private long lastMessageId = -1L;

            @Override
            public void onChanged() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The target comes from the adapter's item count, while the newest message is read
                // at the last cursor index.
                int position = adapter.getItemCount() - 1;

                if (adapter.getCursorCount() > 0) {
                    ASMessageItemNew mi = adapter.getMessageItem(adapter.getCursorCount() - 1);
                    if (lastMessageId >= 0 && lastMessageId != mi.getMessageId()) {
                        if (position != -1) {
                            layoutManager.smoothScrollToPosition(recyclerView, null, position);
                        }
                    }
                    lastMessageId = mi.getMessageId();
                }
            }
        });

        // This declares that adapter changes do not resize the RecyclerView itself, which lets it
        // skip relayout of its own bounds.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListSpacingDecoration(this));
        recyclerView.setAdapter(adapter);

        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public void onItemClick(Object message, View itemView, int position) {
        onMessageClick((ASMessageItemNew) message, itemView, position);
    }

    /**
     * Empty hook reached from onItemClick, which casts the adapter's item to ASMessageItemNew.
     * Override it to react to a tap on a message.
     */
    public void onMessageClick(ASMessageItemNew msg, View itemView, int position) {
    }

    /**
     * Empty hook reached from onItemLongClick.
     */
    public void onMessageLongClick(ASMessageItemNew msg, View itemView, int position) {
    }

    @Override
    public void onItemLongClick(Object message, View itemView, int position) {
        onMessageLongClick((ASMessageItemNew) message, itemView, position);
    }

    /**
     * Removing the observer stops RefreshNotifier from holding this activity. The receiver exists
     * only after sendSms2 has run, and unregisterReceiver throws for a receiver that was never
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RefreshNotifier.getInstance().deleteObserver(this);
        if (sentReceiver != null) {
            unregisterReceiver(sentReceiver);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        Contact contact = Contact.lookup(getContext(), port, true);
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getName()) && !contact.getName().equals(contactName)) {
                contactName = contact.getName();
                updateHeader();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("thread_id", threadId);
        outState.putString("port", port);
        outState.putString("name", contactName);
        outState.putString("logo", logoUrl);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            threadId = getIntent().getLongExtra("thread_id", -1);
            port = getIntent().getStringExtra("port");
            logoUrl = getIntent().getStringExtra("logo");
            contactName = getIntent().getStringExtra("name");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When the user comes back to the screen, only the menu titles are refreshed. Unlike loadMenu,
     * this does not change visibility and does nothing when the SDK returns null.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshMenu();
    }

    /**
     * The name falls back to the port when contactName is empty. The logo URL is loaded first, and
     * avatarData, if present, is loaded into the same view afterwards. The view is hidden only
     * when neither source exists.
     */
    private void updateHeader() {
        if (!TextUtils.isEmpty(contactName)) {
            nameView.setText(contactName);
        } else {
            nameView.setText(port);
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            logoView.setVisibility(View.VISIBLE);
            GlideImageLoader2.getInstance().loadImage(getContext(), logoView, logoUrl, R.drawable.as_avatar_default);
        }

        if (avatarData != null) {
            logoView.setVisibility(View.VISIBLE);
            GlideImageLoader2.getInstance().loadImage(getContext(), logoView, avatarData, R.drawable.as_avatar_default);
        }

        if (TextUtils.isEmpty(logoUrl) && avatarData == null) {
            logoView.setVisibility(View.GONE);
        }
    }

    private void initLoader() {
        // Loader id 1 is the id that onCreateLoader, bindCursor and onLoaderReset check.
        // restartLoader drops any existing loader with that id, so the query runs again.
        getLoaderManager().restartLoader(1, null, this);
    }

    private void loadMenu() {
        MpMenu mpInfo = AISMSSDK.getInstance().getMpInfo(this, port, contactName);
        if (mpInfo != null) {
            bottomMenu.setVisibility(View.VISIBLE);
            bottomMenu.setMenus(mpInfo.firstList, mpInfo.secondList, mpInfo.thirdList);
        } else {
            bottomMenu.setVisibility(View.GONE);
        }
    }

    private void refreshMenu() {
        MpMenu mpInfo = AISMSSDK.getInstance().getMpInfo(this, port, contactName);
        if (mpInfo != null) {
            bottomMenu.updateTitles(mpInfo.firstList, mpInfo.secondList, mpInfo.thirdList);
        }
    }

    @Override
    public Loader onCreateLoader(int i, final Bundle bundle) {
        // Only id 1 with a positive thread id gets a loader. Rows are sorted oldest first, so the
        // newest message is the last row, which is where bindCursor scrolls.
        if (i == 1 && threadId > 0) {
            return new CursorLoader(
                    this,
                    Uri.withAppendedPath(SmsQueryUtil.MMS_CONVERSATIONS_URI, String.valueOf(threadId)),
                    ConversationProjection.CONVERSATION_PROJECTION,
                    null,
                    null,
                    "normalized_date ASC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(android.content.Loader loader, Object data) {
        bindCursor(loader, (Cursor) data);
    }

    public void bindCursor(android.content.Loader<Cursor> loader, Cursor cursor) {
        // Ignores results for any loader other than id 1, and any result that arrives before the
        // adapter exists.
        if (adapter == null || loader.getId() != 1) return;
        adapter.setCursor(cursor);

        // Jumps straight to the last row, with a 100 px offset from the top.
        if (recyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(cursor.getCount() - 1, 100);
        }
    }

    @Override
    public void onLoaderReset(android.content.Loader loader) {
        if (adapter == null || loader.getId() != 1) return;
        // Clears the cursor so the adapter no longer holds the loader's cursor once it is reset.
        adapter.setCursor((Cursor) null);
    }

    /**
     * Example: for "smsto:10086?body=hi", getSchemeSpecificPart gives the decoded "10086?body=hi",
     * and the text before '?' gives "10086". Without a '?', the whole part is returned.
     */
    public static String stripQuery(Uri contactUri) {
        String number = contactUri.getSchemeSpecificPart();
        int pos = number.indexOf('?');
        if (pos != -1) {
            number = number.substring(0, pos);
        }
        return number;
    }

    @Override
    public void copyData(String data) {
        ClipboardUtils.setText(this, data);
        //验证是否复制成功
        if (data.equals(ClipboardUtils.getText(this))) {
            Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openContent(MessageData data) {
        MpNameLogo result = AISMSSDK.getInstance().getNameAndLogo(this, data.port);
        // The name defaults to an empty string, which the detail screen treats the same as null
        // and replaces with the port.
        String name = "";
        if (result != null) {
            name = result.name;
        }

        ASSmsItemDetailActivity.start(this, data.port, name, data.content);
    }

    @Override
    public void openUrl(String openType, String url, String appName) {
        if (openType.equals("1")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            ASWebSiteJumpListener listener = ASSMSSDK.getInstance().getWebSiteJumpListener();
            if (listener != null) {
                listener.openUrl(this, url, appName);
            } else {
                ASWebViewActivity.open(this, url, appName);
            }
        }
    }

    @Override
    public void sendSms(String port, String text) {
        sendSms2(port, text);
    }

    /**
     * One receiver is created lazily and shared by every send. Each send uses the same
     * "send_background_sms" action and request code 0, and a send result triggers a toast from
     * whichever receiver is registered. Only a sent intent is passed, with no delivery report. The
     * "sending" toast appears right away, before any result.
     */
    private void sendSms2(final String desAddress, final String smsbody) {
        try {
            // 用于监听短信是否发送成功
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("send_background_sms"), 0);
            if (sentReceiver == null) {
                sentReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // RESULT_OK marks success. Any other result code, such as an SmsManager
                        // error, counts as a failure.
                        switch (getResultCode()) {
                            case Activity.RESULT_OK:
                                Toast.makeText(context, "短信已成功发送。", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(context, "短信发送失败。", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                };
                // Registered at most once, because the null check guards both the creation and the
                // registration.
                registerReceiver(sentReceiver, new IntentFilter("send_background_sms"));
            }
            SmsManager.getDefault().sendTextMessage(desAddress, null, smsbody, sentPI, null);
            Toast.makeText(this, "短信正在发送", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // A SecurityException, raised when the app lacks the SMS permission, gets its own
            // message. Any other exception shows the generic failure toast.
            if (ex instanceof SecurityException) {
                Toast.makeText(this, "没有发送短信的权限，请授予权限。", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "发送失败。", Toast.LENGTH_SHORT).show();
            }
            ex.printStackTrace();
        }
    }

    @Override
    public void callPhoneNumber(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNum));
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_call) {
            // One specific port value is dialled as "10086". Every other port is dialled as it is.
            String number = port.equals("1008605166") ? "10086" : port;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
            startActivity(intent);
        }
    }

    /**
     * Spacing holds DensityUtils.dp2px of 16. Each item gets that much on the left and right and
     * half of it above and below, so two neighbouring items end up one full spacing apart. At a
     * density of 2, that gives 32 px at the sides and 16 px at the top and bottom.
     */
    private class ListSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        ListSpacingDecoration(Context context) {
            this.spacing = DensityUtils.dp2px(context, 16f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(spacing, spacing / 2, spacing, spacing / 2);
        }
    }
}
