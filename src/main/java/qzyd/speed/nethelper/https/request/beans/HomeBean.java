/*
 * Home-screen entry pairing a title, a drawable resource int and the Intent it launches, plus an
 * optional message.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.content.Intent;

public class HomeBean {

    public String title = "";
    public Intent intent;
    public int image;

    public HomeBean(String title, int image, Intent intent) {
        this.title = title;
        this.image = image;
        this.intent = intent;
    }
    public HomeBean(String title, int image, Intent intent,String msg) {
        this.title = title;
        this.image = image;
        this.intent = intent;
        this.msg = msg;
    }

    public String msg;

    /**
     * Writes straight into the held Intent, so every holder of that same Intent sees the extra. A
     * null intent throws.
     */
    public void setIntentParam(String key, String value) {
        intent.putExtra(key, value);
    }

}
