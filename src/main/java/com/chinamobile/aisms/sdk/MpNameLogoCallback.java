/*
 * Single callback delivering a cancel flag, a message string and the resolved MpNameLogo.
 */
package com.chinamobile.aisms.sdk;

@Keep
public interface MpNameLogoCallback {
    void getResult(boolean isCanceled, String msg, MpNameLogo mpNameLogo);
}
