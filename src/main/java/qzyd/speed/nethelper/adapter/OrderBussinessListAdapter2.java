/*
 * Renders a list of subscribed business items, where each row has a collapsed summary and an
 * expandable detail section. The summary has up to four icon-and-text slots; the detail section
 * shows three times and seven fixed sub-rows. getView binds one UserOrderBussiness per row through
 * a cached ViewHolder. Clicking a row's body toggles the adapter-wide expandPosition and rebinds
 * every row, so at most one row is expanded. The row's action button does one of two things. For
 * productType "1003" it opens a change page. For other types it runs the unsubscribe flow,
 * optionally calling the pre-unsubscribe service, then hands the item to the callback listener.
 * friend_phone and home_city are read only when a button is clicked, so setting them after binding
 * still affects rows already on screen.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserOrderBussiness;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.PreUnsubscribe_Request;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.PreUnsubscribe_Response;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.orderBussiness.UserOrderBussinessView2;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Adapter over a caller-supplied list of UserOrderBussiness. Row views are recycled by the
 * framework, and every per-item value is rebound in getView.
 */
public class OrderBussinessListAdapter2 extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Backing list, never null once setData has run. The reference passed in is stored, so the
     * caller's later changes to that list show up here after notifyDataSetChanged.
     */
    private ArrayList<UserOrderBussiness> getDates;
    private Context mContext;
    /**
     * Shared footer view, created at most once by getView and moved between recycled rows so that
     * it sits only under footItem's row.
     */
    LinearLayout foot = null;
    /**
     * The item the footer belongs to. getView matches it by reference identity (==), not by
     * equals.
     */
    private UserOrderBussiness footItem;
    /**
     * Position of the single expanded row, or -1 when every row is collapsed. OnItemClickListener
     * changes it and getView reads it.
     */
    int expandPosition = -1;
    /**
     * Receives the item together with UserOrderBussinessView2.HAS_PREUNSUBSCRIBE or
     * NO_PREUNSUBSCRIBE when an unsubscribe button is clicked.
     */
    private ICallBackListener callBackListener;
    private int page;


    /**
     * Row count comes straight from the backing list. Because setData replaces null with an empty
     * list, an empty adapter returns 0 instead of throwing.
     */
    public int getCount() {
        return getDates.size();
    }

    public String getHome_city() {
        return home_city;
    }

    public void setHome_city(String home_city) {
        this.home_city = home_city;
    }

    /**
     * City value passed to NetmonitorManager.preUnsubscribe. It is read when the button is
     * clicked, not when the row is bound.
     */
    private String home_city;
    /**
     * Phone value that is appended as the member query parameter of change URLs and passed to
     * preUnsubscribe. It is read at click time, and an empty value skips the parameter.
     */
    private String friend_phone;

    public String getFriend_phone() {
        return friend_phone;
    }

    public void setFriend_phone(String friend_phone) {
        this.friend_phone = friend_phone;
    }

    public void setUnsubscribeBtnVisible(boolean isVisible) {

        notifyDataSetChanged();

    }


    /**
     * setData runs first so that getDates is non-null before the adapter can be asked for its
     * count. The inflater comes from the given context, which is also used for launching
     * activities and loading views.
     */
    public OrderBussinessListAdapter2(Context context, ArrayList<UserOrderBussiness> getDates, ICallBackListener callBackListener, int page) {
        setData(getDates);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.callBackListener = callBackListener;
        this.page = page;
    }

    /**
     * A null argument becomes a new empty list. No notifyDataSetChanged happens here, so a caller
     * replacing the data afterwards must trigger the refresh itself.
     */
    public void setData(ArrayList<UserOrderBussiness> getDates) {
        this.getDates = getDates == null ? new ArrayList<UserOrderBussiness>() : getDates;
    }

    /**
     * Plain ArrayList lookup, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public UserOrderBussiness getItem(int position) {
        return getDates.get(position);
    }

    /**
     * The id is just the position, so ids are not stable across changes to the list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row in a fixed order. It reuses or builds the holder and places the shared footer.
     * Then it shows the detail sub-rows by product type and wires the action button. Finally it
     * fills the summary slots, the detail texts and the expand state. Every field set for one item
     * is also set or cleared for others, because recycled holders keep values from the previous
     * item.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The full view tree, including the seven detail sub-rows, is built only when no recycled
        // view is supplied. Recycled rows take their references from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Passing parent with attachToRoot false gives the row layout params from the list
            // without adding it to the list directly, which the list does itself.
            convertView = mInflater.inflate(R.layout.item_user_order_bussiness2, parent, false);

            viewHolder.father_ll = (LinearLayout) convertView.findViewById(R.id.father_ll);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.unsubscribeBtn = (TextView) convertView.findViewById(R.id.unsubscribeBtn);
            viewHolder.over_view_ll = (LinearLayout) convertView.findViewById(R.id.over_view_ll);
            viewHolder.fee_iv1 = (ImageView) convertView.findViewById(R.id.fee_iv1);
            viewHolder.voice_iv2 = (ImageView) convertView.findViewById(R.id.voice_iv2);
            viewHolder.flow_iv3 = (ImageView) convertView.findViewById(R.id.flow_iv3);
            viewHolder.band_iv4 = (ImageView) convertView.findViewById(R.id.band_iv4);
            viewHolder.fee_tv1 = (TextView) convertView.findViewById(R.id.fee_tv1);
            viewHolder.voice_tv2 = (TextView) convertView.findViewById(R.id.voice_tv2);
            viewHolder.flow_tv3 = (TextView) convertView.findViewById(R.id.flow_tv3);
            viewHolder.band_tv4 = (TextView) convertView.findViewById(R.id.band_tv4);


            //业务详情
            viewHolder.bussinessDetailView_ll = (LinearLayout) convertView.findViewById(R.id.bussinessDetailView_ll);
            viewHolder.createTime_tv = (TextView) convertView.findViewById(R.id.createTime_tv);
            viewHolder.insureTime_tv = (TextView) convertView.findViewById(R.id.insureTime_tv);
            viewHolder.expireTime_tv = (TextView) convertView.findViewById(R.id.expireTime_tv);
            viewHolder.detail_ll = (LinearLayout) convertView.findViewById(R.id.detail_ll);
            viewHolder.title_up_iv = (ImageView) convertView.findViewById(R.id.title_up_iv);
            viewHolder.fee_ll = (LinearLayout) convertView.findViewById(R.id.fee_ll);
            viewHolder.voice_ll = (LinearLayout) convertView.findViewById(R.id.voice_ll);
            viewHolder.flow_ll = (LinearLayout) convertView.findViewById(R.id.flow_ll);
            viewHolder.band_ll = (LinearLayout) convertView.findViewById(R.id.band_ll);
            viewHolder.dash_line = convertView.findViewById(R.id.dash_line);


            //------费用------
            viewHolder.linearLayout1 = (LinearLayout) View.inflate(mContext, R.layout.item_user_order_bussiness2_detail, null);
            viewHolder.icon_iv1 = (ImageView) viewHolder.linearLayout1.findViewById(R.id.icon_iv);
            viewHolder.title_detail_tv1 = (TextView) viewHolder.linearLayout1.findViewById(R.id.title_detail_tv);
            viewHolder.detail_ll.addView(viewHolder.linearLayout1);

            //------短信------
            viewHolder.linearLayout2 = (LinearLayout) View.inflate(mContext, R.layout.item_user_order_bussiness2_detail, null);
            viewHolder.icon_iv2 = (ImageView) viewHolder.linearLayout2.findViewById(R.id.icon_iv);
            viewHolder.title_detail_tv2 = (TextView) viewHolder.linearLayout2.findViewById(R.id.title_detail_tv);
            viewHolder.detail_ll.addView(viewHolder.linearLayout2);

            //------流量------
            viewHolder.linearLayout3 = (LinearLayout) View.inflate(mContext, R.layout.item_user_order_bussiness2_detail, null);
            viewHolder.icon_iv3 = (ImageView) viewHolder.linearLayout3.findViewById(R.id.icon_iv);
            viewHolder.title_detail_tv3 = (TextView) viewHolder.linearLayout3.findViewById(R.id.title_detail_tv);
            viewHolder.detail_ll.addView(viewHolder.linearLayout3);

            //------语音------
            viewHolder.linearLayout4 = (LinearLayout) View.inflate(mContext, R.layout.item_user_order_bussiness2_detail, null);
            viewHolder.icon_iv4 = (ImageView) viewHolder.linearLayout4.findViewById(R.id.icon_iv);
            viewHolder.title_detail_tv4 = (TextView) viewHolder.linearLayout4.findViewById(R.id.title_detail_tv);
            viewHolder.detail_ll.addView(viewHolder.linearLayout4);

            //------其他------
            viewHolder.linearLayout5 = (LinearLayout) View.inflate(mContext, R.layout.item_user_order_bussiness2_detail, null);
            viewHolder.icon_iv5 = (ImageView) viewHolder.linearLayout5.findViewById(R.id.icon_iv);
            viewHolder.title_detail_tv5 = (TextView) viewHolder.linearLayout5.findViewById(R.id.title_detail_tv);
            viewHolder.detail_ll.addView(viewHolder.linearLayout5);

            //------宽带(包含续费)------
            viewHolder.linearLayout6 = (LinearLayout) View.inflate(mContext, R.layout.item_user_order_bussiness2_detail, null);
            viewHolder.icon_iv6 = (ImageView) viewHolder.linearLayout6.findViewById(R.id.icon_iv);
            viewHolder.title_detail_tv6 = (TextView) viewHolder.linearLayout6.findViewById(R.id.title_detail_tv);
            // Only the broadband sub-row makes its renew text view visible; the other six keep the
            // layout's default for it.
            viewHolder.xufei_tv6 = (TextView) viewHolder.linearLayout6.findViewById(R.id.xufei_tv);
            viewHolder.xufei_tv6.setVisibility(View.VISIBLE);
            viewHolder.detail_ll.addView(viewHolder.linearLayout6);

            //------描述------
            viewHolder.linearLayout7 = (LinearLayout) View.inflate(mContext, R.layout.item_user_order_bussiness2_detail, null);
            viewHolder.icon_iv7 = (ImageView) viewHolder.linearLayout7.findViewById(R.id.icon_iv);
            // The description sub-row never shows an icon, only text.
            viewHolder.icon_iv7.setVisibility(View.GONE);
            viewHolder.title_detail_tv7 = (TextView) viewHolder.linearLayout7.findViewById(R.id.title_detail_tv);
            viewHolder.detail_ll.addView(viewHolder.linearLayout7);


            LogUtils.d("convertView走多少遍");
            // Storing the holder as the tag is what lets the else branch retrieve it for recycled
            // rows.
            convertView.setTag(viewHolder);
        } else {
            LogUtils.d("convertView走多少遍2");
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LogUtils.d("convertView走多少遍3");

        final UserOrderBussiness item = getDates.get(position);
        // The footer is inflated at most once per adapter. It belongs to the first item with a
        // non-empty splitText and follows that item across recycled rows and removals.
        // Later rows never get one, because foot then stays non-null.
        if (foot == null && !TextUtils.isEmpty(item.splitText)) {
            foot = (LinearLayout) View.inflate(mContext, R.layout.order_business_text, null);
            footItem = item;
        }
        // Attach the footer when this row shows footItem and the footer is not already inside this
        // row. First detach it from whichever row it was in, because a view can have only one
        // parent.
        if (foot != null && item == footItem && foot.getParent() != viewHolder.father_ll) {
            if (foot.getParent() != null) {
                ((ViewGroup) foot.getParent()).removeView(foot);
            }
            viewHolder.father_ll.addView(foot);
        } else if (foot != null && item != footItem && foot.getParent() == viewHolder.father_ll) {
            viewHolder.father_ll.removeView(foot);
        }


        LogUtils.d(item);


        // Type "1003" shows all seven detail sub-rows. Any other type shows only the description
        // sub-row. The texts of hidden sub-rows are still set further down, but they stay
        // invisible.
        if (item.productType.equals("1003")) {
            viewHolder.linearLayout1.setVisibility(View.VISIBLE);
            viewHolder.linearLayout2.setVisibility(View.VISIBLE);
            viewHolder.linearLayout3.setVisibility(View.VISIBLE);
            viewHolder.linearLayout4.setVisibility(View.VISIBLE);
            viewHolder.linearLayout5.setVisibility(View.VISIBLE);
            viewHolder.linearLayout6.setVisibility(View.VISIBLE);
            viewHolder.linearLayout7.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearLayout1.setVisibility(View.GONE);
            viewHolder.linearLayout2.setVisibility(View.GONE);
            viewHolder.linearLayout3.setVisibility(View.GONE);
            viewHolder.linearLayout4.setVisibility(View.GONE);
            viewHolder.linearLayout5.setVisibility(View.GONE);
            viewHolder.linearLayout6.setVisibility(View.GONE);
            viewHolder.linearLayout7.setVisibility(View.VISIBLE);
        }


        if (item != null) {

            //如果显示退订按钮不为1，则不显示退订按钮
            if (item.isShowUnsubscribeButton == 1) {

                viewHolder.unsubscribeBtn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unsubscribeBtn.setVisibility(View.GONE);
            }

            // For type "1003" the button is relabelled and opens a change page instead of
            // unsubscribing. Because the text is not reset in the else branch, other types keep
            // whatever label the layout or the previous binding left.
            if (item.productType.equals("1003")) {
                viewHolder.unsubscribeBtn.setVisibility(View.VISIBLE);
                viewHolder.unsubscribeBtn.setText("变更");
                // Final copy of the holder so that the anonymous listener can pass the button to
                // JumpClassUtil.
                final ViewHolder holder = viewHolder;
                viewHolder.unsubscribeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With no changeUrl, navigation goes through JumpClassUtil using openType
                        // 25 and the BUSINESSCLICK source.
                        if (TextUtils.isEmpty(item.changeUrl)) {
                            ElementConf elementConf = new ElementConf();
                            elementConf.openType = 25;
                            new JumpClassUtil(mContext, JumpClassUtil.BUSINESSCLICK, elementConf).onClick(holder.unsubscribeBtn);
                        } else {

                            String changeUrl = item.changeUrl;

                            // Example: changeUrl "/change" with friend_phone "P" gives
                            // "/change?member=P". Because that does not start with "http",
                            // BASE_URL is then prefixed.
                            if (!TextUtils.isEmpty(friend_phone)) {
                                changeUrl = changeUrl + "?member=" + friend_phone;
                            }

                            // startsWith("http") also matches "https", so absolute URLs of either
                            // scheme are used unchanged.
                            String url = changeUrl.startsWith("http") ? changeUrl : HttpGetConstast.BASE_URL + changeUrl;
                            // The full URL is passed through PushUtil.replaceUrl before being
                            // opened with IntentUtil.gotoWebView.
                            changeUrl = PushUtil.replaceUrl(mContext, url, "");
                            IntentUtil.gotoWebView(mContext, 2, "", changeUrl);
                        }


                    }
                });
            } else {
                // This listener is attached even when the button is hidden, so rebinding a
                // recycled row always replaces a previous item's change listener.
                viewHolder.unsubscribeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Products that need a pre-check first call the pre-unsubscribe service,
                        // and the listener then gets HAS_PREUNSUBSCRIBE. Products without it go
                        // straight to the listener with NO_PREUNSUBSCRIBE. On failure only a toast
                        // is shown and the listener is not called.
                        if (item.needPreUnsubscribe) {
                            // The request carries fixed strings for inure_type, opr_type and
                            // deal_type. The item's productId is sent both as deal_id and as
                            // productId.
                            PreUnsubscribe_Request request = new PreUnsubscribe_Request(mContext);
                            request.setInure_type("0");
                            request.setOpr_type("0");
                            request.setDeal_type("2");
                            request.setDeal_id(item.productId);
                            request.setProductId(item.productId);
                            NetmonitorManager.preUnsubscribe(request, friend_phone, home_city, new RestCallBackLLms<PreUnsubscribe_Response>() {
                                @Override
                                public void success(PreUnsubscribe_Response o) {
                                    // The server's change_type is written onto the item itself, so
                                    // the listener gets it as part of the item it receives.
                                    item.change_type = o.change_type;
                                    callBackListener.doWork(UserOrderBussinessView2.HAS_PREUNSUBSCRIBE, item);
                                }

                                @Override
                                public void failure(RestError restError) {
                                    ToastUtils.showToastError(restError.msg);
                                }
                            });

                        } else {
                            callBackListener.doWork(UserOrderBussinessView2.NO_PREUNSUBSCRIBE, item);
                        }
                    }
                });
            }


            // Title and times are set on every bind, overwriting whatever a recycled holder
            // showed.
            viewHolder.title.setText(item.name);

            // Resets the arrow to the collapsed image. The expand check at the end sets it again
            // for the expanded row.
            viewHolder.title_up_iv.setBackgroundResource(R.drawable.down_title);
            // Each time string is formatted by the item's dealTime before the Chinese label is
            // prepended.
            viewHolder.createTime_tv.setText("订购时间：" + item.dealTime(item.createTime));
            viewHolder.insureTime_tv.setText("生效时间：" + item.dealTime(item.inureTime));
            viewHolder.expireTime_tv.setText("失效时间：" + item.dealTime(item.expireTime));

            //费用，语音，流量，宽带四种小图标
            int icon = 0;
            if (!TextUtils.isEmpty(item.fee)) { // 费用
                viewHolder.fee_ll.setVisibility(View.VISIBLE);
                viewHolder.fee_tv1.setText(item.fee);
                icon++;

                // Icon paths are relative and are always prefixed with BASE_URL before loading.
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.feeIcon, viewHolder.fee_iv1);
            } else {
                viewHolder.fee_ll.setVisibility(View.GONE);
            }
            ;
            if (!TextUtils.isEmpty(item.voice)) { //语音
                icon++;
                viewHolder.voice_ll.setVisibility(View.VISIBLE);
                viewHolder.voice_tv2.setText(item.voice);
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.voiceIcon, viewHolder.voice_iv2);
            } else {
                viewHolder.voice_ll.setVisibility(View.GONE);
            }
            ;
            if (!TextUtils.isEmpty(item.flow)) { //流量
                icon++;
                viewHolder.flow_ll.setVisibility(View.VISIBLE);
                viewHolder.flow_tv3.setText(item.flow);
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.flowIcon, viewHolder.flow_iv3);
            } else {
                viewHolder.flow_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.band)) {
                icon++;
                viewHolder.band_ll.setVisibility(View.VISIBLE);
                viewHolder.band_tv4.setText(item.band);
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.bandIcon, viewHolder.band_iv4);
            } else {
                viewHolder.band_ll.setVisibility(View.GONE);
            }
            LogUtils.d("icon=" + icon);
            //短信占用下一个空出的小图标位置
            if (!TextUtils.isEmpty(item.sms)) {
                if (icon == 0) {
                    // The fee text view is set visible explicitly here, unlike the other slots, in
                    // case the layout or an earlier binding hid it.
                    viewHolder.fee_tv1.setVisibility(View.VISIBLE);
                    viewHolder.fee_ll.setVisibility(View.VISIBLE);
                    viewHolder.fee_tv1.setText(item.sms);
                    ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.smsIcon, viewHolder.fee_iv1);
                } else if (icon == 1) {
                    viewHolder.voice_tv2.setText(item.sms);
                    viewHolder.voice_ll.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.smsIcon, viewHolder.voice_iv2);
                } else if (icon == 2) {
                    viewHolder.flow_tv3.setText(item.sms);
                    viewHolder.flow_ll.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.smsIcon, viewHolder.flow_iv3);
                } else if (icon == 3) {
                    viewHolder.band_tv4.setText(item.sms);
                    viewHolder.band_ll.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.smsIcon, viewHolder.band_iv4);
                }
            }

            // Clears every detail text and the renew click handler. Recycled holders would
            // otherwise show the previous item's details wherever this item has no value.
            viewHolder.title_detail_tv1.setText("");
            viewHolder.title_detail_tv2.setText("");
            viewHolder.title_detail_tv3.setText("");
            viewHolder.title_detail_tv4.setText("");
            viewHolder.title_detail_tv5.setText("");
            viewHolder.title_detail_tv6.setText("");
            viewHolder.xufei_tv6.setText("");
            viewHolder.xufei_tv6.setOnClickListener(null);
            //当包含有费用详情时,进行显示
            if (!TextUtils.isEmpty(item.feeDetail)) {
                // The fee sub-row hides its icon and shows only the text. The other sub-rows load
                // an icon when their value is present.
                viewHolder.icon_iv1.setVisibility(View.GONE);
                viewHolder.title_detail_tv1.setText(item.feeDetail);
            }

            //当包含有短信icon时,进行显示
            if (!TextUtils.isEmpty(item.sms)) {
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.smsIcon, viewHolder.icon_iv2);
                // The sms sub-row shows smsDetail, not the sms summary text, which is used only in
                // the summary slots.
                viewHolder.title_detail_tv2.setText(item.smsDetail);
            }

            //当包含有流量icon时,进行显示
            if (!TextUtils.isEmpty(item.flow)) {
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.flowIcon, viewHolder.icon_iv3);
                viewHolder.title_detail_tv3.setText(item.flowDetail);
            }

            //当包含有语音icon时,进行显示
            if (!TextUtils.isEmpty(item.voice)) {
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.voiceIcon, viewHolder.icon_iv4);
                viewHolder.title_detail_tv4.setText(item.voiceDetail);
            }

            //当包含有其他icon时,进行显示
            if (!TextUtils.isEmpty(item.other)) {
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.otherIcon, viewHolder.icon_iv5);
                // Unlike the other sub-rows, the "other" sub-row shows the same other value that
                // gates it, not a separate detail field.
                viewHolder.title_detail_tv5.setText(item.other);
            }

            //当包含有宽带业务时,进行显示
            if (!TextUtils.isEmpty(item.band)) {
                ImageLoader.loadImage(qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + item.bandIcon, viewHolder.icon_iv6);
                viewHolder.title_detail_tv6.setText(item.bandDetail);


                viewHolder.xufei_tv6.setText(item.renewText);
                // Adds the underline flag to the existing paint flags.
                viewHolder.xufei_tv6.getPaint().setFlags(viewHolder.xufei_tv6.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The renew link opens ATWebActivity with the URL in the "url" extra. The URL is
                // BASE_URL followed by renewUrl after PushUtil.replaceUrl, so renewUrl is treated
                // as a relative path.
                viewHolder.xufei_tv6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ATWebActivity.class);
                        String url = qzyd.speed.nethelper.constant.HttpGetConstast.BASE_URL + PushUtil.replaceUrl(mContext, item.renewUrl);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });
            }


            //当包含description信息时，进行显示详情
            if (!TextUtils.isEmpty(item.description) && !TextUtils.isEmpty(item.description.trim())) {
                viewHolder.title_detail_tv7.setText(item.description);
                viewHolder.dash_line.setVisibility(View.VISIBLE);
                if (item.productType.equals("1003")) {
                    // For type "1003" the description gets 20 px of top padding (setPadding takes
                    // pixels). Otherwise it copies the broadband sub-row's padding so the two line
                    // up.
                    viewHolder.linearLayout7.setPadding(0, 20, 0, 0);
                } else {
                    viewHolder.linearLayout7.setPadding(viewHolder.linearLayout6.getPaddingLeft(), viewHolder.linearLayout6.getPaddingTop(), viewHolder.linearLayout6.getPaddingRight(), viewHolder.linearLayout6.getPaddingBottom());
                }
            } else {


                viewHolder.dash_line.setVisibility(View.GONE);
                if (viewHolder.linearLayout7 != null) {
                    // Hides the description sub-row for this bind only. The visibility block near
                    // the top of getView sets it visible again on the next bind.
                    viewHolder.linearLayout7.setVisibility(View.GONE);
                }
            }


            // A new listener is built on every bind, so it always holds the position this view
            // currently shows rather than the one it was created for.
            viewHolder.father_ll.setOnClickListener(new OnItemClickListener(position));
            // The expanded row shows the detail section and the up arrow and hides the summary.
            // Every other row gets the reverse.
            if (expandPosition == position) {
                viewHolder.bussinessDetailView_ll.setVisibility(View.VISIBLE);
                viewHolder.over_view_ll.setVisibility(View.GONE);
                viewHolder.title_up_iv.setBackgroundResource(R.drawable.up_title);

            } else {
                viewHolder.bussinessDetailView_ll.setVisibility(View.GONE);
                viewHolder.over_view_ll.setVisibility(View.VISIBLE);
                viewHolder.title_up_iv.setBackgroundResource(R.drawable.down_title);
            }


        }

        return convertView;
    }

    /**
     * Caches the child views of one row so that rebinding does not repeat findViewById. It lives
     * as the row view's tag and is reused with that view.
     */
    public class ViewHolder {

        LinearLayout father_ll;

        TextView title;
        TextView unsubscribeBtn;

        LinearLayout over_view_ll;

        ImageView fee_iv1;

        ImageView voice_iv2;

        ImageView flow_iv3;

        ImageView band_iv4;

        TextView fee_tv1;

        TextView voice_tv2;

        TextView flow_tv3;

        TextView band_tv4;

        //业务详细
        LinearLayout bussinessDetailView_ll;
        TextView createTime_tv;
        TextView insureTime_tv;
        TextView expireTime_tv;
        LinearLayout detail_ll;
        LinearLayout fee_ll;
        LinearLayout voice_ll;
        LinearLayout flow_ll;
        LinearLayout band_ll;
        View dash_line;

        TextView xufei_tv1;
        TextView xufei_tv2;
        TextView xufei_tv3;
        TextView xufei_tv4;
        TextView xufei_tv5;
        TextView xufei_tv6;
        TextView xufei_tv7;
        ImageView title_up_iv;

        public void changeView() {

        }

        //费用
        LinearLayout linearLayout1 = null;
        ImageView icon_iv1;
        TextView title_detail_tv1;
        //短信
        LinearLayout linearLayout2 = null;
        ImageView icon_iv2;
        TextView title_detail_tv2;
        //流量
        LinearLayout linearLayout3 = null;
        ImageView icon_iv3;
        TextView title_detail_tv3;
        //语音
        LinearLayout linearLayout4 = null;
        ImageView icon_iv4;
        TextView title_detail_tv4;
        //其他
        LinearLayout linearLayout5 = null;
        ImageView icon_iv5;
        TextView title_detail_tv5;
        //宽带（包含续费）
        LinearLayout linearLayout6 = null;
        ImageView icon_iv6;
        TextView title_detail_tv6;
        //描述
        LinearLayout linearLayout7 = null;
        ImageView icon_iv7;
        TextView title_detail_tv7;
    }


    /**
     * Toggles expansion for one position. Clicking the expanded row collapses it (-1), and
     * clicking another row moves the expansion there, so only one row is ever expanded.
     * notifyDataSetChanged then rebinds all visible rows with the new state.
     */
    class OnItemClickListener implements View.OnClickListener {
        /**
         * The position captured when the row was bound. getView replaces the listener on each
         * bind, so this matches the row's current item.
         */
        private int position;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if (expandPosition == position) {
                expandPosition = -1;
            } else {
                expandPosition = position;
            }

            notifyDataSetChanged();

        }
    }


}
