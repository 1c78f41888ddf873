/*
 * Builds one row of a merge-contact detail list. The three-argument constructor inflates an item
 * view showing a contact's name in fake bold and its mobile numbers joined by commas. The numbers
 * are cut with an ellipsis to fit the screen width, less the text padding and four font sizes.
 */
package com.chinamobile.mcloud.contact.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.contact.R;

public class ContactLayout extends LinearLayout {
    private Context context;
    private View contactView;
    public ContactLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only this constructor inflates and adds contactView; the other two leave the layout empty.
     */
    public ContactLayout(Context context, SimpleRawContact rawContact, boolean isLastLine) {
        super(context);
        this.context = context;
        bindContact(rawContact, isLastLine);
        addView(contactView);
    }

    private void bindContact(SimpleRawContact rawContact, boolean isLastLine) {
        contactView = inflate(context, R.layout.mcloud_sdk_contact_item_merge_contact_detail, null);

        View lineView = contactView.findViewById(R.id.merge_item_line);
        // The divider is visible only when isLastLine is true.
        lineView.setVisibility(isLastLine ? VISIBLE : GONE);

        TextView mergeNameText = (TextView) contactView.findViewById(R.id.merge_name);
        mergeNameText.getPaint().setFakeBoldText(true);
        mergeNameText.setText(rawContact.getName());

        LinearLayout phoneLayout = (LinearLayout) contactView.findViewById(R.id.merge_ll_phone);
        String phones = "";
        // Each number gets a trailing comma, so ["138","139"] gives "138,139,", and
        // ellipsizePhones then drops the last comma. An empty list leaves "".
        for (String phone : rawContact.getMobile()) {

            phones += phone + ",";

        }

        View phoneView = inflate(context, R.layout.mcloud_sdk_contact_merge_contact_detail_phone, null);
        TextView phoneText = (TextView) phoneView.findViewById(R.id.merge_contact_detail_phone_num);

        phones = ellipsizePhones(phones, phoneText);
        phoneText.setText(phones);
        phoneLayout.addView(phoneView);
    }

    private String ellipsizePhones(String phones, TextView phoneText) {
        StringBuffer sb = new StringBuffer();
        int sep = phones.lastIndexOf(",");
        // The text is cut only when a comma sits past index 0; "" has none, so it passes
        // unchanged.
        if (sep > 0) {
            phones = phones.substring(0, sep);
        }
        String shortPhones = TextUtils.ellipsize(phones, phoneText.getPaint(), getPhoneTextWidth(phoneText), TextUtils.TruncateAt.END).toString();
        sb.append(shortPhones);
        return sb.toString();
    }

    private int getPhoneTextWidth(TextView phoneText) {
        float fontSize = phoneText.getPaint().getTextSize();
        int paddingLeft = phoneText.getPaddingLeft();
        int paddingRight = phoneText.getPaddingRight();
        // The cast applies before the multiply: a 42.5 px font gives 42 * 4 = 168. With a 1080 px
        // screen and 20 px padding on each side, the width is 1080 - 40 - 168 = 872. The context
        // must be an Activity because of the cast.
        int scaledPadding = (int) fontSize * 4;
        return Util.getScreenSize((Activity) context)[0] - paddingLeft - paddingRight - scaledPadding;
    }
}
