/*
 * Adds to the card callbacks one more for the pop-up card's close button.
 */
package com.chinamobile.aisms.sdk;

@Keep
public interface SmsPopCardClickListener extends SmsCardClickListener {

    /**
     * 弹卡关闭点击
     */
    void closeBtnClick();

}
