/*
 * A contact entry that also holds its member contacts, starting empty.
 */
package com.chinamobile.mcloud.contact.model;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupModel extends ContactEntity {
    public List<ContactEntity> contacts = new ArrayList<>();
}
