/*
 * Builds and rebinds message card views for SMS and MMS messages from a JSON layout description
 * plus a list of indexed values. createSmsCard creates a card or reuses a recycled one, fills its
 * child views, turns server ad data into a row of action texts and an optional picture row,
 * applies per-layout adjustments, and finally wires one shared click listener. That listener picks
 * its behaviour from a String[] tag on the clicked view, whose first element is a numeric action
 * code. Expand and show-original state is kept per msgId in the JsonCardViewHolder found under the
 * R.drawable._icon_also_order tag key, so recycled cards restore it on rebind. Date pattern, time
 * visibility and theme color are static and shared by every instance; applyConfig changes them for
 * all builders at once.
 */
package com.chinamobile.aisms.smsparsing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.aisms.core.ad.SmsReportManager;
import com.chinamobile.aisms.core.config.NetConfigDao;
import com.chinamobile.aisms.core.event.BiEvent;
import com.chinamobile.aisms.core.bi.BiEventFactory;
import com.chinamobile.aisms.core.report.RcsMessageHelper;
import com.chinamobile.aisms.core.report.SdkCredentialStore;
import com.chinamobile.aisms.core.report.SdkInitializer;
import com.chinamobile.aisms.core.report.StatsReporter;
import com.chinamobile.aisms.core.report.TemplateMatcher;
import com.chinamobile.aisms.mp.MpUploader;
import com.chinamobile.aisms.smsparsing.card.CardHelper;
import com.chinamobile.aisms.smsparsing.layout.LayoutRegistry;
import com.chinamobile.aisms.util.DisplayUtil;
import com.chinamobile.aisms.util.LayoutLoader;
import com.chinamobile.aisms.util.LinkUtil;
import com.chinamobile.aisms.util.NetUtil;
import com.chinamobile.aisms.util.SizeUtil;
import com.chinamobile.aisms.util.SmsUtils2;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.lib.json2view.DynamicView;
import com.chinamobile.aisms.lib.json2view.JsonChildViewHolder;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MessagePartBean;
import com.chinamobile.aisms.sdk.MmsCardClickListener;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsPopCardClickListener;
import com.chinamobile.aisms.smsparsing.bean.JsonCardViewHolder;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qzyd.speed.nethelper.R;

public class SmsCardBuilder {
    /**
     * Text size in sp for the original-message text view and for the default SMS text of a few
     * layouts. setTextSize2 replaces it, and the new value reaches existing cards on their next
     * bind because getOrCreateOriginalText and updateOriginalTextSize reapply it each time.
     */
    private float textSize = 14.67f;
    /**
     * Color string parsed with Color.parseColor whenever ad texts, links and themed views are
     * colored. Being static and public, a change made through applyConfig affects every builder,
     * but only views colored after the change.
     */
    public static String themeColor = "#198aff";
    /**
     * Background color of the thin dividers that createDivider places above each ad row.
     */
    public static final int dividerColor = Color.parseColor("#dcdcdc");
    /**
     * Substrings matched with contains against every id in the card holder by applyThemeColor; any
     * id containing one of them gets the theme color.
     */
    private static final List<String> themedViewNames = new ArrayList<>();
    /**
     * SimpleDateFormat pattern for the time views, read on each setFormattedDate call; volatile so
     * a pattern set by applyConfig on one thread is seen by binds on another.
     */
    private static volatile String dateFormat;
    /**
     * Decides whether the childview_sms_time view is shown and filled; false until applyConfig
     * turns it on.
     */
    private static volatile boolean showTime;
    /**
     * BiEvent of the most recently clicked tagged view, copied from that view's tag -1 by the
     * shared click listener. It is instance state, so the action-9 branch reads whatever the last
     * click stored, with empty strings used when it is null.
     */
    BiEvent currentClickInfo;
    /**
     * Whether south-base replies may go over the network first; starts true and is replaced once,
     * on the first reply, by the value read from NetConfigDao.
     */
    private boolean southBaseSwitchEnabled = true;
    /**
     * Marks that southBaseSwitchEnabled has been loaded, so the configuration is queried at most
     * once per builder.
     */
    private boolean southBaseSwitchLoaded;
    /**
     * Helper that supplies the ad parent container, styles the ad rows and builds ad cards; the
     * same instance serves every card built here.
     */
    private CardHelper cardHelper = new CardHelper();
    static {
        // Ids are matched by substring, so any holder id containing one of these names, for
        // example a prefixed or suffixed variant, is themed as well.
        themedViewNames.add("image_open_mail");
        themedViewNames.add("image_train_mid_icon");
        themedViewNames.add("image_fly_mid_icon");
        themedViewNames.add("image_train_way1");
        themedViewNames.add("image_train_way2");
        themedViewNames.add("layout_139_btn_bk");
        themedViewNames.add("layout_139_btn_bk");
        themedViewNames.add("childview_south_base_yes");
        themedViewNames.add("childview_south_base_no");
        // Default pattern used until applyConfig supplies a non-null one; with showTime false the
        // exact time view stays hidden by default.
        dateFormat = "yyyy年MM月dd日 HH:mm";
        showTime = false;
    }

    public SmsCardBuilder(Context context) {

    }

    /**
     * Copies card configuration into the static fields. A null timeFormat keeps the current
     * pattern, while showViewTime and cardColor always overwrite the previous values, for every
     * builder at once.
     */
    public void applyConfig(SmsCardManager.CardConfig cardConfig) {
        dateFormat = cardConfig.timeFormat != null ? cardConfig.timeFormat : dateFormat;
        showTime = cardConfig.showViewTime;
        themeColor = cardConfig.cardColor;
    }

    /**
     * Looks up the layout rule for a view id. Its layout.childCount is the number of fixed value
     * slots in that layout; addChildViews and applyLayoutByType compare value indices against it
     * to decide which slots and extra list rows are shown.
     */
    public static LayoutRegistry.JsonViewConfig getJsonViewConfig(int viewId) {
        return LayoutRegistry.getRule(viewId);
    }

    /**
     * Puts one value into a child view. A null view or value does nothing; a TextView gets the
     * text; an ImageView is loaded only when the value is an RCS address, and any other value or
     * view type is ignored.
     */
    public void bindText(View view, String value) {
        if (view == null || value == null) {
            return;
        }

        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        } else if ((view instanceof ImageView) && RcsMessageHelper.getInstance().isRcsAddress(value)) {
            RcsMessageHelper.getInstance().loadRcsImage(view, value, false);
        }
    }

    /**
     * Creates or rebinds the card for one message and returns it, or returns null when no layout
     * JSON exists even after falling back to layout 100, or when the layout JSON cannot be parsed.
     * isSend turns on ad URL submission and ad-show reporting, so it should be true only for the
     * bind that actually displays the card. The steps run in a fixed order: child rows, texts and
     * tags first, then ads, then layout tweaks, and last the click wiring, which only picks up
     * views whose String[] tags are already set.
     */
    public View createSmsCard(ViewGroup container, View convertView, final MessageData smsMessageData, final Context app, CardInfo cardInfo, final SmsCardClickListener smsCardClickListener, boolean isSend) {
        final SmsCardManager smsCardManager = SmsCardManager.getInstance(app);
        // Receives phone numbers and links that LinkUtil finds in the message text. Both close a
        // pop window first when the listener is a pop listener, and links open with open style "0"
        // and an empty title. With a null card listener, taps on these links do nothing.
        final LinkClickListener linkClickListener = new LinkClickListener() {
            @Override
            public void callPhone(String number) {
                if (smsCardClickListener != null) {
                    if (smsCardClickListener instanceof SmsPopCardClickListener) {
                        ((SmsPopCardClickListener) smsCardClickListener).closeBtnClick();
                    }
                    smsCardClickListener.callPhoneNumber(number);
                }
            }

            @Override
            public void openLink(String link) {
                if (smsCardClickListener != null) {
                    if (smsCardClickListener instanceof SmsPopCardClickListener) {
                        ((SmsPopCardClickListener) smsCardClickListener).closeBtnClick();
                    }
                    smsCardClickListener.openUrl("0", link, "");
                }
            }
        };
        ViewGroup cardView = null;
        // Without a layout, the card falls back to view id 100 and asks the manager to bind that
        // layout into cardInfo. If layoutJson is still null afterwards, the method skips to the
        // final return null.
        if (cardInfo.layoutJson == null) {
            cardInfo.viewId = 100;
            smsCardManager.bindLayout(app, cardInfo.viewId, cardInfo);
        }
        JsonCardViewHolder jsonCardViewHolder = null;
        ViewGroup regularConvertView = null;
        if (cardInfo.layoutJson == null) {
            cardView = null;
        } else {
            // A recycled view is reused when it has no holder under the tag key or its holder was
            // built for the same view id; otherwise a new card is created from the JSON below.
            if (convertView != null) {
                jsonCardViewHolder = (JsonCardViewHolder) convertView.getTag(R.drawable._icon_also_order);
                // a recycled view is reused only when it was built for the same layout
                if (jsonCardViewHolder == null || jsonCardViewHolder.jsonViewId == cardInfo.viewId) {
                    if (jsonCardViewHolder != null) {
                        // The ad view list is rebuilt on every bind; without this reset
                        // bindClickListeners would also wire and report ad views from the message
                        // previously shown in this card.
                        jsonCardViewHolder.adViews = new ArrayList<>();
                    }
                    regularConvertView = (ViewGroup) convertView;
                }
            }
            // Each entry of values is a JSON object with index, value and key; index n maps to the
            // views named childview_n and childview_key_n.
            final JSONArray values = cardInfo.values;
            try {
                cardView = regularConvertView;
                // Theme coloring and emptying the list container happen only when a card is newly
                // created; a reused card keeps the colors and list rows from its first bind, and
                // addChildViews adjusts those rows.
                if (cardView == null) {
                    JSONObject json = new JSONObject(cardInfo.layoutJson);
                    View view = DynamicView.createView(app, json, container, JsonCardViewHolder.class);
                    cardView = (ViewGroup) view;
                    applyThemeColor(app, cardView);
                    clearListContainer(cardView);
                }
                // The holder is written back with the current view id so that a later reuse check
                // for this view compares against the layout it now shows.
                jsonCardViewHolder = (JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order);
                jsonCardViewHolder.jsonViewId = cardInfo.viewId;
                // Pop-window mode is recorded in the holder whenever the card listener is a
                // SmsPopCardClickListener.
                jsonCardViewHolder.isPopWindow = smsCardClickListener != null && smsCardClickListener instanceof SmsPopCardClickListener;
                // Must run before the id lookups below: it creates list rows for value indices
                // beyond the fixed slots and merges their ids into holder.ids.
                addChildViews(app, cardView, jsonCardViewHolder, cardInfo);
                if (jsonCardViewHolder.ids.containsKey("sms_text_title")) {
                    TextView tvSmsTiTle = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("sms_text_title"));
                    // A null or empty cardInfo title leaves whatever title text the layout or a
                    // previous bind set.
                    if (cardInfo.title != null && !cardInfo.title.isEmpty()) {
                        tvSmsTiTle.setText(cardInfo.title);
                    }
                }
                if (jsonCardViewHolder.ids.containsKey("childview_sms_time")) {
                    TextView timeView = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("childview_sms_time"));
                    // Layout 122 keeps the time view's space with INVISIBLE when times are off;
                    // all other layouts collapse it with GONE.
                    if (122 == cardInfo.viewId) {
                        timeView.setVisibility(showTime ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
                    }
                    // The exact time view is filled only when showTime is on, but the loop below
                    // fills every id starting with childview_sms_time, including this one, without
                    // checking showTime.
                    if (showTime) {
                        setFormattedDate(timeView, smsMessageData.date);
                    }
                }
                for (String id : jsonCardViewHolder.ids.keySet()) {
                    if (id.startsWith("childview_sms_time")) {
                        TextView timeView = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get(id));
                        setFormattedDate(timeView, smsMessageData.date);
                    }
                }
                // Forwarded messages get a sub-port strip. It is inflated once and appended to the
                // card; a reused card finds it by id and updates it.
                if (SmsUtils2.isForwardedSms(smsMessageData.port, smsMessageData.content)) {
                    View subPortView = cardView.findViewById(DynamicHelper.getId(app, "sms_item_sub_port_layout"));
                    if (subPortView == null) {
                        LayoutInflater inflater = LayoutInflater.from(app);
                        subPortView = inflater.inflate(DynamicHelper.getLayoutId(app, "sms_item_sub_port_view"), null);
                        cardView.addView(subPortView);
                    }
                    // The sub-port number is the text between the first 副号 marker and the first 发送
                    // marker. For content "A副号5678发送B", start is 1 and end is 7, so substring(3,
                    // 7) yields "5678". A marker at index 0 fails the start > 0 test, and nothing
                    // is set.
                    int subIndexStart = smsMessageData.content.indexOf("副号");
                    int subIndexEnd = smsMessageData.content.indexOf("发送");
                    if (subIndexStart > 0 && subIndexEnd > subIndexStart) {
                        String mainPort = SmsUtils2.getPrefixSubCode(smsMessageData.port);
                        String subPort = smsMessageData.content.substring(subIndexStart + "副号".length(), subIndexEnd);
                        if (!TextUtils.isEmpty(subPort)) {
                            setSubPortInfo(subPortView, mainPort, subPort);
                        }
                    }
                }
                // This single op instance becomes the tag -1 event of every content view, both
                // south-base buttons and the copy-password view. Because its setters mutate it in
                // place, all of those tags share the values set last.
                BiEvent op = new BiEvent();
                for (String id : jsonCardViewHolder.ids.keySet()) {
                    if (id.startsWith("childview_sms_content")) {
                        View contentView = cardView.findViewById(jsonCardViewHolder.ids.get(id));
                        // Action 2 in the click listener toggles between the card and the original
                        // text; the MessageData stored under tag_first is what that branch reads
                        // back.
                        contentView.setTag(new String[]{"2", smsMessageData.port, smsMessageData.content});
                        contentView.setTag(DynamicHelper.getId(app, "tag_first"), smsMessageData);
                        // Event type is 3 for verification-code cards, 5 for layout 123 and 2
                        // otherwise, the last also carrying the card's source tag.
                        if (cardInfo.verifyCode) {
                            op.setType(3).setPort(smsMessageData.port);
                        } else if (cardInfo.viewId == 123) {
                            op.setType(5).setPort(smsMessageData.port);
                        } else {
                            op.setType(2).setSource(cardInfo.sourceTag);
                        }
                        contentView.setTag(-1, op);
                    }
                }
                // The default-text view shows the full message with phone numbers and links made
                // tappable through linkClickListener.
                if (jsonCardViewHolder.ids.containsKey("childview_defaut_sms")) {
                    TextView tvDefault = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("childview_defaut_sms"));
                    setOriginalTextLinks(tvDefault, cardView, smsMessageData.content, linkClickListener);
                }
                // Layouts 122 and 210 get the SDK item style here, before the values are bound;
                // layout 122 is styled again near the end of this method, after ads and click
                // wiring.
                if (122 == cardInfo.viewId || 210 == cardInfo.viewId) {
                    SdkInitializer.getInstance().applyItemStyle(cardView, jsonCardViewHolder);
                }
                // For layout 124 a work order number is taken from the message. Without one, the
                // buttons carry actions 6 or 7 with the port, and the click handler sends Y or N
                // to that port. With one, they carry 16 or 17 with the number and then the port,
                // so handleSouthBaseReply reports the number over the network and uses the port as
                // the SMS fallback destination.
                if (124 == cardInfo.viewId) {
                    String code = TemplateMatcher.extractWorkOrderNumber(smsMessageData.content);
                    if (jsonCardViewHolder.ids.containsKey("childview_south_base_yes")) {
                        View southBaseYesView = cardView.findViewById(jsonCardViewHolder.ids.get("childview_south_base_yes"));
                        if (TextUtils.isEmpty(code)) {
                            southBaseYesView.setTag(new String[]{"6", smsMessageData.port});
                        } else {
                            southBaseYesView.setTag(new String[]{"16", code, smsMessageData.port});
                        }
                        southBaseYesView.setTag(-1, op.setButton(1).setPort(smsMessageData.port).setType(6));
                    }
                    if (jsonCardViewHolder.ids.containsKey("childview_south_base_no")) {
                        View southBaseNoView = cardView.findViewById(jsonCardViewHolder.ids.get("childview_south_base_no"));
                        if (TextUtils.isEmpty(code)) {
                            southBaseNoView.setTag(new String[]{"7", smsMessageData.port});
                        } else {
                            southBaseNoView.setTag(new String[]{"17", code, smsMessageData.port});
                        }
                        southBaseNoView.setTag(-1, op.setButton(2).setPort(smsMessageData.port).setType(6));
                    }
                }
                // count records how many key labels were bound, and toggleListExpand receives it
                // as idsLength. An entry that is not a JSONObject or lacks index, value or key is
                // logged and skipped, but a value bound before the missing key was detected stays
                // bound.
                int count = 0;
                if (values != null) {
                    for (int i = 0; i < values.length(); i++) {
                        try {
                            // Example entry {"index":3,"value":"A","key":"B"} puts "A" into
                            // childview_3 and "B" into childview_key_3, and adds one to count.
                            JSONObject obj = (JSONObject) values.get(i);
                            int index = obj.getInt("index");
                            String value = (String) obj.get("value");
                            String id = "childview_" + String.valueOf(index);
                            if (jsonCardViewHolder.containViewId(id)) {
                                View v = cardView.findViewById(jsonCardViewHolder.getViewId(id));
                                bindText(v, value);
                                if (v instanceof ImageView) {
                                    if (RcsMessageHelper.getInstance().isRcsAddress(value)) {
                                        // RCS images also get action 12 under tag -2 with an "rcs"
                                        // suffix, for example "addr" becomes "addrrcs"; the click
                                        // listener strips the suffix again before loading the
                                        // image.
                                        v.setTag(-2, new String[]{"12", value + "rcs"});
                                    }
                                }
                            }
                            // The key lookup sits after the value binding, so an entry without a
                            // key still shows its value but is not counted.
                            String key = (String) obj.get("key");
                            id = "childview_key_" + String.valueOf(index);
                            if (jsonCardViewHolder.containViewId(id)) {
                                bindText(cardView.findViewById(jsonCardViewHolder.getViewId(id)), key);
                                count++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The returned label width is reused by toggleListExpand for the first list row of
                // layout 100; both width passes estimate widths from text length and run after all
                // values are bound.
                int equalizeWidth = equalizeContentWidth(cardView, jsonCardViewHolder);
                equalizeListWidth(cardView, jsonCardViewHolder);
                // Refreshes an original-text view that already exists on a reused card with this
                // message's content and links.
                bindOriginalText(cardView, smsMessageData.content, linkClickListener);
                // Holds the actions shown in the ad rows: an optional verification-code copy
                // action followed by entries built from cardInfo.adList, capped by the manager's
                // normal ad count.
                List<AdItem> adList = new ArrayList<>();
                // The code is the value of the first values entry. It becomes a copy action (code
                // 1, passed to copyData) placed ahead of all server ads except a picture ad, which
                // keeps the first slot. Its adData is null, so it
                // has no openStyle-based relabeling.
                if (cardInfo.verifyCode && values != null && values.length() > 0) {
                    String code = (String) ((JSONObject) values.get(0)).get("value");
                    adList.add(new AdItem(null, new AbstractMap.SimpleEntry<>("复制验证码", new String[]{"1", code}), new BiEvent().setType(4).setPort(smsMessageData.port)));
                    // The layout's own copy button gets the same copy action as the ad row entry;
                    // its tag -1 points at the shared op, now set to type 4.
                    if (jsonCardViewHolder.ids.containsKey("childview_copy_password")) {
                        TextView childview_copy_password = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("childview_copy_password"));
                        childview_copy_password.setTag(new String[]{"1", code});
                        childview_copy_password.setTag(-1, op.setType(4).setPort(smsMessageData.port));
                    }
                }

                // Leave-message SMS replace cardInfo.adList with actions built from the content
                // and values, so the server list on cardInfo is overwritten for this and later
                // binds.
                if (RcsMessageHelper.getInstance().isLeaveMessageSms(smsMessageData.port, smsMessageData.content)) {
                    cardInfo.adList = RcsMessageHelper.getInstance().buildActionList(smsMessageData.content, cardInfo.values);
                }

                // Only the first entry of cardInfo.adList decides whether a picture ad exists: it
                // must carry a non-empty imageUrl.
                boolean hasPic = false;
                if (cardInfo.adList != null) {
                    // Submission of defined URLs and the per-ad show reports happen only on a bind
                    // with isSend, and only for ads that pass the slot limit.
                    if (isSend) {
                        MpUploader.submitDefinedUrls(app, smsMessageData.port, cardInfo.adList);
                    }
                    // i counts entries that passed the limit check. It is incremented before
                    // openStyle is examined, so an entry that ends up adding no item still uses up
                    // a slot.
                    int i = 0;
                    for (HashMap<String, String> adData : cardInfo.adList) {
                        String definedAdId = adData.get("definedAdId");
                        String definedAdName = adData.get("definedAdName");
                        String definedAdUrl = adData.get("definedAdUrl");
                        String definedAdVersion = adData.get("definedAdVersion");
                        String openStyle = adData.get("openStyle");
                        String packageName = adData.get("packageName");
                        String downLoadLink = adData.get("downLoadLink");
                        String adParams = adData.get("adParams");
                        String imageUrl = adData.get("imageUrl");
                        String imageIntr = adData.get("imageIntr");
                        // With getNormalAdCount() returning 2 and no picture, entries 0 and 1 are
                        // processed and the loop breaks at i = 2; with a picture first, entries 0
                        // to 2 are processed.
                        if (i == 0 && !TextUtils.isEmpty(imageUrl)) {
                            hasPic = true;
                        }
                        // a picture ad takes one extra slot besides the normal ads
                        if (hasPic && i >= (smsCardManager.getNormalAdCount() + 1)) {
                            break;
                        }
                        // An empty adList from the server simply skips this loop, leaving only a
                        // possible verification-code copy item.
                        if (!hasPic && i >= smsCardManager.getNormalAdCount()) {
                            break;
                        }
                        // Reports the ad as shown before its item is built, so an entry later
                        // dropped for an empty name or URL is still reported.
                        if (isSend) {
                            StatsReporter.getInstance().reportAdShow(smsMessageData, app, cardInfo, adData);
                        }
                        // Advances the slot counter before openStyle is examined, so an entry that
                        // is dropped below still uses up its slot.
                        i++;
                        int priority = -1;
                        try {
                            // A missing or non-numeric priority becomes -1; the parse error is
                            // logged and the entry is still processed.
                            priority = adData.containsKey("priority") ? Integer.valueOf(adData.get("priority")) : -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Open styles 0 and 1 become link actions 3 and 10 with the URL and name;
                        // the click handler maps them back to open styles "0" and "1".
                        if (openStyle.equals("0") || openStyle.equals("1")) {
                            String adName1;
                            if (!TextUtils.isEmpty(definedAdName)) {
                                adName1 = definedAdName;
                                int type = openStyle.equals("1") ? 10 : 3;
                                String[] params = new String[]{type + "", definedAdUrl, definedAdName};
                                // For special ports, an ad with the name 查阅详情 uses action 5
                                // instead, which opens the URL in a fixed mail app when installed
                                // and falls back to openUrl.
                                if (!TextUtils.isEmpty(smsMessageData.port) && SdkInitializer.isSpecialPort(smsMessageData.port) && definedAdName.equals("查阅详情")) {
                                    params = new String[]{"5", definedAdUrl};
                                }
                                // The item is added only when both name and URL are non-empty.
                                if (!TextUtils.isEmpty(definedAdName) && !TextUtils.isEmpty(definedAdUrl)) {
                                    adList.add(new AdItem(adData, new AbstractMap.SimpleEntry<>(adName1, params), new BiEvent().setType(7).setSource(cardInfo.sourceTag).setAdId(definedAdId).setPriority(priority).setPort(smsMessageData.port)));
                                }
                            } else {
                                int type = openStyle.equals("1") ? 10 : 3;
                                String[] params = new String[]{type + "", definedAdUrl, ";链接"};
                                if (!TextUtils.isEmpty(definedAdName) && !TextUtils.isEmpty(definedAdUrl)) {
                                    adList.add(new AdItem(adData, new AbstractMap.SimpleEntry<>(definedAdName, params), new BiEvent().setType(7).setSource(cardInfo.sourceTag).setAdId(definedAdId).setPriority(priority).setPort(smsMessageData.port)));
                                }
                            }
                        } else if (openStyle.equals("2")) {
                            // Open style 2 ads point at an app. The label and action depend on
                            // whether the package can be launched and whether a URL is set, and a
                            // picture ad drops the 打开 or 下载 prefix from its label.
                            String adName = definedAdName;
                            boolean hasImage = !TextUtils.isEmpty(imageUrl);
                            // Without a package name the ad falls to the last branch of this
                            // style, which always builds a download action.
                            if (!TextUtils.isEmpty(packageName)) {
                                PackageManager pm = app.getPackageManager();
                                Intent intent = pm.getLaunchIntentForPackage(packageName);
                                if (intent != null) {
                                    // Installed app without a URL: action 8 with package, download
                                    // link and label, which launches the package on click. These
                                    // items carry no tracking event, so their clicks are not
                                    // reported as ad clicks.
                                    if (TextUtils.isEmpty(definedAdUrl)) {
                                        String[] params = new String[]{"8", packageName, downLoadLink, (hasImage ? "" : "下载") + adName};
                                        if (!TextUtils.isEmpty(definedAdName)) {
                                            adList.add(new AdItem(adData, new AbstractMap.SimpleEntry<>((hasImage ? "" : "打开") + adName, params), null));
                                        }
                                    } else {
                                        // Installed app with a URL: the URL is checked for any
                                        // handling activity. With none, the ad becomes action 8;
                                        // with one, it becomes action 9, which opens the URL
                                        // directly.
                                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(definedAdUrl));
                                        List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
                                        boolean isContained = !resolves.isEmpty();
                                        Logger.e(smsMessageData.content + ":" + isContained);
                                        // No activity handles the URL, so the click path falls
                                        // back to launching the package or opening the download
                                        // link.
                                        if (!isContained) {
                                            String[] params = new String[]{"8", packageName, downLoadLink, (hasImage ? "" : "下载") + adName};
                                            if (!TextUtils.isEmpty(definedAdName)) {
                                                adList.add(new AdItem(adData, new AbstractMap.SimpleEntry<>("" + adName, params), null));
                                            }
                                        } else {
                                            // Action 9 params are url, download link and name; its
                                            // tracking event carries only the port, so the
                                            // ad-click report in the listener, which needs an
                                            // adId, is skipped.
                                            String[] params = new String[]{"9", definedAdUrl, downLoadLink, "" + adName};
                                            if (!TextUtils.isEmpty(definedAdName)) {
                                                adList.add(new AdItem(adData, new AbstractMap.SimpleEntry<>("" + adName, params), new BiEvent().setPort(smsMessageData.port)));
                                            }
                                        }
                                    }
                                } else {
                                    // App not installed: action 11 carrying the download link at
                                    // index 1, the label at index 2 and the package at index 3;
                                    // the click handler first tries to launch that package and
                                    // otherwise opens the link.
                                    String[] params;
                                    if (!TextUtils.isEmpty(definedAdUrl)) {
                                        params = new String[]{"11", downLoadLink, "" + adName, packageName};
                                    } else if (!TextUtils.isEmpty(definedAdName)) {
                                        params = new String[]{"11", downLoadLink, (hasImage ? "" : "下载") + adName, packageName};
                                    } else {
                                        params = new String[]{"11", downLoadLink, "下载", packageName};
                                    }
                                    // The download prefix appears only when there is neither a
                                    // picture nor a URL; for example a plain ad named X without
                                    // URL shows 下载X.
                                    if (!TextUtils.isEmpty(definedAdName) && !TextUtils.isEmpty(downLoadLink)) {
                                        boolean showDownText = !hasImage && TextUtils.isEmpty(definedAdUrl);
                                        adList.add(new AdItem(adData, new AbstractMap.SimpleEntry<>((showDownText ? "下载" : "") + adName, params), new BiEvent().setType(7).setSource(cardInfo.sourceTag).setAdId(definedAdId).setPriority(priority).setPort(smsMessageData.port)));
                                    }
                                }
                            } else {
                                // Without a package name the params are download link, prefix,
                                // name and package name, so index 2 holds only the prefix and
                                // index 3 holds the ad name.
                                String[] params = new String[]{"11", downLoadLink, (hasImage ? "" : "下载"), definedAdName, packageName};
                                if (!TextUtils.isEmpty(definedAdName) && !TextUtils.isEmpty(downLoadLink)) {
                                    String text = (hasImage ? "" : "下载");
                                    adList.add(new AdItem(adData, new AbstractMap.SimpleEntry<>(text + definedAdName, params), new BiEvent().setType(7).setSource(cardInfo.sourceTag).setAdId(definedAdId).setPriority(priority).setPort(smsMessageData.port)));
                                }
                            }
                        } else if (openStyle.equals("3") || openStyle.equals("4") || openStyle.equals("5")) {
                            // Open styles 3, 4 and 5 become actions 13, 14 and 15, which the click
                            // handler maps back to open styles "3", "4" and "5" after the URL
                            // request.
                            int type = 0;
                            if (openStyle.equals("3")) {
                                type = 13;
                            } else if (openStyle.equals("4")) {
                                type = 14;
                            } else if (openStyle.equals("5")) {
                                type = 15;
                            }
                            String[] params;
                            if (!TextUtils.isEmpty(definedAdName)) {
                                params = new String[]{type + "", definedAdUrl, definedAdName};
                            } else {
                                params = new String[]{type + "", definedAdUrl, "链接"};
                            }
                            // Added only when name and URL are both present, so the "链接" fallback
                            // label is never shown here.
                            if (!TextUtils.isEmpty(definedAdName) && !TextUtils.isEmpty(definedAdUrl)) {
                                adList.add(new AdItem(adData, new AbstractMap.SimpleEntry<String, String[]>(definedAdName, params), new BiEvent().setType(7).setSource(cardInfo.sourceTag).setAdId(definedAdId).setPriority(priority).setPort(smsMessageData.port)));
                            }
                        }
                    }
                }

                // The copy item was added first, but the picture must stay in slot 0. When item 1
                // is the very object built from the first server ad, the items swap, for example
                // [copy, pic, adB] becomes [pic, copy, adB]. If the picture entry produced no
                // item, nothing moves.
                if (hasPic && cardInfo.verifyCode && adList.size() > 1 && adList.get(0).adData == null && adList.get(1).adData == cardInfo.adList.get(0)) {
                    adList.add(1, adList.remove(0));
                }

                // Removes ad rows and their dividers left by an earlier bind, so the lookups below
                // see only containers that are still in the layout and new rows are built for this
                // message.
                clearAdLayouts(cardView);

                // With no items at all, no ad rows are created and the card shows no ad area.
                if (!adList.isEmpty()) {
                    LinearLayout picAdContain = (LinearLayout) cardView.findViewById(DynamicHelper.getId(app, "tag_adsLayout"));
                    LinearLayout normalAdContain = (LinearLayout) cardView.findViewWithTag("tag_childview_layout_normal_ads");
                    // Exactly one item that is the picture ad: the normal text row is not needed
                    // and is removed with its divider when present.
                    boolean only1Ad = !adList.isEmpty() && hasPic && adList.size() == 1;
                    // dp values converted to pixels; at density 2.0 the 13 dp margin is 26 px and
                    // the 16 dp padding is 32 px.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, app.getResources().getDisplayMetrics());
                    int leftMar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, app.getResources().getDisplayMetrics());
                    // When cardHelper finds no ad parent, no rows are created; items are then
                    // placed only into rows that already exist in the layout, and otherwise stay
                    // detached.
                    ViewGroup adParent = cardHelper.getAdContainer(cardView);
                    if (adParent != null) {
                        // Removes a normal row that the layout itself supplies, since only the
                        // picture row will be used.
                        if (only1Ad) {
                            if (normalAdContain != null) {
                                View bottomLine = cardView.findViewWithTag("bottom_line_normal_ads");
                                if (bottomLine != null) {
                                    adParent.removeView(bottomLine);
                                }
                                adParent.removeView(normalAdContain);
                            }
                        }
                        // The divider is added before the row, so it sits directly above the
                        // normal ads at the bottom of the ad parent.
                        if (normalAdContain == null && !only1Ad) {
                            normalAdContain = new LinearLayout(app);
                            normalAdContain.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            cardHelper.styleAdLayout(normalAdContain);
                            normalAdContain.setTag("tag_childview_layout_normal_ads");
                            normalAdContain.setPadding(0, margin, 0, margin);
                            View bottomLine = createDivider(app, "bottom_line_normal_ads");
                            adParent.addView(bottomLine, adParent.getChildCount());
                            adParent.addView(normalAdContain, adParent.getChildCount());
                        }
                        // The picture row is appended after the normal row, so it appears below it
                        // when both exist.
                        if (picAdContain == null && hasPic) {
                            picAdContain = new LinearLayout(app);
                            picAdContain.setGravity(Gravity.CENTER_VERTICAL);
                            picAdContain.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            picAdContain.setOrientation(LinearLayout.HORIZONTAL);
                            cardHelper.styleAdLayout(picAdContain);
                            picAdContain.setTag("tag_child_layout_pic_ads");
                            // The picture row is found by id and the normal row by tag, here and
                            // in clearAdLayouts, applyLayoutByType and setExpanded; these tag and
                            // id strings must stay in step.
                            picAdContain.setId(DynamicHelper.getId(app, "tag_adsLayout"));
                            picAdContain.setPadding(0, leftMar, 0, leftMar);
                            View bottomLine = createDivider(app, "tag_bottom_line_pic_ads");
                            adParent.addView(bottomLine, adParent.getChildCount());
                            adParent.addView(picAdContain, adParent.getChildCount());
                        }
                    }
                    // Both rows are emptied so a row supplied by the layout does not keep texts
                    // from an earlier bind.
                    if (normalAdContain != null) {
                        normalAdContain.removeAllViews();
                    }
                    if (picAdContain != null) {
                        picAdContain.removeAllViews();
                    }
                    // With a picture ad, item 0 fills the picture row; every other item becomes a
                    // marquee text in the normal row. The index counts items, not rows.
                    int i = 0;
                    for (AdItem item : adList) {
                        // Each text gets its action array as the plain tag and its tracking event
                        // under tag -1; bindClickListeners later attaches the shared listener to
                        // it through adViews.
                        if (!hasPic || i != 0) {
                            final Map.Entry<String, String[]> entry = item.entry;
                            final HashMap<String, String> adData = item.adData;
                            final BiEvent trackingEvent = item.tracking;
                            final AdTextView adTextView = createMarqueeText(app);
                            // App ads recompute their label each time the text becomes visible, so
                            // the prefix follows install state changes after the card was built.
                            // The label rules follow those used when building the item, except an
                            // installed app with a URL always shows the plain name.
                            if (adData != null && "2".equals(adData.get("openStyle"))) {
                                final String definedAdName = adData.get("definedAdName");
                                final String definedAdUrl = adData.get("definedAdUrl");
                                final String packageName = adData.get("packageName");
                                final boolean hasImage = !TextUtils.isEmpty(adData.get("imageUrl"));
                                // Runs on visibility changes; only the visible case relabels the
                                // text, and the hidden case leaves it as it is.
                                adTextView.setVisibilityDetectListener(new AdTextView.VisibilityListener() {
                                    @Override
                                    public void onVisibilityChanged(boolean visible) {
                                        boolean flag = true;
                                        if (visible) {
                                            if (!TextUtils.isEmpty(packageName)) {
                                                PackageManager pm = app.getPackageManager();
                                                Intent intent = pm.getLaunchIntentForPackage(packageName);
                                                if (intent != null) {
                                                    if (TextUtils.isEmpty(definedAdUrl)) {
                                                        adTextView.setText((hasImage ? "" : "打开") + definedAdName);
                                                    } else {
                                                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(definedAdUrl));
                                                        List<ResolveInfo> list = pm.queryIntentActivities(intent1, 0);
                                                        if (list.isEmpty()) {
                                                            flag = false;
                                                        }
                                                        if (flag) {
                                                            adTextView.setText("" + definedAdName);
                                                        } else {
                                                            adTextView.setText("" + definedAdName);
                                                        }
                                                    }
                                                } else {
                                                    boolean showDownText = !hasImage && TextUtils.isEmpty(definedAdUrl);
                                                    String installText = "";
                                                    if (showDownText) {
                                                        installText = "下载";
                                                    }
                                                    adTextView.setText(installText + definedAdName);
                                                }
                                            } else {
                                                adTextView.setText((hasImage ? "" : "下载") + definedAdName);
                                            }
                                        }
                                    }
                                });
                            }

                            // Without a normal row the text is still created and added to adViews,
                            // so it receives the click listener but is not shown.
                            if (normalAdContain != null) {
                                normalAdContain.addView(adTextView);
                            }

                            // adViews collects every clickable ad view; bindClickListeners wires
                            // these and the shared listener reports clicks only for views in this
                            // list.
                            jsonCardViewHolder.adViews.add(adTextView);
                            String adName = entry.getKey();
                            adTextView.setText(adName);
                            // Tag order matters to the listener: the plain tag holds the action
                            // array and tag -1 the tracking event, which may be null.
                            adTextView.setTag(entry.getValue());
                            adTextView.setTag(-1, trackingEvent);
                        } else if (hasPic && i == 0 && picAdContain != null) {
                            // Picture ad row: an icon 48 dp square with 24 dp left and 16 dp right
                            // margins, then a text that takes the remaining width through weight
                            // 1. At density 3.0 the icon starts at 144 px square.
                            final Map.Entry<String, String[]> entry = item.entry;
                            HashMap<String, String> adData = item.adData;

                            final ImageView ad_icon = new ImageView(app);
                            int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, app.getResources().getDisplayMetrics());
                            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, app.getResources().getDisplayMetrics());
                            // The icon starts square at w by w; the Glide listener below keeps
                            // that height and changes only the width.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
                            params.leftMargin = h;
                            params.rightMargin = leftMar;
                            params.topMargin = 0;
                            params.bottomMargin = 0;
                            picAdContain.addView(ad_icon, params);
                            // The text keeps its marquee setup but is left-aligned, gray and 15
                            // dp, with end ellipsis and 24 dp right padding.
                            final TextView adTextView_icon = createMarqueeText(app);
                            adTextView_icon.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            adTextView_icon.setTextColor(Color.parseColor("#747474"));
                            adTextView_icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                            adTextView_icon.setEllipsize(TextUtils.TruncateAt.END);
                            adTextView_icon.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
                            adTextView_icon.setPadding(0, 0, h, 0);
                            picAdContain.addView(adTextView_icon);
                            // The whole row, not the icon or text, is the clickable ad view; it
                            // gets the action tags below only when the item carries ad data.
                            jsonCardViewHolder.adViews.add(picAdContain);
                            // Image loading and the action tags need the server ad data; a picture
                            // item without it stays an empty, untagged row.
                            if (adData != null) {
                                String imageIntr = adData.get("imageIntr");
                                String imageUrl = adData.get("imageUrl");
                                // Returning false from both callbacks lets Glide continue with its
                                // default handling, showing the error drawable on failure and the
                                // image on success.
                                RequestListener listener = new RequestListener() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                                        return adjustImageSize((Drawable) o, o2, target, dataSource, b);
                                    }

                                    // keeps the icon height and scales the width to the image's aspect ratio
                                    private boolean adjustImageSize(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                        if (ad_icon.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                            ad_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                                        }
                                        ViewGroup.LayoutParams params = ad_icon.getLayoutParams();
                                        // Width scales with the image's aspect ratio at the fixed
                                        // height; with height 144 px and an intrinsic size of 200
                                        // by 100, the width becomes round(144 / 100 × 200) = 288
                                        // px.
                                        int newWidth = Math.round((params.height / (float) resource.getIntrinsicHeight()) * (float) resource.getIntrinsicWidth());
                                        params.width = newWidth;
                                        ad_icon.setLayoutParams(params);
                                        return false;
                                    }
                                };
                                // Placeholder and error drawables are looked up by name; the
                                // request disables the crossfade animation and caches both the
                                // source and the resized image on disk.
                                Glide.with(app).load(imageUrl)
                                        .apply(new RequestOptions().placeholder(DynamicHelper.getDrawableId(app, "sms_rcs_loading"))
                                                .error(DynamicHelper.getDrawableId(app, "sms_rcs_loading_fail"))
                                                .dontAnimate()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .listener(listener).into(ad_icon);
                                // With an intro the text shows two lines, the ad name and the
                                // intro under it, so single-line mode and the marquee padding are
                                // replaced.
                                if (!TextUtils.isEmpty(imageIntr)) {
                                    adTextView_icon.setSingleLine(false);
                                    adTextView_icon.setMaxLines(2);
                                    adTextView_icon.setIncludeFontPadding(false);
                                    // AbsoluteSizeSpan is given pixel sizes here, so the 14 dp and
                                    // 12 dp sizes are converted first; the intro size in pixels
                                    // also serves as the extra line spacing.
                                    int nameTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, app.getResources().getDisplayMetrics());
                                    int introTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, app.getResources().getDisplayMetrics());
                                    adTextView_icon.setLineSpacing(introTextSize, 1);
                                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, app.getResources().getDisplayMetrics());
                                    adTextView_icon.setPadding(0, padding, h, padding);
                                    String adName = entry.getKey();
                                    // Name and intro are colored and sized separately by spans
                                    // that split at the name length; the newline falls into the
                                    // intro part.
                                    String textName = adName + "\n" + imageIntr;
                                    SpannableString spanStr = new SpannableString(textName);
                                    spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, adName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), adName.length(), textName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanStr.setSpan(new AbsoluteSizeSpan(nameTextSize), 0, adName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanStr.setSpan(new AbsoluteSizeSpan(introTextSize), adName.length(), textName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    adTextView_icon.setText(spanStr);
                                    // Both branches tag the row the same way; only the text layout
                                    // differs.
                                    picAdContain.setTag(entry.getValue());
                                    picAdContain.setTag(-1, item.tracking);
                                } else {
                                    // Without an intro the text is reset to one line with the
                                    // plain ad name, undoing any two-line setup a reused view
                                    // might carry.
                                    adTextView_icon.setSingleLine(true);
                                    adTextView_icon.setMaxLines(1);
                                    adTextView_icon.setLineSpacing(0, 1);
                                    adTextView_icon.setPadding(0, 0, h, 0);
                                    String adName = entry.getKey();
                                    adTextView_icon.setText(adName);
                                    picAdContain.setTag(entry.getValue());
                                    picAdContain.setTag(-1, item.tracking);
                                }
                            }
                        }
                        ++i;
                    }
                }

                // Runs after the ad rows exist because it reads their visibility to choose margins
                // for layouts 100 and 129.
                applyLayoutByType(app, cardView, cardInfo, jsonCardViewHolder);

                // Binds the expand toggle first; toggleListExpand below may then force a state or
                // remove the toggle for short lists.
                bindMiddleLineClick(cardView, jsonCardViewHolder, smsMessageData.msgId);
                // Receives the number of bound key labels as idsLength together with the label
                // width computed earlier.
                toggleListExpand(cardView, jsonCardViewHolder, equalizeWidth, cardInfo.viewId, smsMessageData.msgId, count);
                // Runs after all String[] tags are set, because it attaches the listener only to
                // views that already carry such a tag.
                bindClickListeners(cardView, smsCardClickListener, linkClickListener);
                if (cardInfo.viewId == 127) {
                    SdkInitializer.getInstance().applyCardStyle(cardView, cardInfo, smsMessageData, smsCardClickListener);
                }
                if (cardInfo.viewId == 122) {
                    SdkInitializer.getInstance().applyItemStyle(cardView, jsonCardViewHolder);
                }
                // Special ports get the adjusted title layout unless the layout JSON is a legacy
                // template.
                if (SdkInitializer.isSpecialPort(smsMessageData.port) && !SdkInitializer.isLegacyTemplate(cardInfo.layoutJson)) {
                    adjustTitleLayout(cardView, jsonCardViewHolder);
                }
                // Reapplies this msgId's show-original state last, after ads and expand state,
                // since it also sets divider visibility that the earlier steps changed.
                restoreOriginal(cardView, smsMessageData);
                updateOriginalTextSize(cardView);
                return cardView;
            } catch (JSONException e) {
                // Any JSONException in the steps above, including reading the first value of a
                // verification-code card, ends the bind with null; other exceptions are not caught
                // here.
                cardView = null;
                Logger.e("解析出错");
                e.printStackTrace();
            }
        }
        // Reached when there is no layout JSON or when parsing failed.
        return null;
    }

    /**
     * Hides the title icon, gives the title a 16 dp left margin and its parent row 19 dp top and 9
     * dp bottom margins, then shows the title background view if the layout has one. The casts
     * expect both the title and its parent to sit in a LinearLayout.
     */
    private void adjustTitleLayout(ViewGroup cardView, JsonCardViewHolder jsonCardViewHolder) {
        if (jsonCardViewHolder.containViewId("smssdk_icon_image")) {
            cardView.findViewById(jsonCardViewHolder.getViewId("smssdk_icon_image")).setVisibility(View.GONE);
            if (jsonCardViewHolder.containViewId("sms_text_title")) {
                LinearLayout.LayoutParams layoutParamsTitle = (LinearLayout.LayoutParams) cardView.findViewById(jsonCardViewHolder.getViewId("sms_text_title")).getLayoutParams();
                layoutParamsTitle.leftMargin = DisplayUtil.dipToPx(cardView.getContext(), 16);
                cardView.findViewById(jsonCardViewHolder.getViewId("sms_text_title")).setLayoutParams(layoutParamsTitle);
                ViewGroup linearLayout = (ViewGroup) cardView.findViewById(jsonCardViewHolder.getViewId("sms_text_title")).getParent();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.topMargin = DisplayUtil.dipToPx(cardView.getContext(), 19);
                layoutParams.bottomMargin = DisplayUtil.dipToPx(cardView.getContext(), 9);
                ((ViewGroup) cardView.findViewById(jsonCardViewHolder.getViewId("sms_text_title")).getParent()).setLayoutParams(layoutParams);
            }
        }
        if (jsonCardViewHolder.containViewId("layout_message_default_139_title_bk")) {
            cardView.findViewById(jsonCardViewHolder.getViewId("layout_message_default_139_title_bk")).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the SMS card first; only messages of type 1 whose layout has childview_layout_ssm get
     * their multimedia parts and the MMS title background added. Any other message returns the
     * plain card, which may be null.
     */
    public View createSmsOrMmsCard(ViewGroup container, View convertView, final MessageData smsMessageData, final Context app, CardInfo cardInfo, final SmsCardClickListener smsCardClickListener, final MmsCardClickListener mmsCardClickListener, boolean isSend) {
        View view = createSmsCard(container, convertView, smsMessageData, app, cardInfo, smsCardClickListener, isSend);
        // A null card from createSmsCard is returned as is, without MMS handling.
        if (view != null && smsMessageData.type == 1) {
            final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder) view.getTag(R.drawable._icon_also_order);
            // The MMS part layout must exist in the card; without it the SMS card is returned
            // untouched.
            if (jsonCardViewHolder.ids.containsKey("childview_layout_ssm")) {
                view = bindMmsParts(smsMessageData, app, smsCardClickListener, mmsCardClickListener, view, jsonCardViewHolder);
                // The MMS title row gets its own background drawable, looked up by name, only when
                // the layout contains it.
                if (jsonCardViewHolder.ids.containsKey("mms_title_layout")) {
                    ViewGroup mms_title_layout = (ViewGroup) view.findViewById(jsonCardViewHolder.ids.get("mms_title_layout"));
                    mms_title_layout.setBackgroundResource(DynamicHelper.getDrawableId(app, "smssdk_mms_card"));
                }
            }
        }
        return view;
    }

    /**
     * Fills the MMS parts of the card and returns the same view. The layout must also contain
     * sms_text_title, childview_defaut_sms and childview_subject_sms, because their ids are looked
     * up without checks.
     */
    private View bindMmsParts(MessageData smsMessageData, final Context app, final SmsCardClickListener smsCardClickListener, final MmsCardClickListener mmsCardClickListener, View cardView, JsonCardViewHolder jsonCardViewHolder) {
        final LinearLayout ssmcontentLayout = (LinearLayout) cardView.findViewById(jsonCardViewHolder.ids.get("childview_layout_ssm"));
        TextView mms_subject_title = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("sms_text_title"));
        TextView mms_default_sms = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("childview_defaut_sms"));
        final TextView mms_subject_sms = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("childview_subject_sms"));
        // The default SMS view shows the raw message text, with fixed scaled sizes for the body
        // and the subject.
        mms_default_sms.setText(smsMessageData.content);
        float mms_default_sms_size = SizeUtil.scaled(app, 20f * 2);
        mms_default_sms.setTextSize(mms_default_sms_size);
        mms_subject_sms.setTextSize(SizeUtil.scaled(app, 24f * 2));
        // Chooses the subject text. A subject equal to the content is used as is. When the
        // encoding is missing or contains "106", the subject's characters are turned back into
        // bytes as ISO-8859-1 and decoded as UTF-8, which repairs UTF-8 text read as Latin-1: "Ã©"
        // becomes "é".
        try {
            String subject;
            // A null subject falls back to the content, except the empty-text marker 彩信文本为空, which
            // yields an empty subject.
            if (null != smsMessageData.subject) {
                if (null != smsMessageData.subjectEncode) {
                    Logger.d("messageData.subjectEncode：" + smsMessageData.subjectEncode);
                    if (smsMessageData.subject.equals(smsMessageData.content)) {
                        subject = smsMessageData.content;
                    } else {
                        if (smsMessageData.subjectEncode.contains("106")) {
                            subject = new String(smsMessageData.subject.getBytes("ISO8859-1"), "UTF-8");
                        } else {
                            subject = smsMessageData.subject;
                        }
                    }
                } else {
                    if (smsMessageData.subject.equals(smsMessageData.content)) {
                        subject = smsMessageData.content;
                    } else {
                        subject = new String(smsMessageData.subject.getBytes("ISO8859-1"), "UTF-8");
                    }
                }
            } else {
                if (smsMessageData.content.equals("彩信文本为空")) {
                    subject = "";
                } else {
                    subject = smsMessageData.content;
                }
            }
            // The chosen subject is written back into the message data; an encoding exception
            // skips both this and the subject label.
            smsMessageData.subject = subject;
            mms_subject_sms.setText("主题：" + subject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parts are added only to an empty part layout, so a reused card keeps the views built on
        // its first bind and does not duplicate them. A null part list adds nothing.
        if (ssmcontentLayout.getChildCount() == 0 && smsMessageData.messagePartBeanArrayList != null) {
            // The title comes from the second part's type, and later checks override earlier ones;
            // a message with a single part gets the generic 彩信短信 title.
            if (smsMessageData.messagePartBeanArrayList.size() > 1) {
                if (smsMessageData.messagePartBeanArrayList.get(1) != null && smsMessageData.messagePartBeanArrayList.get(1).partType.contains("image")) {
                    mms_subject_title.setText("图片短信");
                }
                if (smsMessageData.messagePartBeanArrayList.get(1) != null && smsMessageData.messagePartBeanArrayList.get(1).partType.contains("video")) {
                    mms_subject_title.setText("视频短信");
                }
                if (smsMessageData.messagePartBeanArrayList.get(1) != null && smsMessageData.messagePartBeanArrayList.get(1).partType.contains("audio")) {
                    mms_subject_title.setText("音频短信");
                }
            } else {
                mms_subject_title.setText("彩信短信");
            }
            // At most one failure view and one audio view are pending per part; each is appended
            // after the part is handled and then reset.
            LinearLayout audioLayout = null;
            LinearLayout loadFailLinearLayout = null;
            // Parts are handled in list order, so the views appear in the same order as the parts;
            // null parts are skipped.
            for (int i = 0; i < smsMessageData.messagePartBeanArrayList.size(); i++) {
                final MessagePartBean messagePartBean = smsMessageData.messagePartBeanArrayList.get(i);
                // Image parts whose bitmap loads become an image button appended directly;
                // otherwise a failure box with a retry link is appended.
                if (messagePartBean != null && messagePartBean.partType.contains("image")) {
                    Bitmap newBitmap = SmsUtils2.loadMmsBitmap(app, messagePartBean.PartId);
                    if (newBitmap != null) {
                        openMediaButton(app, messagePartBean, newBitmap, null, ssmcontentLayout, smsCardClickListener, mmsCardClickListener);
                    } else {
                        loadFailLinearLayout = createLoadFailView(app, messagePartBean, ssmcontentLayout, smsCardClickListener, mmsCardClickListener);
                    }
                }
                // Video parts use a thumbnail bitmap in the same way, with the same failure box
                // when no thumbnail is available.
                if (messagePartBean != null && messagePartBean.PartId != null && messagePartBean.partType.contains("video")) {
                    Bitmap newBitmap = SmsUtils2.getVideoThumbnail(app, messagePartBean.PartId);
                    if (newBitmap != null) {
                        openMediaButton(app, messagePartBean, newBitmap, null, ssmcontentLayout, smsCardClickListener, mmsCardClickListener);
                    } else {
                        loadFailLinearLayout = createLoadFailView(app, messagePartBean, ssmcontentLayout, smsCardClickListener, mmsCardClickListener);
                    }
                }
                // Audio parts get a centred play button inside a full-width vertical box with 10
                // px margins above and below.
                if (messagePartBean != null && messagePartBean.PartId != null && messagePartBean.partType.contains("audio")) {
                    audioLayout = new LinearLayout(app);
                    {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        params.setMargins(0, 10, 0, 10);
                        audioLayout.setLayoutParams(params);
                    }
                    audioLayout.setOrientation(LinearLayout.VERTICAL);
                    ImageView playButton = new ImageView(app);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 10, 0, 0);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    playButton.setLayoutParams(params);
                    // The play image is decoded from a drawable looked up by name and scaled to
                    // the screen before display.
                    Bitmap playImage = BitmapFactory.decodeResource(app.getResources(), DynamicHelper.getDrawableId(app, "smssdk_play_buton"));
                    Bitmap mms_play_buton = SmsUtils2.scaleBitmapToScreen(app, playImage);
                    playButton.setImageBitmap(mms_play_buton);
                    // Tapping play opens the part through the MMS click listener, closing a pop
                    // window first.
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMmsPart(smsCardClickListener, app, messagePartBean, mmsCardClickListener);
                        }
                    });
                    audioLayout.addView(playButton, audioLayout.getChildCount());
                }
                // Appending at the end keeps each failure or audio box directly after the views of
                // earlier parts.
                if (loadFailLinearLayout != null) {
                    ssmcontentLayout.addView(loadFailLinearLayout, ssmcontentLayout.getChildCount());
                    loadFailLinearLayout = null;
                }

                if (audioLayout != null) {
                    ssmcontentLayout.addView(audioLayout, ssmcontentLayout.getChildCount());
                    audioLayout = null;
                }
            }
        }
        return cardView;
    }

    /**
     * Builds the box shown when a part's image or thumbnail cannot be loaded. The box is sized to
     * the scaled failure bitmap, while the inner image uses the unscaled one. A tap on the box
     * opens the part; a tap on the span retries the load.
     */
    @NonNull
    private LinearLayout createLoadFailView(final Context app, final MessagePartBean messagePartBean, final LinearLayout ssmcontentLayout, final SmsCardClickListener smsCardClickListener, final MmsCardClickListener mmsCardClickListener) {
        // The box is captured by the retry callback so that openMediaButton can replace it in
        // place when a retry succeeds.
        final LinearLayout loadFailLinearLayout = new LinearLayout(app);
        final Bitmap newfarilBitmap = BitmapFactory.decodeResource(app.getResources(), DynamicHelper.getDrawableId(app, "smssdk_mms_loading_fail"));
        final Bitmap newSFarilBitmap = SmsUtils2.scaleBitmapToScreen(app, newfarilBitmap);
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    newSFarilBitmap.getWidth(), newSFarilBitmap.getHeight());
            Logger.d("getBitmap:newfarilBitmap.getWidth():" + newSFarilBitmap.getWidth() + ",newfarilBitmap.getHeight():" + newSFarilBitmap.getHeight());
            params.gravity = Gravity.CENTER;
            loadFailLinearLayout.setGravity(Gravity.CENTER);
            params.setMargins(0, 10, 0, 10);
            loadFailLinearLayout.setLayoutParams(params);
        }
        loadFailLinearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView newFarilImageView = new ImageView(app);
        {
            newFarilImageView.setImageBitmap(BitmapFactory.decodeResource(app.getResources(), DynamicHelper.getDrawableId(app, "smssdk_mms_loading_fail")));
        }
        TextView loadFailTextView = new TextView(app);
        {
            // The span covers characters 5 and 6 of the message; the end index 7 is exclusive.
            loadFailTextView.setPadding(0, 10, 0, 10);
            SpannableString spannableString = new SpannableString("加载失败，点击重试");
            // only the "retry" characters are clickable
            spannableString.setSpan(new ClickListenerSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry reloads by part type and then calls openMediaButton with this
                            // box. A non-null bitmap replaces the box at the same index; when the
                            // load fails again, the returned button is never attached and the box
                            // stays.
                            Bitmap newBitmap = null;
                            if (messagePartBean.partType.contains("video")) {
                                newBitmap = SmsUtils2.getVideoThumbnail(app, messagePartBean.PartId);
                            } else if (messagePartBean.partType.contains("image") || messagePartBean.partType.contains("gif")) {
                                newBitmap = SmsUtils2.loadMmsBitmap(app, messagePartBean.PartId);
                            }
                            // Passing this box as the view to replace keeps the part's position in
                            // the layout instead of appending it at the end.
                            openMediaButton(app, messagePartBean, newBitmap, loadFailLinearLayout, ssmcontentLayout, smsCardClickListener, mmsCardClickListener);
                        }
                    }
                    ),
                    5, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // Tapping anywhere in the box outside the span opens the part through the MMS
            // listener.
            loadFailLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMmsPart(smsCardClickListener, app, messagePartBean, mmsCardClickListener);
                }
            });
            loadFailTextView.setText(spannableString);
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            loadFailTextView.setMovementMethod(LinkMovementMethod.getInstance());
            loadFailTextView.setTextColor(Color.parseColor("#999999"));
            loadFailTextView.setGravity(Gravity.CENTER);
            float newFarilsize = SizeUtil.scaled(app, 18f * 2);
            loadFailTextView.setTextSize(newFarilsize);
        }
        loadFailLinearLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        loadFailLinearLayout.addView(newFarilImageView, loadFailLinearLayout.getChildCount());
        loadFailLinearLayout.addView(loadFailTextView, loadFailLinearLayout.getChildCount());
        return loadFailLinearLayout;
    }

    /**
     * Creates an image button for a loaded part and places it in the part layout. With a null
     * bitmap the button is returned blank and unattached. When a failure box is passed, the button
     * takes its index; otherwise it is appended.
     */
    @NonNull
    private ImageButton openMediaButton(final Context app, final MessagePartBean messagePartBean, Bitmap newbitmap, final LinearLayout loadFailLinearLayoutView, final LinearLayout ssmcontentLayout, final SmsCardClickListener smsCardClickListener, final MmsCardClickListener mmsCardClickListener) {
        ImageButton imageButton = new ImageButton(app);
        // Everything below needs a bitmap; a null one leaves the part layout unchanged.
        if (newbitmap != null) {
            imageButton = setButtonBitmap(app, imageButton, newbitmap);
            // Named gif and video parts show a play icon as the button image on top of the bitmap
            // background.
            if (!TextUtils.isEmpty(messagePartBean.PartName) && (messagePartBean.partType.contains("gif") || messagePartBean.partType.contains("video"))) {
                imageButton.setImageResource(DynamicHelper.getDrawableId(app, "smssdk_mms_part_play_icon"));
            }
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMmsPart(smsCardClickListener, app, messagePartBean, mmsCardClickListener);
                }
            });
            // The failure box must still be a child of the part layout, since its index is used
            // for the swap.
            if (loadFailLinearLayoutView != null) {
                int index = ssmcontentLayout.indexOfChild(loadFailLinearLayoutView);
                ssmcontentLayout.removeViewAt(index);
                ssmcontentLayout.addView(imageButton, index);
            } else {
                ssmcontentLayout.addView(imageButton, ssmcontentLayout.getChildCount());
            }
        }
        return imageButton;
    }

    /**
     * Opens a part through the MMS listener with a type code: gif 4, image 3, video 1, audio 2.
     * Gif is tested before image, so a type such as "image/gif" yields 4. A pop window is closed
     * even when the MMS listener is null and nothing else happens.
     */
    private void openMmsPart(final SmsCardClickListener smsCardClickListener, final Context app, final MessagePartBean messagePartBean, final MmsCardClickListener mmsCardClickListener) {
        if (smsCardClickListener instanceof SmsPopCardClickListener) {
            ((SmsPopCardClickListener) smsCardClickListener).closeBtnClick();
        }
        if (mmsCardClickListener != null) {
            String path = LayoutLoader.getPartFilePath(app, "SDKPartsFiles", messagePartBean.PartId, messagePartBean.PartName);
            // Part types matching none of the four checks open nothing.
            if (messagePartBean.partType.contains("gif")) {
                mmsCardClickListener.openMultimedia(path, 4);
            } else if (messagePartBean.partType.contains("image")) {
                mmsCardClickListener.openMultimedia(path, 3);
            } else if (messagePartBean.partType.contains("video")) {
                mmsCardClickListener.openMultimedia(path, 1);
            } else if (messagePartBean.partType.contains("audio")) {
                mmsCardClickListener.openMultimedia(path, 2);
            }
        }
    }

    /**
     * Sizes the button to the bitmap's pixel size and uses the bitmap as its background, so any
     * image set later, such as the play icon, is drawn on top of it.
     */
    private ImageButton setButtonBitmap(Context app, ImageButton imageButton, Bitmap newbitmap) {
        setButtonSize(imageButton, newbitmap.getWidth(), newbitmap.getHeight());
        BitmapDrawable dadge = new BitmapDrawable(app.getResources(), newbitmap);
        imageButton.setBackgroundDrawable(dadge);
        return imageButton;
    }

    /**
     * Button size is in pixels; the 10 px top and bottom margins are plain pixels and are not
     * converted from dp.
     */
    private void setButtonSize(ImageButton imageButton, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The margins separate consecutive parts in the vertical part layout.
        params.setMargins(0, 10, 0, 10);
        imageButton.setLayoutParams(params);
    }

    /**
     * Attaches one listener to every tagged view of the card. The listener reads a String[] action
     * from the view's tag, or for ImageViews from tag -2. It parses element 0 as the action code,
     * reports ad clicks, closes a pop window and then runs the matching action. Views are wired
     * only if they carry their tag at wiring time.
     */
    public void bindClickListeners(final View cardView, final SmsCardClickListener smsCardClickListener, final LinkClickListener linkClickListener) {
        final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The plain tag wins; tag -2 is consulted only for ImageViews without a String[]
                // plain tag.
                Object tag = v.getTag();
                String[] result = null;
                if (tag instanceof String[]) {
                    result = (String[]) tag;
                } else if (v instanceof ImageView) {
                    Object tag2 = v.getTag(-2);
                    if (tag2 instanceof String[]) {
                        result = (String[]) tag2;
                        String address = result[1];
                        // The suffix added when the RCS tag was created is removed in place, so
                        // the stored array holds the bare address after the first click.
                        if (address.endsWith("rcs")) {
                            address = address.substring(0, address.length() - "rcs".length());
                            result[1] = address;
                        }
                    }
                }
                // Taps on views without an action array are ignored.
                if (result != null && result.length > 0) {
                    Logger.e(Arrays.toString(result));
                    // The action code must be numeric; every tag built in this class puts a number
                    // string at index 0.
                    final int intValue = Integer.valueOf(result[0]);
                    if (smsCardClickListener == null) {
                        Logger.i("smsCardClickListener is null");
                    }

                    // The clicked view's tracking event, or null, replaces the previous one, so
                    // async callbacks and action 9 read the event of this click.
                    if (v.getTag(-1) != null) {
                        currentClickInfo = (BiEvent) v.getTag(-1);
                    } else {
                        currentClickInfo = null;
                    }
                    // Only ad views report ad clicks, and only when their event has an adId and a
                    // port; a missing template id is stored as "hasNoTemplateId" on the event
                    // itself before reporting.
                    for (View adView : jsonCardViewHolder.adViews) {
                        if (adView == v && currentClickInfo != null && !TextUtils.isEmpty(currentClickInfo.adId) && !TextUtils.isEmpty(currentClickInfo.portNumber)) {
                            if (TextUtils.isEmpty(currentClickInfo.templateId)) {
                                currentClickInfo.templateId = "hasNoTemplateId";
                            }
                            StatsReporter.getInstance().writeBiRecord(v.getContext(), BiEventFactory.create(currentClickInfo));
                            StatsReporter.getInstance().onEvent(v.getContext(), StatsReporter.ad_click_KEY, BiEventFactory.create(currentClickInfo).toJson());
                        }
                    }
                    // the pop window is closed for every action except opening an RCS image
                    final boolean popClosed;
                    if (smsCardClickListener != null && smsCardClickListener instanceof SmsPopCardClickListener && intValue != 12) {
                        ((SmsPopCardClickListener) smsCardClickListener).closeBtnClick();
                        popClosed = true;
                    } else {
                        popClosed = false;
                    }
                    // The array is copied into a final variable so the async URL callback can read
                    // the title and package name.
                    final String[] linkArgs = result;
                    switch (intValue) {
                        // Action 1 copies the stored text, for example the verification code,
                        // through the card listener.
                        case 1:
                            if (smsCardClickListener != null) {
                                smsCardClickListener.copyData(result[1]);
                            }
                            break;
                        // Action 2 toggles between the card and the original text, but only in
                        // layouts with a content container; the original view is created on demand
                        // and restyled and relinked on every toggle.
                        case 2: {
                            // The MessageData was stored on the content view under tag_first when
                            // the card was bound.
                            MessageData mData = (MessageData) v.getTag(DynamicHelper.getId(v.getContext(), "tag_first"));
                            if (jsonCardViewHolder.ids.containsKey("layout_content_container")) {
                                LinearLayout content = (LinearLayout) cardView.findViewById(jsonCardViewHolder.ids.get("layout_content_container"));
                                // Creates or reuses the original-text view inserted right after
                                // the content container.
                                final TextView tvOriginal = getOrCreateOriginalText(cardView, jsonCardViewHolder, mData);
                                SdkInitializer.getInstance().applyOriginalStyle(mData, tvOriginal, cardView, jsonCardViewHolder);
                                setOriginalTextLinks(tvOriginal, cardView, mData.content, linkClickListener);
                                // The toggle runs even when only the original view exists, because
                                // that view is always returned non-null.
                                if (content != null || tvOriginal != null) {
                                    toggleOriginal(cardView, mData);
                                }
                            } else {
                                switch (mData.port) {
                                    case "106555100":
                                    case "106555101":
                                    case "106555102":
                                        break;
                                }
                            }
                            break;
                        }
                        // Link actions: an array of length 1 does nothing. tel: links are dialed
                        // with the prefix removed, so "tel:12345" calls 12345. Any other link
                        // first goes through SdkCredentialStore.requestUrl, and the callback opens
                        // the returned URL.
                        case 3:
                        case 10:
                        case 11:
                        case 13:
                        case 14:
                        case 15: {
                            // Every array built for these actions has at least three elements,
                            // which the callback relies on for the title.
                            if (result.length != 1) {
                                if (RcsMessageHelper.getInstance().isTelLink(result[1])) {
                                    if (smsCardClickListener != null) {
                                        smsCardClickListener.callPhoneNumber(result[1].replace("tel:", ""));
                                    }
                                } else {
                                    // The callback turns the action code back into an open style
                                    // and passes linkArgs[2] as the title.
                                    SdkCredentialStore.requestUrl(v.getContext(), result[1], new UrlCallback() {
                                        @Override
                                        public void onResult(boolean success, String url) {
                                            // Maps the action code back to the open style it was
                                            // built from, so the card listener receives the same
                                            // style the server sent.
                                            String openStyle = "0";
                                            switch (intValue) {
                                                case 3: {
                                                    openStyle = "0";
                                                    break;
                                                }
                                                case 10: {
                                                    openStyle = "1";
                                                    break;
                                                }
                                                // Action 11 first tries to launch the package at
                                                // linkArgs[3]; if it launches, the URL is not
                                                // opened. A lookup that finds nothing or throws
                                                // falls through to openUrl with style "2".
                                                case 11: {
                                                    openStyle = "2";
                                                    try {
                                                        Intent intent = v.getContext().getPackageManager().getLaunchIntentForPackage(linkArgs[3]);
                                                        if (intent != null) {
                                                            // FLAG_ACTIVITY_NEW_TASK is added only when this
                                                            // click closed a pop window.
                                                            if (popClosed) {
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            }
                                                            v.getContext().startActivity(intent);
                                                            return;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                                case 13: {
                                                    openStyle = "3";
                                                    break;
                                                }
                                                case 14: {
                                                    openStyle = "4";
                                                    break;
                                                }
                                                case 15: {
                                                    openStyle = "5";
                                                    break;
                                                }
                                                default:
                                                    break;
                                            }

                                            // The URL passed on is the one returned by the request
                                            // callback, not the original link.
                                            if (smsCardClickListener != null) {
                                                smsCardClickListener.openUrl(openStyle, url, linkArgs[2]);
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        }
                        // Action 5 prefixes "http:" when the link has no http: or https: part, so
                        // "example.com/x" becomes "http:example.com/x". If a fixed package has a
                        // launch intent, the URL is opened in a new task with ACTION_VIEW;
                        // otherwise the card listener opens it with style "0".
                        case 5: {
                            Context context = v.getContext();
                            String launchUrl = result[1];
                            // An empty link is left as is and passed on unchanged.
                            if (!TextUtils.isEmpty(launchUrl) && !launchUrl.contains("http:") && !launchUrl.contains("https:")) {
                                launchUrl = "http:" + result[1];
                            }
                            // Only the presence of the package's launch intent is checked; the URL
                            // itself is opened with a generic ACTION_VIEW intent.
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage("cn.cj.pe");
                            if (null == intent) {
                                if (smsCardClickListener != null) {
                                    smsCardClickListener.openUrl("0", launchUrl, "139邮箱");
                                }
                            } else {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            break;
                        }
                        // Actions 6 and 7 send Y or N to the number at index 1, which for these
                        // tags is the message port.
                        case 6: {
                            Logger.e("TAG_OPERATE_SOUTH_BASE_YES");
                            if (smsCardClickListener != null) {
                                smsCardClickListener.sendSms(result[1], "Y");
                            }
                            break;
                        }
                        case 7: {
                            Logger.e("TAG_OPERATE_SOUTH_BASE_NO");
                            if (smsCardClickListener != null) {
                                smsCardClickListener.sendSms(result[1], "N");
                            }
                            break;
                        }
                        // Action 8 launches the installed package, or asks the card listener to
                        // open the download link with style "2" and the label at index 3.
                        case 8: {
                            final String packageName = result[1];
                            final String appUrl = result[2];
                            final String appName = result[3];
                            final String openStyle = "2";
                            Context context = v.getContext();
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                            // Installation is judged by whether the package manager returns a
                            // launch intent for the package.
                            if (intent != null) {
                                if (popClosed) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent);
                            } else {
                                if (smsCardClickListener != null) {
                                    smsCardClickListener.openUrl(openStyle, appUrl, appName);
                                }
                            }
                            break;
                        }
                        // Action 9 opens the URL directly when an activity handles it. URLs
                        // containing authTokenFlag=1 first go through requestUrl, and the port and
                        // source id are appended.
                        case 9: {
                            String templateId = "";
                            String adId = "";
                            String portNumber = "";
                            if (currentClickInfo != null) {
                                templateId = currentClickInfo.templateId;
                                adId = currentClickInfo.adId;
                                portNumber = currentClickInfo.portNumber;
                            }
                            // As built in createSmsCard, result[2] holds the download link and
                            // result[3] the ad name. The not-installed path therefore calls
                            // openUrl("2", downloadLink, adName).
                            final String url = result[1];
                            final String downloadLink = result[2];
                            final String adName = result[3];
                            PackageManager pm = v.getContext().getPackageManager();
                            // The same intent used for the handler check is started, so a URL that
                            // resolved here opens in that handler.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                            boolean installed = !list.isEmpty();
                            if (installed) {
                                if (popClosed) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                // Plain URLs start right away; only URLs containing
                                // authTokenFlag=1 wait for the credential request.
                                if (!url.contains("authTokenFlag=1")) {
                                    v.getContext().startActivity(intent);
                                } else {
                                    final String portNumberCopy = portNumber;
                                    // The callback works on the URL it receives, appending
                                    // "&portNumber=P&sourceid=S", so a returned URL "x?a=1" with
                                    // port P becomes "x?a=1&portNumber=P&sourceid=S".
                                    SdkCredentialStore.requestUrl(v.getContext(), url, new UrlCallback() {
                                        @Override
                                        public void onResult(boolean success, String url) {
                                            String portStr = TextUtils.isEmpty(portNumberCopy) ? "" : portNumberCopy;
                                            if (success) {
                                                int index = url.indexOf("token=");
                                                String token = url.substring(index);
                                                token = token.replace("token=", "");
                                            }
                                            // An empty or missing port is sent as an empty
                                            // portNumber value.
                                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "&portNumber=" + portStr + "&sourceid=" + SdkInitializer.getSourceId()));
                                            if (popClosed) {
                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            v.getContext().startActivity(intent2);
                                        }
                                    });
                                }
                            } else {
                                if (smsCardClickListener != null) {
                                    Logger.e("1524行-onClick(): " + downloadLink);
                                    smsCardClickListener.openUrl("2", downloadLink, adName);
                                }
                            }
                            break;
                        }
                        // Action 12 shows the RCS image; it is also the one action that leaves a
                        // pop window open.
                        case 12: {
                            RcsMessageHelper.getInstance().loadRcsImage(v, result[1], true);
                            break;
                        }
                        // Actions 16 and 17 reply to a work-order request through
                        // handleSouthBaseReply, and only when a card listener exists.
                        case 16: {
                            Logger.e("TAG_OPERATE_SOUTH_BASE_YES_NUMBER");
                            if (smsCardClickListener != null) {
                                handleSouthBaseReply(v, result, true, smsCardClickListener);
                            }
                            break;
                        }
                        case 17: {
                            Logger.e("TAG_OPERATE_SOUTH_BASE_NO_NUMBER");
                            if (smsCardClickListener != null) {
                                handleSouthBaseReply(v, result, false, smsCardClickListener);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        };

        // Wires every childview_ view whose tag is already a String[]; views tagged later, or only
        // under tag -2, are not wired by this loop.
        for (String id : jsonCardViewHolder.ids.keySet()) {
            if (id.startsWith("childview_")) {
                View view = cardView.findViewById(jsonCardViewHolder.getViewId(id));
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof String[]) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
        // Ad views are wired unconditionally, including picture rows whose ad data was missing and
        // which therefore carry no action.
        for (View adView : jsonCardViewHolder.adViews) {
            adView.setOnClickListener(listener);
        }
        // The SDK clickable view is wired only when it already has an action array, while the
        // alternate view below is wired unconditionally.
        if (jsonCardViewHolder.ids.containsKey(SdkInitializer.CLICKABLE_VIEW_KEY)) {
            if (cardView.findViewById(jsonCardViewHolder.ids.get(SdkInitializer.CLICKABLE_VIEW_KEY)).getTag() instanceof String[]) {
                cardView.findViewById(jsonCardViewHolder.ids.get(SdkInitializer.CLICKABLE_VIEW_KEY)).setOnClickListener(listener);
            }
        }
        // The alternate view is wired even without an action tag; a tap on it then does nothing in
        // the listener.
        if (jsonCardViewHolder.ids.containsKey(SdkInitializer.ALT_VIEW_KEY)) {
            cardView.findViewById(jsonCardViewHolder.ids.get(SdkInitializer.ALT_VIEW_KEY)).setOnClickListener(listener);
        }
        if (jsonCardViewHolder.ids.containsKey("childview_south_base_yes")) {
            cardView.findViewById(jsonCardViewHolder.ids.get("childview_south_base_yes")).setOnClickListener(listener);
        }
        if (jsonCardViewHolder.ids.containsKey("childview_south_base_no")) {
            cardView.findViewById(jsonCardViewHolder.ids.get("childview_south_base_no")).setOnClickListener(listener);
        }
        // The first value view is passed to RcsMessageHelper together with the listener, so RCS
        // images also receive the shared click handling.
        if (jsonCardViewHolder.ids.containsKey("childview_1")) {
            View rcsImageView = cardView.findViewById(jsonCardViewHolder.ids.get("childview_1"));
            RcsMessageHelper.getInstance().bindClickListener(cardView, rcsImageView, listener);
        }
    }

    /**
     * Sends a south-base approval or refusal. result[1] is the work order number used for the
     * network report and result[2] is the port used for the SMS fallback. With a network and the
     * switch enabled, it reports over the network and falls back to an SMS on failure; otherwise
     * it sends the SMS directly.
     */
    private void handleSouthBaseReply(final View v, final String[] result, final boolean isAgree, final SmsCardClickListener smsCardClickListener) {
        // The switch is read lazily on the first reply and cached for this builder.
        if (!southBaseSwitchLoaded) {
            String config = NetConfigDao.getInstance(v.getContext()).queryConfig("2005", "southBaseSwitch").value;
            // An empty configuration value enables the switch, as does the value "1"; any other
            // value disables it.
            southBaseSwitchEnabled = TextUtils.isEmpty(config) || !TextUtils.isEmpty(config) && config.equals("1");
            southBaseSwitchLoaded = true;
        }
        final String number = result[1];
        final String content = result[2];
        // Both a network connection and the enabled switch are required before the network path is
        // tried.
        if (NetUtil.isNetworkAvailable(v.getContext()) && southBaseSwitchEnabled) {
            Toast.makeText(v.getContext(), "正在通过网络发送申请", Toast.LENGTH_SHORT).show();
            SmsReportManager.getInstance(v.getContext()).reportNanjiApproval(isAgree, number, new RequestCallback() {
                @Override
                public void success() {
                    // The callbacks may arrive off the UI thread, so the toasts are posted to the
                    // view; a view whose context is gone is ignored.
                    if (v == null || v.getContext() == null) {
                        return;
                    }
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(v.getContext(), isAgree ? "你已成功同意该申请" : "你已成功拒绝该申请", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void failed() {
                    if (v == null || v.getContext() == null) {
                        return;
                    }
                    // A network failure shows a toast and then sends the same Y or N reply by SMS
                    // to the port.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(v.getContext(), "网络发送申请失败", Toast.LENGTH_SHORT).show();
                            smsCardClickListener.sendSms(content, isAgree ? "Y" : "N");
                        }
                    });
                }
            });
        } else {
            // Without a network, or with the switch off, the reply goes straight out as an SMS.
            smsCardClickListener.sendSms(content, isAgree ? "Y" : "N");
        }

    }

    /**
     * One entry of the ad row: the server ad data, the label paired with its action array, and the
     * tracking event stored under tag -1.
     */
    private class AdItem {
        /**
         * Null for the verification-code copy item, which is why it gets no openStyle-based
         * relabeling and why the picture reorder check compares against it.
         */
        public HashMap<String, String> adData;
        public Map.Entry<String, String[]> entry;
        /**
         * May be null for some app ads; the click listener then skips the ad-click report.
         */
        public BiEvent tracking;

        public AdItem(HashMap<String, String> adData, Map.Entry<String, String[]> entry, BiEvent tracking) {
            this.adData = adData;
            this.entry = entry;
            this.tracking = tracking;
        }
    }

    /**
     * Makes one ad text for the normal ad row. It scrolls endlessly when too long and is colored
     * with the current theme color at creation time.
     */
    public AdTextView createMarqueeText(Context app) {
        AdTextView textView = new AdTextView(app);
        textView.setSelected(true);//设置滚动 有此句即可实现功能
        textView.setSingleLine(true);//单行显示
        textView.setMarqueeRepeatLimit(-1); //无数次循环
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, app.getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 makes all ad texts in a row share its width equally.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        // Uses themeColor as it is now; a later applyConfig does not recolor texts that already
        // exist.
        textView.setTextColor(Color.parseColor(themeColor));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Creates a thin divider with 16 dp side margins, tagged so that clearAdLayouts,
     * setShowOriginal and setExpanded can find it with findViewWithTag.
     */
    public View createDivider(Context app, String tag) {
        View dividerView = new View(app);
        // 0.5 dp becomes 1 px at density 2.0 and (int) 1.5 = 1 px at density 3.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, app.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, height);
        layoutParams.leftMargin = DisplayUtil.dipToPx(app, 16);
        layoutParams.rightMargin = DisplayUtil.dipToPx(app, 16);
        dividerView.setLayoutParams(layoutParams);
        dividerView.setBackgroundColor(dividerColor);
        // The tag string must match the names the other methods look up.
        dividerView.setTag(tag);
        return dividerView;
    }

    /**
     * Formats a message time with the current static pattern and the default locale. A new
     * formatter is built on every call, so a pattern changed by applyConfig applies to the next
     * bind.
     */
    private void setFormattedDate(TextView timeView, long date) {
        SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            // The text is cleared first, so if formatting throws, the view is left empty rather
            // than showing a stale time.
            timeView.setText("");
            timeView.setText(df.format(new Date(date)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the sub-port strip: the left text holds the marker and main port, the right one the
     * full notice with the sub-port number.
     */
    private void setSubPortInfo(View subPortLayout, String mainPort, String subPort) {
        final TextView tv1 = (TextView) subPortLayout.findViewById(DynamicHelper.getId(subPortLayout.getContext(), "tv_sub_port_left"));
        final TextView tv2 = (TextView) subPortLayout.findViewById(DynamicHelper.getId(subPortLayout.getContext(), "tv_sub_port_right"));
        // The same marker-plus-main-port string appears on the left label and inside the notice on
        // the right.
        String subInfo1 = "副号" + mainPort;
        tv1.setText(subInfo1);
        tv2.setText("此条信息来自和多号" + subInfo1 + "：" + subPort);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the left label switches the notice between visible and invisible;
                // isShown also depends on ancestor visibility, so the notice becomes visible when
                // any ancestor is hidden.
                tv2.setVisibility((tv2.isShown() ? View.INVISIBLE : View.VISIBLE));
            }
        });
    }

    /**
     * Colors the card's themed views with themeColor. It runs once when a card is created and is
     * not repeated on reuse.
     */
    private void applyThemeColor(Context app, View cardView) {
        final JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order);
        // An id is themed if it contains any themed name, or if it is exactly
        // childview_sms_content or textview_check_ems.
        for (String id : jsonCardViewHolder.ids.keySet()) {
            boolean should = false;
            for (String name : themedViewNames) {
                if (id.contains(name)) {
                    should = true;
                }
            }
            // These two ids must match exactly, unlike the substring matches above.
            if (id.equals("childview_sms_content") ||
                    id.equals("textview_check_ems")
                    ) {
                should = true;
            }
            if (should) {
                View view = cardView.findViewById(jsonCardViewHolder.ids.get(id));
                // Images are tinted on a mutated copy of their drawable, so drawables shared with
                // other views keep their color. A missing drawable, or any other error, is caught
                // and logged.
                if (view instanceof ImageView) {
                    try {
                        ImageView imageView = (ImageView) view;
                        // mutate detaches this drawable's state before tinting, as tinting the
                        // shared state would affect other views using the same resource.
                        Drawable drawable = imageView.getDrawable().mutate();
                        drawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(drawable, Color.parseColor(themeColor));
                        imageView.setImageDrawable(drawable);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.parseColor(themeColor));
                } else {
                    // Other views are themed through their background, and only when it is a
                    // GradientDrawable.
                    Drawable drawable = view.getBackground();
                    if (drawable instanceof GradientDrawable) {
                        GradientDrawable background = (GradientDrawable) drawable;
                        background.setColor(Color.parseColor(themeColor));
                        // The exact layout_139_btn_bk id keeps the color at alpha 20 out of 255,
                        // giving a faint tinted background.
                        if (id.equals("layout_139_btn_bk")) {
                            background.setAlpha(20);
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the middle line toggle the expandable view that directly follows it in its parent.
     * Nothing is bound when the card has the SDK alternate view, when the line is hidden, or when
     * it is the last child of its parent.
     */
    private void bindMiddleLineClick(final ViewGroup cardView, JsonCardViewHolder jsonCardViewHolder, final long msgId) {
        if (jsonCardViewHolder.containViewId("middle_pot_line") && !jsonCardViewHolder.containViewId(SdkInitializer.ALT_VIEW_KEY)) {
            View middleLineView = cardView.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            // A hidden line means there is no list to expand, as addChildViews hides it when no
            // extra rows exist.
            if (middleLineView.getVisibility() == View.GONE) {
                return;
            }
            final ViewGroup parent = (ViewGroup) middleLineView.getParent();
            View expandView = null;
            // The loop stops before the last child, so a line at the end of its parent finds no
            // expandable view.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                if (parent.getChildAt(i) == middleLineView) {
                    expandView = parent.getChildAt(i + 1);
                    break;
                }
            }
            if (expandView != null) {
                // The listener toggles the state stored for this msgId.
                middleLineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleExpand(cardView, msgId);
                    }
                });
            }
        }
    }

    /**
     * Chooses the initial expand state. Layout 100 with fewer than 6 bound keys (idsLength - 4 <
     * 2) is expanded for good with its middle line hidden. Other layouts, except 208, with fewer
     * than 3 list rows are expanded with the arrow hidden and the toggle removed. All remaining
     * cards restore the stored state for msgId.
     */
    private void toggleListExpand(ViewGroup cardView, JsonCardViewHolder jsonCardViewHolder, int equalizeWidth, int viewId, final long msgId, int idsLength) {
        // With idsLength 5, 5 - 4 = 1 is below 2 and the short list is shown at once; with
        // idsLength 6 the stored state is restored instead.
        if (viewId == 100 && idsLength - 4 < 2) {
            View middleLineView = cardView.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            ViewGroup mLayoutListView = (ViewGroup) cardView.findViewById(jsonCardViewHolder.ids.get("layout_list_container"));
            // setExpanded runs while the middle line is still visible, because it returns early
            // when the line is GONE.
            if (middleLineView != null && mLayoutListView != null && mLayoutListView.getChildCount() > 0) {
                setExpanded(cardView, msgId, true);
                middleLineView.setVisibility(View.GONE);
                mLayoutListView.setVisibility(View.VISIBLE);
                // The first list row loses its top padding and its label gets the width computed
                // for the content labels, so both columns align; the method returns here only when
                // that row is a ViewGroup.
                if (mLayoutListView.getChildAt(0) instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) mLayoutListView.getChildAt(0);
                    if (viewGroup != null) {
                        viewGroup.setPadding(viewGroup.getPaddingLeft(), 0, viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            if (viewGroup.getChildAt(0) instanceof TextView) {
                                TextView childAt = (TextView) viewGroup.getChildAt(0);
                                if (childAt != null) {
                                    childAt.setWidth(equalizeWidth);
                                }
                            }
                        }
                        return;
                    }
                }
            }
        } else if (viewId != 100 && viewId != 208 && jsonCardViewHolder.containViewId("layout_list_container")) {
            // The arrow view must also exist for this branch to apply.
            View middleLineView = cardView.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            View arrawView = cardView.findViewById(jsonCardViewHolder.getViewId("middle_arraw"));
            ViewGroup mLayoutListView = (ViewGroup) cardView.findViewById(jsonCardViewHolder.ids.get("layout_list_container"));
            // With fewer than 3 rows the list stays open and the middle line no longer toggles it.
            if (middleLineView != null && arrawView != null && mLayoutListView != null && mLayoutListView.getChildCount() < 3) {
                setExpanded(cardView, msgId, true);
                arrawView.setVisibility(View.GONE);
                mLayoutListView.setVisibility(View.VISIBLE);
                middleLineView.setOnClickListener(null);
                return;
            }
        }
        // Reached by every case that was not forced open, which keeps the state saved for this
        // msgId when a card is rebound.
        restoreExpand(cardView, msgId);
    }

    /**
     * Adjusts a card after binding, chosen by view id: slot visibility and bottom margins, a usage
     * bar, price text styling, equal-width value columns, and default texts for missing slots.
     * Layouts not listed are left unchanged.
     */
    private void applyLayoutByType(Context app, ViewGroup cardView, CardInfo cardInfo, JsonCardViewHolder jsonCardViewHolder) {
        switch (cardInfo.viewId) {
            // Layouts 100 and 129 show fixed slot i only if i is not greater than the number of
            // values; with 3 values, slots 1 to 3 show and slot 4 is hidden.
            case 100:
            case 129: {
                LayoutRegistry.JsonViewConfig jsonViewConfig = getJsonViewConfig(cardInfo.viewId);
                // The slot count rests on the number of values, not on their index fields.
                int childViewLength = cardInfo.values.length();
                for (int i = 1; i < jsonViewConfig.layout.childCount; i++) {
                    View childLayout = cardView.findViewById(jsonCardViewHolder.getViewId("layout_childview_" + String.valueOf(i)));
                    if (childLayout != null) {
                        childLayout.setVisibility(i <= childViewLength ? View.VISIBLE : View.GONE);
                    }
                    // On the last fixed slot, the bottom margin of its parent row depends on the
                    // middle line and on whether an ad row is visible.
                    if (i == jsonViewConfig.layout.childCount - 1 && jsonCardViewHolder.ids.containsKey("middle_pot_line")) {
                        View adView = cardView.findViewWithTag("tag_childview_layout_normal_ads");
                        boolean hasAd = false;
                        if (adView != null) {
                            hasAd = adView.getVisibility() == View.VISIBLE;
                        } else {
                            adView = cardView.findViewById(DynamicHelper.getId(app, "tag_adsLayout"));
                            if (adView != null) {
                                hasAd = adView.getVisibility() == View.VISIBLE;
                            }
                        }
                        View middleLineView = cardView.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
                        if (childLayout.getParent() instanceof LinearLayout) {
                            LinearLayout parent = (LinearLayout) childLayout.getParent();
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.getLayoutParams();
                            // 0 dp when the middle line is visible or absent, 4 dp when an ad row
                            // is visible, and 6 dp otherwise.
                            if (middleLineView == null || middleLineView.getVisibility() == View.VISIBLE) {
                                params.bottomMargin = DisplayUtil.dipToPx(app, 0);
                            } else if (hasAd) {
                                params.bottomMargin = DisplayUtil.dipToPx(app, 4);
                            } else {
                                params.bottomMargin = DisplayUtil.dipToPx(app, 6);
                            }

                            parent.setLayoutParams(params);
                        }
                    }
                }
                break;
            }
            // Layout 205 draws a usage bar. The value at index 1 is the remaining amount and the
            // one at index 2 is the total, each a number followed by a unit; any failure in this
            // case is logged and the card is left as bound.
            case 205: {
                try {
                    View imageView = cardView.findViewById(jsonCardViewHolder.getViewId("image_use_rate"));
                    TextView usedLabel = (TextView) cardView.findViewById(jsonCardViewHolder.getViewId("text_rate_use"));
                    TextView remainingLabel = (TextView) cardView.findViewById(jsonCardViewHolder.getViewId("childview_1"));
                    cardView.findViewById(jsonCardViewHolder.getViewId("image_total_rate"));
                    String total = "";
                    String remaining = "";
                    // Index is read as a string and parsed, so numeric and string index fields
                    // both work here.
                    for (int i = 0; i < cardInfo.values.length(); i++) {
                        try {
                            int index = Integer.parseInt(cardInfo.values.getJSONObject(i).getString("index"));
                            if (index == 1) {
                                remaining = cardInfo.values.getJSONObject(i).getString("value");
                            } else if (index == 2) {
                                total = cardInfo.values.getJSONObject(i).getString("value");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Both strings start empty, so this test always passes; empty strings then
                    // fail in Double.valueOf and are handled by the outer catch.
                    if (remaining != null && total != null) {
                        double remain = 0;
                        double allSize = 0;
                        String remainUnit = "";
                        String allUnit = "";
                        // Group 1 takes the leading digits and dots, and group 2 the rest as the
                        // unit; "500MB" gives 500 and "MB".
                        Pattern pattern = Pattern.compile("([\\.\\d]*)(.*)");
                        Matcher matcher = pattern.matcher(remaining);
                        if (matcher.find()) {
                            remain = Double.valueOf(matcher.group(1));
                            remainUnit = matcher.group(2);
                        }
                        Matcher matcher2 = pattern.matcher(total);
                        if (matcher2.find()) {
                            allSize = Double.valueOf(matcher2.group(1));
                            allUnit = matcher2.group(2);
                        }
                        // Units are compared after lower-casing and removing "b", so "MB" and "mb"
                        // both become "m".
                        remainUnit = remainUnit.toLowerCase();
                        allUnit = allUnit.toLowerCase();
                        remainUnit = remainUnit.replace("b", "");
                        allUnit = allUnit.replace("b", "");
                        double ratio = 1;
                        // Units that differ are converted with powers of 1024; unknown units count
                        // as 1.
                        if (!remainUnit.equals(allUnit)) {
                            int remainMulti = 1;
                            if (remainUnit.equals("k")) {
                                remainMulti = 1 * 1024;
                            } else if (remainUnit.equals("m")) {
                                remainMulti = 1 * 1024 * 1024;
                            } else if (remainUnit.equals("g")) {
                                remainMulti = 1 * 1024 * 1024 * 1024;
                            }
                            int allMulti = 1;
                            if (allUnit.equals("k")) {
                                allMulti = 1 * 1024;
                            } else if (allUnit.equals("m")) {
                                allMulti = 1 * 1024 * 1024;
                            } else if (allUnit.equals("g")) {
                                allMulti = 1 * 1024 * 1024 * 1024;
                            }
                            ratio = (double) remainMulti / allMulti;

                        }
                        // For 500MB left of 2GB: 500 / 2 × (1048576 / 1073741824) ≈ 0.244. The
                        // value is clamped to 0..1 and inverted to a used share of about 0.756.
                        double rate = (remain / allSize) * ratio;
                        if (rate < 0) {
                            rate = 0;
                        }
                        if (rate > 1.0d) {
                            rate = 1.0d;
                        }

                        rate = 1.0d - rate;

                        // The bar is 150 dp at full use; at density 2.0 a share of 0.756 gives 226
                        // px, and the label shows 75%, truncated.
                        int width = (int) (DisplayUtil.dipToPx(app, 150) * rate);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = width;
                        imageView.setLayoutParams(layoutParams);
                        usedLabel.setText("已使用:" + (int) (rate * 100) + "%");
                        // The remaining text is split on its number, and sizes are applied only
                        // when exactly two parts result, as in "", "MB".
                        String remainStr = matcher.group(1);
                        String[] splits = remaining.split(remainStr);
                        // Number in 34 dp and unit in 20 dp; "500MB" shows a large 500 followed by
                        // a smaller MB.
                        if (splits.length == 2) {
                            SpannableString spannableString = new SpannableString(remaining);
                            spannableString.setSpan(new AbsoluteSizeSpan(34, true), 0,
                                    remainStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(20, true), remainStr.length(),
                                    remaining.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            remainingLabel.setText(spannableString);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Layouts 201 and 207 style the price held in the first value view.
            case 201:
            case 207:
                setPriceTextStyle((TextView) cardView.findViewById(jsonCardViewHolder.getViewId("childview_1")));
                break;
            // Layout 208 styles the price in the second value view, shows fixed slots from 4
            // upward only when a value uses that index, and gives the value texts at index 4 or
            // higher one common width.
            case 208: {
                setPriceTextStyle((TextView) cardView.findViewById(jsonCardViewHolder.getViewId("childview_2")));
                int index;
                // Slots below 4 are always left as the layout defines them.
                int childCount = LayoutRegistry.getRule(208).layout.childCount;
                for (int i = 4; i < childCount; i++) {
                    View childLayout = cardView.findViewById(jsonCardViewHolder.getViewId("layout_childview_" + String.valueOf(i)));
                    boolean has = false;
                    for (int j = 0; j < cardInfo.values.length(); j++) {
                        try {
                            index = cardInfo.values.getJSONObject(j).getInt("index");
                            if (i == index) {
                                has = true;
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    childLayout.setVisibility(has ? View.VISIBLE : View.GONE);
                }
                // charWidth ends as the average character width of the last measured text, and
                // mWidth as the widest text.
                float mWidth = 0;
                float charWidth = 0;
                for (int i = 0; i < cardInfo.values.length(); i++) {
                    try {
                        index = cardInfo.values.getJSONObject(i).getInt("index");
                        if (index >= 4) {
                            TextView tv = (TextView) cardView.findViewById(jsonCardViewHolder.getViewId("childview_" + String.valueOf(index)));
                            float len = Layout.getDesiredWidth(tv.getText(), tv.getPaint());
                            charWidth = len / tv.getText().length();
                            if (mWidth < len) {
                                mWidth = len;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // cap the column at about ten characters
                if (mWidth > charWidth * 10) {
                    // For a widest text of 300 px and a last text of 60 px over 6 characters,
                    // charWidth is 10 and every column is set to 100 px.
                    mWidth = charWidth * 10;
                }
                // All value texts from index 4 up get the same width so their columns line up.
                for (int i = 0; i < cardInfo.values.length(); i++) {
                    try {
                        index = cardInfo.values.getJSONObject(i).getInt("index");
                        if (index >= 4) {
                            TextView tv = (TextView) cardView.findViewById(jsonCardViewHolder.getViewId("childview_" + String.valueOf(index)));
                            tv.setWidth((int) mWidth);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Layouts 161 and 181 show slot 8 only when a value at index 8 has the expected key,
            // 座位 for 161 and 舱位 for 181. Start and end views without a value are cleared, and the
            // destination gets a fixed placeholder.
            case 161:
            case 181: {
                String titleText;
                if (cardInfo.viewId == 181) {
                    titleText = "舱位";
                } else {
                    titleText = "座位";
                }
                int childCount = cardInfo.values.length();
                boolean has = false;
                for (int j = 0; j < childCount; j++) {
                    try {
                        // Both the index and the key must match; a value at index 8 with another
                        // key keeps slot 8 hidden.
                        if (cardInfo.values.getJSONObject(j).getInt("index") == 8
                                && cardInfo.values.getJSONObject(j).getString("key").equals(titleText)) {
                            has = true;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                View childLayout = cardView.findViewById(jsonCardViewHolder.getViewId("layout_childview_" + 8));
                if (childLayout != null) {
                    childLayout.setVisibility(has ? View.VISIBLE : View.GONE);
                }
                // Slot indices differ by layout: 161 uses 6, 5 and 7, while 181 uses 3, 7 and 5
                // for the destination, current and departure views.
                int desIndex = 0;
                int curIndex = 0;
                int goIndex = 0;
                if (161 == cardInfo.viewId) {
                    desIndex = 6;
                    curIndex = 5;
                    goIndex = 7;
                } else if (181 == cardInfo.viewId) {
                    desIndex = 3;
                    curIndex = 7;
                    goIndex = 5;
                }
                TextView desView = (TextView) cardView.findViewById(jsonCardViewHolder.getViewId("childview_" + desIndex));
                TextView curView = (TextView) cardView.findViewById(jsonCardViewHolder.getViewId("childview_" + curIndex));
                TextView goView = (TextView) cardView.findViewById(jsonCardViewHolder.getViewId("childview_" + goIndex));
                // Clearing matters on reused cards, where the view may still hold the previous
                // message's value.
                if (goView != null && !containsIndex(cardInfo.values, goIndex)) {
                    goView.setText("");
                }
                if (curView != null && !containsIndex(cardInfo.values, curIndex)) {
                    curView.setText("");
                }
                if (desView != null && !containsIndex(cardInfo.values, desIndex)) {
                    desView.setText("目的地");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Strips the card down to its body: hides the time, title, title line and sub-port strip, sets
     * 20 dp horizontal padding on layout_container, and clears the holder's expand state. A null
     * view does nothing.
     */
    public void resetExpandedState(View cardView, String content, long msgId) {
        if (cardView != null) {
            JsonCardViewHolder viewHolder = (JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order);
            if (viewHolder.ids.containsKey("childview_sms_time")) {
                TextView timeView = (TextView) cardView.findViewById(viewHolder.ids.get("childview_sms_time"));
                timeView.setVisibility(View.GONE);
            }
            if (viewHolder.ids.containsKey("sms_layout_title")) {
                cardView.findViewById(viewHolder.ids.get("sms_layout_title")).setVisibility(View.GONE);
            }
            if (viewHolder.ids.containsKey("sms_layout_title_line")) {
                cardView.findViewById(viewHolder.ids.get("sms_layout_title_line")).setVisibility(View.GONE);
            }
            // Only the horizontal padding changes; top and bottom keep their current values.
            if (viewHolder.ids.containsKey("layout_container")) {
                View containerView = cardView.findViewById(viewHolder.ids.get("layout_container"));
                containerView.setPadding(DisplayUtil.dipToPx(cardView.getContext(), 20), containerView.getPaddingTop(),
                        DisplayUtil.dipToPx(cardView.getContext(), 20), containerView.getPaddingBottom());
            }
            View subPortView = cardView.findViewById(DynamicHelper.getId(cardView.getContext(), "sms_item_sub_port_layout"));
            if (subPortView != null) {
                subPortView.setVisibility(View.GONE);
            }
            // Clears the expand state held by the holder, so the next bind of a card using this
            // holder restores the collapsed default.
            viewHolder.clearExpand();
        }
    }

    /**
     * Delegates ad card creation to the shared CardHelper.
     */
    public View createAdCard(View originalView, View parent, String port) {
        return cardHelper.createAdCard(originalView, parent, port);
    }

    /**
     * Makes the list container hold one row per value index beyond the layout's fixed slots. Rows
     * are added from the openLayout template or hidden as needed, and the new rows' ids are merged
     * into the holder. A reused card keeps its existing rows and only shows or hides them.
     */
    private void addChildViews(Context app, View cardView, JsonCardViewHolder jsonCardViewHolder, CardInfo cardInfo) {
        if (jsonCardViewHolder.ids.containsKey("layout_list_container")) {
            ViewGroup listContainer = (ViewGroup) cardView.findViewById(jsonCardViewHolder.ids.get("layout_list_container"));
            if (listContainer != null) {
                int index = 0;
                int maxIndex = 0;
                // Unreadable entries are skipped; maxIndex stays 0 when there are none.
                for (int i = 0; i < cardInfo.values.length(); i++) {
                    try {
                        JSONObject obj = (JSONObject) cardInfo.values.get(i);
                        index = obj.getInt("index");
                        if (maxIndex < index) {
                            maxIndex = index;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LayoutRegistry.JsonViewConfig config = getJsonViewConfig(cardInfo.viewId);
                // baseCount is the number of fixed slots in the layout, and indices from baseCount
                // upward go into list rows.
                int baseCount = config.layout.childCount;
                // With baseCount 6 and maxIndex 8, newCount is 3, giving rows for indices 6, 7 and
                // 8; with maxIndex below baseCount it drops to 0 or below.
                int newCount = maxIndex - baseCount + 1;
                int orgCount = listContainer.getChildCount();
                listContainer.setVisibility(maxIndex >= baseCount ? View.VISIBLE : View.GONE);
                // All existing rows are shown first; rows beyond what this message needs are
                // hidden again below.
                for (int i = 0; i < orgCount; i++) {
                    listContainer.getChildAt(i).setVisibility(View.VISIBLE);
                }
                // Rows are created in order, so row k always carries index baseCount + k, matching
                // the rows kept on reused cards.
                if (orgCount <= newCount) {
                    for (int i = orgCount; i < newCount; i++) {
                        try {
                            String template = cardInfo.openLayout;
                            int childIndex = i + baseCount;
                            // The template's childview ids are rewritten to this row's index
                            // before it is parsed.
                            template = replaceChildIndex(template, childIndex);
                            JSONObject json = new JSONObject(template);
                            View view = DynamicView.createView(app, json, listContainer, JsonChildViewHolder.class);
                            final JsonChildViewHolder childViewHolder = (JsonChildViewHolder) view.getTag();
                            jsonCardViewHolder.jsonCardViewHolders.add(childViewHolder);
                            // Merging the ids lets the value loop, the click wiring and the width
                            // passes find views of the new rows by name.
                            jsonCardViewHolder.ids.putAll(childViewHolder.ids);
                            listContainer.addView(view);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                } else {
                    // A negative count from a short message is clamped so all existing rows get
                    // hidden.
                    if (newCount <= 0) {
                        newCount = 0;
                    }
                    for (int j = newCount; j < orgCount; j++) {
                        View childLayout = listContainer.getChildAt(j);
                        childLayout.setVisibility(View.GONE);
                    }
                }
                // Container and middle line are shown only when some index reaches past the fixed
                // slots.
                listContainer.setVisibility(maxIndex < baseCount ? View.GONE : View.VISIBLE);
                View middleLineView = cardView.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
                if (middleLineView != null) {
                    middleLineView.setVisibility(maxIndex >= baseCount ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Rewrites every numbered childview id in a row template to one index: "childview_0" with 7
     * gives "childview_7", also inside longer ids such as "layout_childview_0". Key and expand or
     * shrink ids get the same index.
     */
    private String replaceChildIndex(String template, int childIndex) {
        return template
                .replaceAll("childview_key_\\d+", "childview_key_" + childIndex)
                .replaceAll("childview_\\d+", "childview_" + childIndex)
                .replaceAll("childview_buton_expand_\\d+", "childview_buton_expand_" + childIndex)
                .replaceAll("childview_buton_shrink_\\d+", "childview_buton_shrink_" + childIndex);
    }

    /**
     * Empties the list container of a newly created card, so its rows come only from
     * addChildViews.
     */
    private void clearListContainer(ViewGroup cardView) {
        JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order);
        ViewGroup listContainer = (ViewGroup) cardView.findViewById(jsonCardViewHolder.getViewId("layout_list_container"));
        if (listContainer != null) {
            listContainer.removeAllViews();
        }
    }

    /**
     * Gives the label column of layouts 100 and 129 one width. It looks at the first TextView of
     * each row group in the first child of the content container, and returns that width or 0 when
     * nothing applies.
     */
    private int equalizeContentWidth(final View cardView, final JsonCardViewHolder jsonCardViewHolder) {
        int equalizeWidth = 0;
        if ((jsonCardViewHolder.jsonViewId == 100 || jsonCardViewHolder.jsonViewId == 129)
                && jsonCardViewHolder.ids.containsKey("layout_content_container")) {
            ViewGroup mLayoutContentView = (ViewGroup) cardView.findViewById(jsonCardViewHolder.getViewId("layout_content_container"));
            if (mLayoutContentView != null && mLayoutContentView.getChildCount() > 0) {
                if (mLayoutContentView.getChildAt(0) instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) mLayoutContentView.getChildAt(0);
                    if (viewGroup != null) {
                        List<TextView> textViewList = new ArrayList<>();
                        float maxWidth = 0;
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                                ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(i);
                                if (viewGroup2 != null && viewGroup2.getChildCount() > 0) {
                                    if (viewGroup2.getChildAt(0) instanceof TextView) {
                                        TextView childAt = (TextView) viewGroup2.getChildAt(0);
                                        if (childAt != null) {
                                            textViewList.add(childAt);
                                            // Width is estimated as text size times character
                                            // count, not measured; 4 characters at 40 px give 160
                                            // px.
                                            float width = childAt.getTextSize() * childAt.getText().length();
                                            if (width > maxWidth) {
                                                maxWidth = width;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Every collected label gets the largest estimate, so values start at the
                        // same x position.
                        for (TextView textView : textViewList) {
                            textView.setWidth((int) maxWidth);
                        }
                        equalizeWidth = (int) maxWidth;
                    }
                }
            }
        }
        return equalizeWidth;
    }

    /**
     * Gives the first TextView of each list row the same estimated width, by the same text size
     * times length rule. Layout 208 is excluded because applyLayoutByType measures its columns
     * separately.
     */
    private void equalizeListWidth(final View cardView, final JsonCardViewHolder jsonCardViewHolder) {
        if (jsonCardViewHolder.jsonViewId != 208
                && jsonCardViewHolder.ids.containsKey("layout_list_container")) {
            ViewGroup mLayoutListView = (ViewGroup) cardView.findViewById(jsonCardViewHolder.getViewId("layout_list_container"));
            if (mLayoutListView != null && mLayoutListView.getChildCount() > 0) {
                List<TextView> textViewList = new ArrayList<>();
                float maxWidth = 0;
                for (int i = 0; i < mLayoutListView.getChildCount(); i++) {
                    if (mLayoutListView.getChildAt(i) instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) mLayoutListView.getChildAt(i);
                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                            if (viewGroup.getChildAt(0) instanceof TextView) {
                                TextView childAt = (TextView) viewGroup.getChildAt(0);
                                if (childAt != null) {
                                    textViewList.add(childAt);
                                    float width = childAt.getTextSize() * childAt.getText().length();
                                    if (width > maxWidth) {
                                        maxWidth = width;
                                    }
                                }
                            }
                        }
                    }
                }
                for (TextView textView : textViewList) {
                    textView.setWidth((int) maxWidth);
                }
            }
        }
    }

    /**
     * Removes the picture row, found by id, and the normal row, found by tag, each together with
     * its divider, so the ad area can be rebuilt for the current message.
     */
    private void clearAdLayouts(ViewGroup cardView) {
        LinearLayout picAdContain = (LinearLayout) cardView.findViewById(DynamicHelper.getId(cardView.getContext(), "tag_adsLayout"));
        LinearLayout normalAdContain = (LinearLayout) cardView.findViewWithTag("tag_childview_layout_normal_ads");
        if (picAdContain != null) {
            View bottomLine = cardView.findViewWithTag("tag_bottom_line_pic_ads");
            if (bottomLine != null) {
                removeFromParent(bottomLine);
            }
            removeFromParent(picAdContain);
        }

        if (normalAdContain != null) {
            View bottomLine = cardView.findViewWithTag("bottom_line_normal_ads");
            if (bottomLine != null) {
                removeFromParent(bottomLine);
            }
            removeFromParent(normalAdContain);
        }
    }

    /**
     * Returns the original-text view, creating it on first use. A new view starts hidden and is
     * inserted right after the content container inside the base container. If the content
     * container is not a direct child there, the view is not inserted but is still returned.
     */
    private TextView getOrCreateOriginalText(final View cardView, final JsonCardViewHolder jsonCardViewHolder, final MessageData mData) {
        Context app = cardView.getContext();
        LinearLayout baseContainer = (LinearLayout) cardView.findViewById(jsonCardViewHolder.ids.get("layout_base_container"));
        LinearLayout container = (LinearLayout) cardView.findViewById(jsonCardViewHolder.ids.get("layout_content_container"));
        TextView original = (TextView) cardView.findViewById(DynamicHelper.getId(cardView.getContext(), "sms_original_text"));
        // The lookup is by a fixed id, so each card holds at most one original-text view.
        if (original == null) {
            original = new TextView(app);
            original.setText(mData.content);
            original.setTextColor(Color.parseColor("#181818"));
            original.setLineSpacing(0, 1.2f);
            original.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            original.setId(DynamicHelper.getId(app, "sms_original_text"));
            // Service and business ports get the SDK style; any other port gets 16/10/16/16 dp
            // padding.
            if (SdkInitializer.isServicePort(mData.port) || SdkInitializer.isBusinessPort(mData.port)) {
                SdkInitializer.getInstance().applyOriginalStyle(mData, original, cardView, jsonCardViewHolder);
            } else {
                original.setPadding(DisplayUtil.dipToPx(app, 16), DisplayUtil.dipToPx(app, 10), DisplayUtil.dipToPx(app, 16), DisplayUtil.dipToPx(app, 16));
            }

            // The view starts hidden; setShowOriginal decides its visibility.
            original.setVisibility(View.GONE);
            // the original text goes right below the content container
            for (int i = 0; i < baseContainer.getChildCount(); i++) {
                View childView = baseContainer.getChildAt(i);
                if (childView.equals(container)) {
                    baseContainer.addView(original, i + 1);
                    break;
                }
            }
        }
        // The size is reapplied on every call so that a size changed with setTextSize2 reaches
        // reused cards.
        original.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return original;
    }

    /**
     * Flips the show-original state of this message and applies it.
     */
    private void toggleOriginal(View cardView, MessageData mData) {
        setShowOriginal(cardView, mData, !((JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order)).isShowOriginal(mData.msgId));
    }

    /**
     * Reapplies the stored show-original state, as needed when a card is rebound for another or
     * the same message.
     */
    private void restoreOriginal(View cardView, MessageData mData) {
        setShowOriginal(cardView, mData, ((JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order)).isShowOriginal(mData.msgId));
    }

    /**
     * Shows either the original text or the card content and updates the toggle label and ad
     * dividers. The state is stored per msgId before the layout check, so it is kept even in
     * layouts without a content container.
     */
    private void setShowOriginal(View cardView, MessageData mData, boolean showOriginal) {
        JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order);
        jsonCardViewHolder.putShowOriginal(mData.msgId, showOriginal);
        // Needs both the content container and the toggle view; without either only the state is
        // stored.
        if (jsonCardViewHolder.getViewId("layout_content_container") >= 0
                && jsonCardViewHolder.ids.containsKey("childview_sms_content")) {
            LinearLayout content = (LinearLayout) cardView.findViewById(jsonCardViewHolder.ids.get("layout_content_container"));
            final TextView tvOriginal = getOrCreateOriginalText(cardView, jsonCardViewHolder, mData);
            jsonCardViewHolder.putShowOriginal(mData.msgId, showOriginal);
            tvOriginal.setVisibility(showOriginal ? View.VISIBLE : View.GONE);
            content.setVisibility(showOriginal ? View.GONE : View.VISIBLE);
            TextView contentView = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("childview_sms_content"));
            if (contentView != null) {
                // The toggle text shows the other state: 显示卡片 while the original is visible, 显示原文
                // otherwise.
                contentView.setText(showOriginal ? "显示卡片" : "显示原文");
            }
            View middleLineView = cardView.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            View bottomLinePic = cardView.findViewWithTag("tag_bottom_line_pic_ads");
            View bottomLineNormal = cardView.findViewWithTag("bottom_line_normal_ads");

            // When both ad rows exist, the picture row's divider is always shown.
            if (bottomLinePic != null && bottomLineNormal != null) {
                bottomLinePic.setVisibility(View.VISIBLE);
            }

            boolean expandTag = jsonCardViewHolder.isExpand(mData.msgId);
            boolean hasAd = jsonCardViewHolder.adViews != null && jsonCardViewHolder.adViews.size() > 0;
            boolean hasBottomLine = middleLineView != null && middleLineView.getVisibility() == View.VISIBLE;
            // For the normal-ad divider: card content with the middle line visible and the list
            // collapsed hides it. Both false shows it, and an expanded list with ads also shows
            // it.
            if (bottomLineNormal != null) {
                if (showOriginal && (expandTag || hasBottomLine)) {
                    bottomLineNormal.setVisibility(View.VISIBLE);
                } else if (!expandTag && !hasBottomLine) {
                    bottomLineNormal.setVisibility(View.VISIBLE);
                } else if (expandTag && hasAd) {
                    bottomLineNormal.setVisibility(View.VISIBLE);
                } else {
                    bottomLineNormal.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Flips the expand state of this message and applies it.
     */
    private void toggleExpand(ViewGroup cardView, long msgId) {
        setExpanded(cardView, msgId, !((JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order)).isExpand(msgId));
    }

    /**
     * Reapplies the stored expand state for this message.
     */
    private void restoreExpand(ViewGroup cardView, long msgId) {
        setExpanded(cardView, msgId, ((JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order)).isExpand(msgId));
    }

    /**
     * Shows or hides the expandable view after the middle line, rotates the arrow and sets
     * dividers and bottom margins. Nothing happens when the card has the SDK alternate view, the
     * line is hidden, or no view follows the line; the state is stored only when the view is
     * found.
     */
    private void setExpanded(ViewGroup cardView, long msgId, boolean expand) {
        JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order);
        if (jsonCardViewHolder.containViewId("middle_pot_line") && !jsonCardViewHolder.containViewId(SdkInitializer.ALT_VIEW_KEY)) {
            View middleLineView = cardView.findViewById(jsonCardViewHolder.getViewId("middle_pot_line"));
            // A hidden middle line means the card has no list to expand, and toggleListExpand
            // relies on this check to keep its hidden line.
            if (middleLineView.getVisibility() == View.GONE) {
                return;
            }
            ImageView arrawView = (ImageView) cardView.findViewById(jsonCardViewHolder.getViewId("middle_arraw"));
            ViewGroup parent = (ViewGroup) middleLineView.getParent();
            View expandView = null;
            // The expandable view is the sibling right after the middle line.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                if (parent.getChildAt(i) == middleLineView) {
                    expandView = parent.getChildAt(i + 1);
                    break;
                }
            }
            if (expandView != null) {
                // The state is stored per msgId, so a recycled card restores each message's own
                // expand state.
                jsonCardViewHolder.putExpand(msgId, expand);
                expandView.setVisibility(expand ? View.VISIBLE : View.GONE);
                if (arrawView != null) {
                    // setRotation exists from API 11; below that the arrow is not rotated.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        arrawView.setRotation(expand ? 180 : 0);
                    }
                }
                View bottomLineNormal = cardView.findViewWithTag("bottom_line_normal_ads");
                if (bottomLineNormal == null) {
                    bottomLineNormal = cardView.findViewWithTag("tag_bottom_line_pic_ads");
                }

                // The ad divider, normal first or else picture, is visible only while the list is
                // expanded.
                if (bottomLineNormal != null) {
                    bottomLineNormal.setVisibility(!expand ? View.GONE : View.VISIBLE);
                }
                boolean hasAd = false;
                View adView = cardView.findViewWithTag("tag_childview_layout_normal_ads");
                if (adView != null) {
                    hasAd = adView.getVisibility() == View.VISIBLE;
                } else {
                    adView = cardView.findViewById(DynamicHelper.getId(cardView.getContext(), "tag_adsLayout"));
                    if (adView != null) {
                        hasAd = adView.getVisibility() == View.VISIBLE;
                    }
                }
                int bottomMargin = 0;

                int contentMargin = 0;
                // Margins in dp: collapsed without ads puts 10 on the middle line; expanded
                // without ads puts 10 on the content container; expanded with ads uses -6;
                // collapsed with ads uses -14. Negative values pull the next view up, and the
                // content margin is reset to 0 except in the second case.
                if (!expand && !hasAd) {
                    bottomMargin = 10;
                } else if (!hasAd && expand) {
                    contentMargin = 10;
                } else if (expand) {
                    bottomMargin = -6;
                } else if (hasAd) {
                    bottomMargin = -14;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleLineView.getLayoutParams();
                layoutParams.bottomMargin = DisplayUtil.dipToPx(expandView.getContext(), bottomMargin);
                middleLineView.setLayoutParams(layoutParams);
                LinearLayout content = (LinearLayout) cardView.findViewById(jsonCardViewHolder.getViewId("layout_content_container"));
                if (content != null) {
                    layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
                    layoutParams.bottomMargin = DisplayUtil.dipToPx(expandView.getContext(), contentMargin);
                    content.setLayoutParams(layoutParams);
                }
                cardView.invalidate();
            }
        }
    }

    /**
     * A clickable text span that forwards taps to a View.OnClickListener and draws in a fixed
     * color.
     */
    private class ClickListenerSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        private ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }

        /**
         * Only the color is set and the base method is not called, so the span text is not
         * underlined.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#03C9A9"));
        }
    }

    /**
     * Sets message text with links made tappable. Long presses on the text are passed to the card
     * so its long-click handling also works over the text. The link color follows the current
     * theme color.
     */
    private void setOriginalTextLinks(final TextView tvOriginal, final View cardView, String text, LinkClickListener linkClickListener) {
        SpannableString spannableString = new SpannableString(text);
        // Returning true consumes the long press after the card has handled it.
        tvOriginal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cardView.performLongClick();
                return true;
            }
        });
        // LinkMovementMethod is set only when links were added, so plain text keeps ordinary touch
        // handling.
        if (LinkUtil.linkify(tvOriginal.getContext(), spannableString, 15, linkClickListener)) {
            tvOriginal.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvOriginal.setText(spannableString);
        tvOriginal.setLinkTextColor(Color.parseColor(themeColor));
    }

    /**
     * Refreshes the original-text view if one exists; it is not created here.
     */
    private void bindOriginalText(View cardView, String content, LinkClickListener linkClickListener) {
        TextView tvOriginal = (TextView) cardView.findViewById(DynamicHelper.getId(cardView.getContext(), "sms_original_text"));
        if (tvOriginal != null) {
            setOriginalTextLinks(tvOriginal, cardView, content, linkClickListener);
        }
    }

    /**
     * Reports whether any entry's index equals the given value; unreadable entries are skipped.
     */
    private boolean containsIndex(JSONArray array, int index) {
        boolean has = false;
        int value = 0;
        for (int j = 0; j < array.length(); j++) {
            try {
                value = array.getJSONObject(j).getInt("index");
                if (value == index) {
                    has = true;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return has;
    }

    /**
     * Detaches a view from its parent; the view must be attached, as the parent is not checked for
     * null.
     */
    private void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
    }

    /**
     * Enlarges a price text. The default is 22 dp with 3 dp top padding; a currency sign or a
     * one-character trailing unit switches to spans and removes the padding. "¥128" gives a 26 dp
     * sign and 36 dp digits, while "128元" gives 36 dp digits and a 16 dp 元.
     */
    private void setPriceTextStyle(final TextView tvPrice) {
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
        tvPrice.setPadding(0, DisplayUtil.dipToPx(tvPrice.getContext(), 3), 0, 0);
        String priceText = tvPrice.getText().toString().trim();
        SpannableString spanString = new SpannableString(priceText);
        try {
            // Groups: 1 currency sign, 2 the rest, 3 the digits, 4 what follows them, 5 an
            // optional trailing 元.
            Pattern pattern = Pattern.compile("([$¥]?)(([\\.\\d]*)(.*))([元]?)");
            Matcher matcher = pattern.matcher(priceText);
            if (matcher.find() && matcher.groupCount() >= 2) {
                List<String> args = new ArrayList<>();
                // Groups equal to the whole text and empty groups are dropped; "128元" leaves
                // ["128", "元"], and "128" leaves only ["128"], which keeps the 22 dp default.
                for (int i = 0; i < matcher.groupCount(); i++) {
                    if (!TextUtils.isEmpty(matcher.group(i)) && !matcher.group(i).equals(priceText)) {
                        args.add(matcher.group(i));
                    }
                }
                if (args.size() == 0) {
                    return;
                }
                // Any currency sign found makes the first character small and the rest large.
                if (args.contains("$") || args.contains("¥")) {
                    spanString.setSpan(new AbsoluteSizeSpan(26, true), 0,
                            1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(36, true), 1,
                            priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(spanString);
                    tvPrice.setPadding(0, 0, 0, 0);
                } else if (args.size() == 2) {
                    // Exactly two parts mean a number followed by a unit; the last character is
                    // assumed to be the one-character unit.
                    spanString.setSpan(new AbsoluteSizeSpan(36, true), 0,
                            priceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(16, true), priceText.length() - 1,
                            priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(spanString);
                    tvPrice.setPadding(0, 0, 0, 0);
                } else {
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
                }
            } else {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
            }
        } catch (Exception e) {
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
        }
    }

    /**
     * Changes the sp size of the original text and of the default text in layouts 123, 209 and
     * 130; existing cards pick it up on their next bind.
     */
    public void setTextSize2(float textSize2) {
        this.textSize = textSize2;
    }

    /**
     * Applies the configured size to the default SMS text of layouts 123, 209 and 130 only; a card
     * without a holder is left alone.
     */
    private void updateOriginalTextSize(View cardView) {
        JsonCardViewHolder jsonCardViewHolder = (JsonCardViewHolder) cardView.getTag(R.drawable._icon_also_order);
        if (jsonCardViewHolder != null) {
            if (jsonCardViewHolder.jsonViewId == 123
                    || jsonCardViewHolder.jsonViewId == 209
                    || jsonCardViewHolder.jsonViewId == 130) {
                if (jsonCardViewHolder.ids.containsKey("childview_defaut_sms")) {
                    TextView content = (TextView) cardView.findViewById(jsonCardViewHolder.ids.get("childview_defaut_sms"));
                    content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
            }
        }
    }
}
