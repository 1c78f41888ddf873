/*
 * Shows the signed-in user's profile header and a QR code made from their login phone number.
 * onCreate reads a cached profile from shared preferences, sets up the title bar and views, then
 * asks the server for the current profile. If the head portrait, nickname or sex is missing, a
 * dialog sends the user to a profile editor instead of drawing the code; otherwise the header is
 * filled and the QR image is built. Coming back from the editor with result code 11 repeats the
 * server request, and the pending request is cancelled in onDestroy.
 */
package qzyd.speed.bmsh.activities.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mining.app.zxing.decoding.QRCodeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import qzyd.speed.bmsh.activities.friends.ForgestHeadActivity_;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.model.PersonalResponse;
import qzyd.speed.bmsh.model.QRPhone;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.TripleDES;

import retrofit.Call;

/**
 * 我的二维码
 */
public class MQRCodeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivCode;
    private String url = "";
    private HomeConfigResponse homeConfigResponse;
    private CircleImageView iv_head;
    private TextView mNickName;
    private TextView mArea;
    /**
     * Profile shown on screen: first parsed from the cached JSON, then replaced by the server
     * response, and passed to the editor.
     */
    private PersonalModel model;
    /**
     * Handle to the profile request, kept so onDestroy can cancel it.
     */
    private Call call;
    /**
     * Created on first need and reused, so a repeated setData after editing shows the same dialog
     * instead of building another.
     */
    DialogNormal mDialogNormal;
    private View v_line_split;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code_friend);
        PhoneInfoUtils.getLoginPhoneNum(this);
        // An empty cached value leaves model null until the server replies.
        String peronalData = ShareManager.getValue(App.context, Constants.USER_PROFILE);
        if(!TextUtils.isEmpty(peronalData)) {
            model = JSON.parseObject(peronalData, PersonalModel.class);

        }

        // Views must be found before setData runs, because its callback writes into them.
        titleInit();
        initView();
        setData();

    }

    private void setData() {
        // Dismissed in both the success and the failure callback.
        showProgressDialog();
        call = FriendManager.getBmshUserInfo(new RestNewCallBack<PersonalResponse>() {
            @Override
            public void success(PersonalResponse personalModelContentEntity) {
                dismisProgressDialog();
                model = personalModelContentEntity.getBmshUserInfo();
                //完善信息
                if(TextUtils.isEmpty(model.getHeadPortrait()) || TextUtils.isEmpty(model.getNickName()) || TextUtils.isEmpty(model.getSex())) {
                    // Any one of head portrait, nickname or sex being empty blocks the QR code.
                    if (mDialogNormal == null) {
                        mDialogNormal = new DialogNormal(MQRCodeActivity.this);
                    }
                    // Touching outside does not close the dialog; the user must use the button.
                    mDialogNormal.setCancelableOnTouchOutside(false);
                    mDialogNormal.setTitle("温馨提示");
                    mDialogNormal.setContent("您尚未完善资料，不能使用二维码，请进行资料完善。");
                    mDialogNormal.setMiddleBtn("完善资料", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialogNormal.dismiss();
                            Intent intent = new Intent(MQRCodeActivity.this, ForgestHeadActivity_.class);
                            intent.putExtra("personal", model);
                            // Request code 20 is matched in onActivityResult, together with result
                            // code 11, to refresh the profile.
                            startActivityForResult(intent, 20);
                        }
                    });
                    mDialogNormal.show();
                } else {
                    // The header is filled before the code is generated, so both reflect the same
                    // server profile.
                    setInitData();
                    createQr();
                }
            }

            @Override
            public void failure(RestError error) {
                dismisProgressDialog();
                // On failure only a toast is shown and no QR code is drawn.
                ToastUtils.showToastShort(error.msg);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Fills nickname and region, using an empty string when either is empty, and loads the head
     * portrait with a placeholder and full disk caching. A null model or empty portrait URL falls
     * back to the default head drawable.
     */
    private void setInitData() {
        if (model == null) {
            Glide.with(this).load(R.drawable.head).into(iv_head);
        } else {
            boolean nickNameIsEmpty = TextUtils.isEmpty(model.getNickName());
            String nickNameStr = nickNameIsEmpty ? "" : model.getNickName();
            mNickName.setText(nickNameStr);
            boolean regionIsEmpty = TextUtils.isEmpty(model.getRegion());
            String areaStr = regionIsEmpty ? "" : (model.getRegion());
            mArea.setText(areaStr);
            if (TextUtils.isEmpty(model.getHeadPortrait())) {
                GlideApp.with(this).load(R.drawable.head).into(iv_head);
            } else {
                GlideApp.with(this).load(model.getHeadPortrait())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.head)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_head);
            }
        }
    }

    /**
     * Uses a white back icon and hides the right button; the left button routes to onClick, which
     * finishes the screen.
     */
    private void titleInit() {
        backNull();
        setRightButtonGone();
        setLeftButtonIcon(R.drawable.icon_back_white);
        setTitleNameByString("我的二维码");
        setTitleNameByColor(getResources().getColor(R.color.common_white));
        setLeftBtnListener(this);
    }

    /**
     * Reads the saved system configuration JSON and takes its myCodeUrl; an empty configuration
     * stores an error text in url instead.
     */
    private void loadSystemConfig() {
        String systemConfig = ShareManager.getValue(this, Constant.SYSTEM_CONFIG);
        if (!systemConfig.equals("")) {
            homeConfigResponse = JSON.parseObject(systemConfig, HomeConfigResponse.class);
            url = homeConfigResponse.myCodeUrl;
        } else {
            url = "二维码出错！！！";
        }
    }

    /**
     * Binds the views, hides the divider line and shows the cached head portrait right away so the
     * header is not blank while the server request runs.
     */
    private void initView() {
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        ivCode = (ImageView) findViewById(R.id.ivCode);
        mNickName = (TextView) findViewById(R.id.nick_name);
        v_line_split = findViewById(R.id.v_line_split);
        v_line_split.setVisibility(View.GONE);
        mArea = (TextView) findViewById(R.id.area);
        loadSystemConfig();
        String peronalData = ShareManager.getValue(this, Constants.USER_PROFILE);
        if(!TextUtils.isEmpty(peronalData)) {
            PersonalModel personalModel = JSON.parseObject(peronalData, PersonalModel.class);
            if(personalModel != null && !TextUtils.isEmpty(personalModel.getHeadPortrait())) {
                GlideApp.with(App.context).load(personalModel.getHeadPortrait())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.head)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_head);
            } else {
                GlideApp.with(this).load(R.drawable.head).into(iv_head);
            }
        }
    }

    /**
     * Prefers the app-specific external files directory when external storage is mounted and that
     * directory exists; otherwise uses internal app storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  // 外部存储可用
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        // 外部存储不可用
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void onClick(View view) {
        // The back layout and the back button share one action: closing the screen.
        switch (view.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;
        }
    }

    /**
     * Builds the QR payload, renders it to an image file and then shows that file in ivCode.
     */
    private void createQr() {
        // A timestamped name such as qr_<millis>.jpg gives each generation its own file.
        final String filePath = getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        // This local model shadows the profile field and carries only the phone number.
        QRPhone model = new QRPhone();
        model.setPhone(PhoneInfoUtils.getLoginPhoneNum(App.context));
        String json = JSONObject.toJSONString(model);

        // The JSON is passed through TripleDES.getEncString with the constant key from
        // HttpGetConstast before encoding.
        String qrcodeUrl = TripleDES.getEncString(json, HttpGetConstast.DES_CODE);

        // Renders the prefixed string as an 850 by 850 image with the bmsh logo bitmap and writes
        // it to filePath; the return value reports whether that worked.
        boolean success = QRCodeUtil.createQRImage("bmsh:"+qrcodeUrl, 850, 850,
                BitmapFactory.decodeResource(getResources(), R.drawable.bmsh_logo), filePath);
        // If generation fails, nothing is shown and ivCode keeps its previous state.
        if (success) {
            // Activity.runOnUiThread runs the block at once when already on the UI thread,
            // otherwise posts it there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivCode.setVisibility(View.VISIBLE);
                    // The bitmap is read back from the file just written rather than kept in
                    // memory.
                    ivCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the profile editor with result 11 refetches; any other result leaves
        // the screen without a QR code.
        if(requestCode == 20 && resultCode == 11) {
            setData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
