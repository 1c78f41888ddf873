// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): the activity WeChat
// returns to after a share or mini-program launch; it has nothing to hand on here and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
