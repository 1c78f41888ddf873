/*
 * Shows the logged-in phone number, the avatar and a personal QR code. The avatar comes from the
 * cached profile JSON, and the QR path comes from the cached system config JSON, which
 * loadSystemConfig must read before the code is built. QRCodeUtil writes an 850x850 image with the
 * logo to a timestamped file in app storage, and that file is decoded into ivCode only when the
 * write reports success.
 */
package qzyd.speed.nethelper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mining.app.zxing.decoding.QRCodeUtil;

import java.io.File;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class MQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_head;
    private ImageView ivCode;
    private TextView tvPhoneNumber;
    private HomeConfigResponse homeConfigResponse;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        titleInit();
        initView();

    }

    private void titleInit() {
        backNull();
        setRightButtonGone();
        setTitleNameByString("我的二维码");
        setLeftBtnListener(this);
    }

    private void loadSystemConfig() {

        // The config is cached JSON; myCodeUrl from it forms the middle of the QR content.
        String value = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG);
        if (!value.equals("")) {
            homeConfigResponse = JSON.parseObject(value, HomeConfigResponse.class);
            url = homeConfigResponse.myCodeUrl;
        } else {
            // Without cached config this text becomes the URL part and is embedded in the QR
            // content as it stands.
            url = "二维码出错！！！";
        }
    }

    private void initView() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        ivCode = (ImageView) findViewById(R.id.ivCode);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);

        tvPhoneNumber.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(this));

        loadSystemConfig();

        final String value = ShareManager.getValue(this, Constants.USER_PROFILE);
        // An empty profile cache loads no image at all; a profile without a portrait falls back to
        // the built-in head drawable.
        if (!TextUtils.isEmpty(value)) {
            PersonalModel personalModel = JSON.parseObject(value, PersonalModel.class);
            if (personalModel != null
                    && !TextUtils.isEmpty(personalModel.getHeadPortrait())) {
                GlideApp
                        .with(App.context)
                        .load(personalModel.getHeadPortrait())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_head);
            }else {
                GlideApp.with(this)
                        .load(R.drawable.head)
                        .into(iv_head);
            }
        }

        // The timestamp gives each visit its own file name, so earlier files are not overwritten.
        final String filePath = getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        // Content is BASE_URL + myCodeUrl + "1/" + version code + "/" + login number + "/6"; with
        // version code 100 the tail reads "1/100/<number>/6".
        boolean result = QRCodeUtil.createQRImage(
                HttpGetConstast.BASE_URL + url + "1/"
                        + ChannelGetUtil.getClientVersionCode(App.context) + "/"
                        + PhoneInfoUtils.getLoginPhoneNum(App.context) + "/6",
                850, 850,
                BitmapFactory.decodeResource(getResources(), R.drawable.bmsh_logo),
                filePath);
        // When generation fails, ivCode keeps its layout state; when called on the UI thread, as
        // here from onCreate, runOnUiThread runs the block at once.
        if (result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivCode.setVisibility(View.VISIBLE);
                    ivCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            });
        }
    }

    /**
     * Uses the app's external files folder when storage is mounted and that folder exists,
     * otherwise the internal files folder.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();

                break;
        }
    }
}
