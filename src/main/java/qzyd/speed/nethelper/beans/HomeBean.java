/*
 * A home-screen entry: title, image resource id, the Intent it launches and an optional message.
 */
package qzyd.speed.nethelper.beans;

import android.content.Intent;

public class HomeBean {
    public String title = "";
    public int image;
    public Intent intent;
    public String msg;

    public HomeBean(String title, int image, Intent intent) {
        this.title = title;
        this.image = image;
        this.intent = intent;
    }

    public HomeBean(String title, int image, Intent intent, String msg) {
        this.title = title;
        this.image = image;
        this.intent = intent;
        this.msg = msg;
    }

    /**
     * Writes the extra into the stored Intent object itself, so the caller's Intent changes too.
     */
    public void setIntentParam(String key, String value) {
        intent.putExtra(key, value);
    }
}
