/*
 * Placeholder supplier of sync credentials: getAuth always returns null.
 */
package com.chinamobile.mcloud.contact.module.account;

import com.chinamobile.icloud.im.sync.model.Auth;

public class AuthProvider
{
    public Auth getAuth(){
        return null;
    }
}
