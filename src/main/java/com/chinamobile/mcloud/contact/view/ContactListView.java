/*
 * List view for ContactEntity rows that also receives the loaded index through showContacts.
 */
package com.chinamobile.mcloud.contact.view;

import com.chinamobile.mcloud.common.module.loader.IAbsView;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.presenter.ContactListPresenter;

public interface ContactListView extends IAbsView<ContactEntity> {
	void showContacts(ContactListPresenter.ContactIndex index);
}
