/*
 * Sets up the ID card reading screen. On creation it hides the two verify_4x views and puts fresh
 * SMS-code and open-data builders on the session. It takes its host from the session's ID card
 * presenter.
 */
package cn.galtatix.lib_open.ui;

import android.os.Bundle;
import android.view.View;

import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.lib_idcard.IdCardHost;
import cn.galtatix.lib_open.ui.lib_idcard.ReadIDCardAbstractActivity;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.miletro.openctid_lib.beans.ApplySmsCode;
import cn.miletro.openctid_lib.beans.OpenData2;

public class ReadIDCardActivity extends ReadIDCardAbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.verify_4x).setVisibility(View.INVISIBLE);
        findViewById(R.id.verify_4x_tip).setVisibility(View.INVISIBLE);
        // Builders are replaced on every creation, so nothing set on earlier ones carries over.
        OpenSession.getInstance().smsCodeBuilder = new ApplySmsCode.Builder();
        OpenSession.getInstance().openDataBuilder = new OpenData2.Builder();
    }

    @Override
    public IdCardHost createHost() {
        return OpenSession.getInstance().idCardPresenter;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpenSession.ignore(this);
    }
}
