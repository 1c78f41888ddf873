/*
 * Binds a ContactBaseView to the MvpBasePresenter base with the given context and adds no
 * behaviour of its own.
 */
package com.chinamobile.mcloud.contact.presenter;

import android.content.Context;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.contact.view.ContactBaseView;

public class ContactPresenter extends MvpBasePresenter<ContactBaseView>
{
    public ContactPresenter(Context context)
    {
        super(context);
    }
}
