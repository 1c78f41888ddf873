/*
 * Holds the read and write contacts permissions as one array, so both can be checked or requested
 * together.
 */
package com.chinamobile.mcloud.contact.module.permission;

import android.Manifest;

/**
 * Permissions the contacts backup needs.
 */
public final class ContactPermissions {

    public static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    private ContactPermissions() {
    }
}
