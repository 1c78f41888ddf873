/*
 * In init it reads a ContactEntity from the intent, closes at once when there is none, and
 * otherwise shows the name plus one TextView per number in ll_contact_numbers. Numbers come from
 * friendMobile when that list is set, else from the single phone number.
 */
package com.chinamobile.mcloud.contact.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.base.mvp.base.BaseFragmentActivity;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.model.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One cloud contact: its name and numbers (extra "contact_entitiy", a ContactEntity).
 */
public class CloudContactDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Key spelled as it stands; senders must use this constant for the extra to be found.
     */
    public static final String EXTRA_CONTACT = "contact_entitiy";

    private TextView nameText;
    private LinearLayout numbersLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_contact_activity_cloud_contact_detail;
    }

    @Override
    protected void bindView() {
        TitleLayout titleLayout = ViewHelper.findView(this, R.id.tl_title);
        titleLayout.setText(R.id.tv_title_title, getString(R.string.mcloud_sdk_contact_cloud_contact_detail_title));
        nameText = ViewHelper.findView(this, R.id.tv_contact_name);
        numbersLayout = ViewHelper.findView(this, R.id.ll_contact_numbers);
        ViewHelper.setOnClick(this, R.id.iv_title_left, this);
    }

    @Override
    protected void init() {
        ContactEntity entity = (ContactEntity) getIntent().getSerializableExtra(EXTRA_CONTACT);
        // A missing extra yields null, and the screen closes before any view is filled.
        if (entity == null) {
            finish();
            return;
        }
        nameText.setText(entity.displayName);
        List<String> numbers = new ArrayList<>();
        // friendMobile wins even when it is an empty list, so a contact parsed with no phones
        // shows no numbers and the single-number fallback is not used; with both null nothing is
        // listed.
        if (entity.friendMobile != null) {
            numbers.addAll(entity.friendMobile);
        } else if (entity.getPhoneNumber() != null) {
            numbers.add(entity.getPhoneNumber());
        }
        for (String number : numbers) {
            TextView tv = new TextView(this);
            tv.setText(number);
            // Padding is in raw pixels, not dp.
            tv.setPadding(0, 16, 0, 16);
            numbersLayout.addView(tv);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
