/*
 * Shows and edits the logged-in user's profile. Once the views are bound, two network requests
 * run. One loads the editable profile model, stores it as JSON through ShareManager and fills the
 * nickname, avatar, sex, signature and area rows. The other fills read-only rows such as the
 * masked phone number and real-name status. Row taps open child screens for result or action
 * sheets. Photo changes go from the picker or camera to a crop activity that writes a fixed file
 * held in mCutUri, then to an upload. Each successful edit ends in setData(1), which reloads the
 * profile and passes it back to this screen's caller.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.dialog.ActionSheetDialog;
import qzyd.speed.bmsh.activities.my.MQRCodeActivity;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.model.PersonalResponse;
import qzyd.speed.bmsh.model.PersonalSettingBean;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.network.response.PersonAgeInfoResponse;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ProviderUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 个人信息设置
 */
@EActivity(R.layout.personal_setting_activity)
public class PersonalSettingActivity extends BaseActivity {
    /**
     * These fields are injected by AndroidAnnotations after layout inflation and stay null until
     * initView runs, so view access belongs in initView or later callbacks.
     */
    @ViewById(R.id.portrait_layout)
    LinearLayout mPortraitLayout;
    @ViewById(R.id.navBar)
    NavBar mNavBar;
    @ViewById(R.id.area_layout)
    LinearLayout mAreaLayout;
    @ViewById(R.id.sign_layout)
    LinearLayout mSignLayout;
    @ViewById(R.id.nick)
    TextView mNick;
    @ViewById(R.id.grade)
    TextView mGrade;
    @ViewById(R.id.experience)
    TextView mExperience;
    @ViewById(R.id.area)
    TextView mArea;
    @ViewById(R.id.sex)
    TextView mSex;
    @ViewById(R.id.sign)
    TextView mSign;
    @ViewById(R.id.code_layout)
    LinearLayout mCodeLayout;
    @ViewById(R.id.account)
    TextView mAccount;
    @ViewById(R.id.portrait)
    CircleImageView mPortrait;
    private String mPhone;
    /**
     * Holds the last profile loaded by setData or delivered through mHandler. It is null until the
     * first successful load, which is why the click handlers test it before use.
     */
    private PersonalModel model;
    @ViewById(R.id.phone)
    TextView phone;
    @ViewById(R.id.start_net_time)
    TextView start_net_time;
    @ViewById(R.id.net_grade)
    TextView net_grade;
    @ViewById(R.id.shen_he)
    TextView shen_he;
    /**
     * Binds the same view id as mArea, so both fields are one TextView. updateInfo and setView
     * each write it, and whichever callback arrives last wins.
     */
    @ViewById(R.id.area)
    TextView area;
    private String mPeronalUrl;
    /**
     * Request codes for the child edit screens. As final int fields set to constants they are
     * constant expressions, so onActivityResult can use them as case labels. They must stay
     * distinct from 1, 2, 3 and 100, which are used there too.
     */
    private final int SIGN = 101;
    private final int NICK = 102;
    private final int AREA = 103;
    /**
     * SETTING (0) passed to setData means a plain load that sets no activity result. It is also
     * the only message code mHandler acts on.
     */
    private final int SETTING = 0;
    /**
     * Set to the class name in initView and used as the page key in every UserAction.updateAction
     * call.
     */
    private String TAG = "";


    /**
     * Runs after injection. mPhone and TAG are set before anything else so later clicks log under
     * the right key. Then the two independent loads start, and finally the back listener is
     * attached.
     */
    @AfterViews
    void initView() {
        mPhone = PhoneInfoUtils.getLoginPhoneNum(this);
        TAG = this.getClass().getName();
        setData(SETTING);
        setPersonInfo();
        setListener();

    }

    /**
     * 设置个人信息
     */
    private void setPersonInfo() {
        // The progress shown here is closed in both callbacks. The request is registered with
        // addJob in the base activity.
        showProgress();
        addJob(NetmonitorManager.getPersonageInfo(new RestCallBackLLms<PersonAgeInfoResponse>() {
            @Override
            public void success(PersonAgeInfoResponse personAgeInfoResponse) {
                closeProgress();
                updateInfo(personAgeInfoResponse);
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    private void updateInfo(PersonAgeInfoResponse personAgeInfoResponse) {
        // A null response leaves every read-only row as it was.
        if (personAgeInfoResponse != null) {
            // A phone longer than 7 characters keeps the first 3 characters and everything from
            // index 7 on, with indices 3 to 6 replaced by four asterisks: "12345678901" becomes
            // "123****8901". Seven characters or fewer are shown unchanged, and empty shows blank.
            phone.setText(TextUtils.isEmpty(personAgeInfoResponse.getPhoneNo()) ? "" : (personAgeInfoResponse.getPhoneNo().length() > 7 ? personAgeInfoResponse.getPhoneNo()
                    .substring(0, 3) + "****" + personAgeInfoResponse.getPhoneNo()
                    .substring(7, personAgeInfoResponse.getPhoneNo().length()) : personAgeInfoResponse.getPhoneNo()));
            area.setText(TextUtils.isEmpty(personAgeInfoResponse.getHome_city_name()) ? "" : personAgeInfoResponse.getHome_city_name());
            start_net_time.setText(TextUtils.isEmpty(personAgeInfoResponse.getCreateTimeStr()) ? "" : personAgeInfoResponse.getCreateTimeStr());
            net_grade.setText(TextUtils.isEmpty(personAgeInfoResponse.getWanlin()) ? "" : personAgeInfoResponse.getWanlin());
            // Only the value 1 shows as reviewed. Any other value, including 0, shows as not
            // reviewed.
            shen_he.setText(personAgeInfoResponse.getIs_real_name() == 1 ? "已审核" : "未审核");
        }
    }


    private void setListener() {
        // Only the left menu is handled, and it just finishes. A result already stored by
        // setData(1) is still delivered to the caller.
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }

    /**
     * Loads url through a SimpleTarget that sets the drawable by hand, so the ImageView is not
     * managed by Glide. The options center-crop the image, cache all variants on disk, use high
     * priority and show R.drawable.error on failure. The thumbnail request loads the same url.
     */
    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.error)
                .priority(Priority.HIGH);

        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options).thumbnail(Glide.with(context).load(url)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        });
    }

    /**
     * Redraws the editable rows from model, and does nothing when model is null. Text rows are
     * overwritten only when the model value is non-empty, so a blank value keeps what was shown
     * before, such as text set from a child screen's result.
     */
    private void setView() {
        if (model != null) {
            if (!TextUtils.isEmpty(model.getHeadPortrait())) {
                // A remote avatar is center-cropped and given 15-pixel rounded corners, with the
                // default head drawable on a failed load. An empty URL shows the default head
                // directly in the else branch.
                GlideApp.with(this)
                        .asBitmapNew()
                        .load(model.getHeadPortrait())
                        .centerCrop()
                        .error(R.drawable.head)
                        .transform(new RoundedCorners(15))//圆角
                        .into(mPortrait);
            } else {
                GlideApp.with(this).load(R.drawable.head).into(mPortrait);
            }
            if (!TextUtils.isEmpty(model.getPhoneNo())) {
                String phone = model.getPhoneNo();
                mAccount.setText(phone);
            }
            if (!TextUtils.isEmpty(model.getNickName())) {
                mNick.setText(model.getNickName());
            }
            // Unlike the other rows, the grade is always written, prefixed with "LV:".
            mGrade.setText("LV:" + model.getGrade());
            if (!TextUtils.isEmpty(model.getEmpiricValue())) {
                mExperience.setText(model.getEmpiricValue());
            }
            if (!TextUtils.isEmpty(model.getRegion())) {
                mArea.setText(model.getRegion());
            }
            if (!TextUtils.isEmpty(model.getSex())) {
                mSex.setText(model.getSex());
            }
            if (!TextUtils.isEmpty(model.getPersonSign())) {
                mSign.setText(model.getPersonSign());
            }
        }
    }

    /**
     * This Handler is created during construction, so it uses the looper of the thread that builds
     * the activity. A message with what == SETTING must carry a PersonalModel in obj. It replaces
     * model and redraws; every message then goes to super.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETTING:
                    model = (PersonalModel) msg.obj;
                    setView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the profile. When type is 1, the profile is also stored as this activity's result:
     * code 11 with extra "personal". The opening screen therefore gets the updated profile when
     * this one finishes. Any other type, such as SETTING, refreshes only the UI and the cache.
     */
    private void setData(final int type) {
        showProgress();
        addJob(FriendManager.getBmshUserInfo(new RestNewCallBack<PersonalResponse>() {

            @Override
            public void success(PersonalResponse personalModelContentEntity) {
                closeProgress();
                // Both the response and its user info must be present. Otherwise model, the cache
                // and the views stay untouched, and only the progress closes.
                if (personalModelContentEntity != null && personalModelContentEntity.getBmshUserInfo() != null) {
                    if (type == 1) {
                        final Intent intent = new Intent();
                        intent.putExtra("personal", personalModelContentEntity.getBmshUserInfo());
                        setResult(11, intent);
                    }
                    // The model is cached under Constants.USER_PROFILE before setView runs, so the
                    // cache and the screen hold the same data.
                    model = personalModelContentEntity.getBmshUserInfo();
                    ShareManager.setValue(getActivity(), Constants.USER_PROFILE, JSONObject.toJSONString
                            (model));
                    setView();
                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One handler serves all tappable rows. Each branch first logs its own action key under TAG,
     * then opens the matching screen or sheet.
     */
    @Click({R.id.account_layout, R.id.nick_layout, R.id.portrait_layout, R.id.sex_layout,
            R.id.sign_layout, R.id.area_layout, R.id.code_layout})
    void setClick(View view) {
        switch (view.getId()) {
            case R.id.account_layout:
                UserAction.updateAction(TAG, "BTN_GRZL");
                // The info page opens only when the profile has loaded and has a non-empty URL.
                // The URL is first passed through PushUtil.replaceUrl.
                if (null != model) {
                    LogUtils.d(model.getPersonInfoUrl());
                    if (!TextUtils.isEmpty(model.getPersonInfoUrl())) {
                        Intent intent = new Intent(getActivity(), ATWebActivity.class);
                        intent.putExtra("url", PushUtil.replaceUrl(getActivity(), model.getPersonInfoUrl()));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.nick_layout:
                // 修改昵称
                UserAction.updateAction(TAG, "BTN_WD_GRSZ_NC");
                // Passes the current nickname text. The child is expected to answer with result
                // code 10 and a "nick" extra, handled under NICK.
                PersonalNickSettingActivity_.intent(PersonalSettingActivity.this)
                        .extra("nick_name", mNick.getText().toString()
                                .toString())
                        .startForResult(NICK);
                break;
            case R.id.portrait_layout:
                UserAction.updateAction(TAG, "BTN_WD_GRSZ_TX");
                createPhoto();
                break;
            case R.id.sex_layout:
                UserAction.updateAction(TAG, "BTN_XGXB");
                createSex();
                break;
            case R.id.sign_layout:
                UserAction.updateAction(TAG, "BTN_WD_GXQM");
                // Passes the trimmed signature. A result code of 18 with a "sign" extra is handled
                // under SIGN.
                PersonalSIgnActivity_.intent(this).extra("sign", mSign.getText()
                        .toString().trim()).startForResult(SIGN);
                break;
            case R.id.area_layout:
                UserAction.updateAction(TAG, "BTN_XGDQ");
                // Sends an empty region when no profile has loaded yet. Result code 15 with
                // "city_name" is handled under AREA.
                PersonalAreaActivity_.intent(this).extra("city", model == null ? "" : model
                        .getRegion()).startForResult(AREA);
                break;
            case R.id.code_layout:
                UserAction.updateAction(TAG, "BTN_WD_GRSZ_WDEWM");
                Intent intent1 = new Intent(this, MQRCodeActivity.class);
                startActivity(intent1);
                break;


        }

    }


    /**
     * 打开照相机
     */
    private void gotoCamera() {
        // 打开照相机
        File outputfile = new File(getActivity().getExternalCacheDir(), "output.png");
        // output.png in the external cache dir is deleted and recreated so the capture lands in a
        // fresh file. Failures are only printed. The CAPTURE_CROP branch of onActivityResult
        // rebuilds this same directory and name, so both places must stay in step.
        try {
            if (outputfile.exists()) {
                outputfile.delete();
            }
            outputfile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //将outputfile转化为uri
        Uri imageuri;
        // Up to API 23 a file URI is passed. From 24 on, the platform rejects file URIs handed to
        // another app, so a content URI is built through FileProvider with the authority from
        // ProviderUtil.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            //如果在Android7.0以下,使用原来的方法
            imageuri = Uri.fromFile(outputfile);
        } else {
            //如果是7.0及以上的系统使用FileProvider的方式创建一个Uri
            imageuri = FileProvider.getUriForFile(PersonalSettingActivity.this, ProviderUtil.getFileProviderName(this), outputfile);
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
        // The camera writes to the EXTRA_OUTPUT URI, so the result intent carries nothing needed.
        // The file is found again by path under CAPTURE_CROP.
        startActivityForResult(intent, CAPTURE_CROP);
    }


    private void createPhoto() {
        new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("系统", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // System avatars are chosen by sex, defaulting to "男" when no profile is
                        // loaded. The chosen URL returns under request 100 with result code 12.
                        String sex = model == null ? "男" : model.getSex();
                        PersonalPortaitActivity_.intent(PersonalSettingActivity.this)
                                .extra("sex", sex)
                                .startForResult(100);
                    }
                })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either
                        // is missing, an explanation dialog appears first; otherwise the camera
                        // opens at once.
                        if (!XXPermissions.isHasPermission(PersonalSettingActivity.this,
                                Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)) {
                            final DialogNormal dialogNormal = new DialogNormal(PersonalSettingActivity.this);
                            dialogNormal.setCancelableOnTouchOutside(false);
                            dialogNormal.setTitle(16, getString(R.string.permissionCarmeaTitle));
                            dialogNormal.setContent(getString(R.string.permissionCarmeaContent));
                            dialogNormal.setLeftBtn("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogNormal.dismiss();
                                    // Cancelling the explanation closes the whole settings screen,
                                    // not just the dialog.
                                    finish();
                                }
                            });
                            dialogNormal.setRightBtn("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogNormal.dismiss();
                                    XXPermissions.with(PersonalSettingActivity.this)
                                            // 可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                                            .constantRequest()
                                            // 申请多个权限
                                            .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE)
                                            .request(new OnPermission() {
                                                @Override
                                                public void hasPermission(List<String> granted, boolean isAll) {
                                                    // The camera opens only when the camera permission
                                                    // is among those granted.
                                                    if (granted.contains(Permission.CAMERA)) {
                                                        gotoCamera();
                                                    }
                                                }

                                                @Override
                                                public void noPermission(List<String> denied, boolean quick) {
                                                    // On denial only a toast appears and nothing is
                                                    // opened.
                                                    ToastUtils.showToastShort("拒绝授权将无法使用拍照功能");
                                                }
                                            });
                                }
                            });
                            dialogNormal.show();
                        } else {
                            gotoCamera();
                        }

                    }
                })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The gallery path needs only READ_EXTERNAL_STORAGE. If it is already
                        // held, the picker opens at once in the else branch.
                        if (!XXPermissions.isHasPermission(PersonalSettingActivity.this, Permission.READ_EXTERNAL_STORAGE)) {
                            XXPermissions.with(PersonalSettingActivity.this)
                                    // 可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                                    .constantRequest()
                                    // 申请单个权限
                                    .permission(Permission.READ_EXTERNAL_STORAGE)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            // Only one permission was requested, so this callback
                                            // opens the picker without checking the granted list.
                                            Intent intent;
                                            intent = new Intent(Intent.ACTION_PICK, null);
                                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                            // The picked image's URI comes back in data under
                                            // PHOTO_CROP (1).
                                            startActivityForResult(intent, PHOTO_CROP);
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            ToastUtils.showToastShort("拒绝授权将无法使用相册功能");
                                        }
                                    });
                        } else {
                            Intent intent;
                            intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_CROP);
                        }
                    }

                }).show();
    }


    /**
     * Each option sends a bean carrying only the new sex value. mSex is not set here; it changes
     * when the reload in changePersonalInfo brings the saved value back.
     */
    private void createSex() {
        new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                        .OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {

                        PersonalSettingBean body = new PersonalSettingBean();
                        body.setSex("男");
                        changePersonalInfo(body);

                    }
                })
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                        .OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        PersonalSettingBean body = new PersonalSettingBean();
                        body.setSex("女");
                        changePersonalInfo(body);

                    }
                })

                .addSheetItem("保密", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                        .OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PersonalSettingBean body = new PersonalSettingBean();
                        body.setSex("保密");
                        changePersonalInfo(body);
                    }
                })
                .show();

    }

    /**
     * Sends a partial profile update. On success setData(1) reloads the profile and sets it as
     * this screen's result before the toast appears. On failure the server message is shown and
     * nothing is reloaded.
     */
    private void changePersonalInfo(PersonalSettingBean body) {
        showProgress();
        FriendManager.saveBmshUserInfo(body, new RestNewCallBack<BaseNewResponse>() {
            @Override
            public void success(BaseNewResponse stringContentEntity) {
                closeProgress();
                setData(1);
                ToastUtils.showToastShort("修改成功");
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Dispatches on request code: 1 for a gallery pick, 2 for the camera, 3 for crop output,
        // 100 for a system avatar, and 101 to 103 for the edit screens. The edit screens signal
        // success with their own result codes (12, 18, 10, 15) rather than RESULT_OK.
        switch (requestCode) {
            /**相册回来**/
            case PHOTO_CROP:
                if (resultCode == RESULT_OK) {
                    // The picked URI goes to the crop activity under request 3. If CutForPhoto
                    // returns null because the output file could not be created, the crop is
                    // skipped.
                    Uri uri = data.getData();
                    //获取相册中返回的uri去裁剪图片
                    Intent intent = CutForPhoto(uri);
                    if (intent != null) {
                        startActivityForResult(intent, 3);
                    }
                }
                break;
            /**相机回来**/
            case CAPTURE_CROP:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the path of the output.png that gotoCamera told the camera to
                    // write.
                    String mCameraPath = getExternalCacheDir().getPath();
                    String nextImg = "output.png";
                    //获取照相机返回的uri去裁剪图片
                    Intent intent = CutForCamera(mCameraPath, nextImg);
                    if (intent != null) {
                        startActivityForResult(intent, 3);
                    }
                }
                break;
            /**裁剪后返回**/
            case 3:
                // The cropped image is read from the file at mCutUri, not from the result intent.
                // mCutUri is set by CutForPhoto or CutForCamera just before the crop starts; while
                // it is null nothing happens.
                if (mCutUri != null) {
                    try {
                        InputStream in = getContentResolver().openInputStream(mCutUri);
                        Bitmap mBitmap;
                        try {
                            // The finally block closes the stream even if decoding throws. A null
                            // bitmap, from an unreadable or empty file, skips the upload.
                            mBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }
                        if (mBitmap != null) {
                            // FriendPhoneUtils turns the bitmap into a string, which is uploaded
                            // as type "1" with suffix "jpg". Success triggers the same reload as
                            // other edits.
                            String headPortrait = FriendPhoneUtils.bitmaptoString(mBitmap);
                            PersonalSettingBean body = new PersonalSettingBean();
                            body.setHeadPortrait(headPortrait);
                            body.setType("1");
                            body.setImageSuffix("jpg");
                            changePersonalInfo(body);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            /**系统头像选择后返回**/
            case 100:
                if (resultCode == 12) {
                    // The chosen avatar URL arrives in the "sex" extra. It is shown at once, then
                    // setData(1) reloads the profile.
                    String url = data.getStringExtra("sex");
                    GlideApp.with(this)
                            .asBitmapNew()
                            .load(url)
                            .centerCrop()
                            .into(mPortrait);

                    setData(1);
                }
                break;
            case SIGN:
                if (resultCode == 18) {
                    String sign = data.getStringExtra("sign");
                    // The new value is shown immediately, before the reload returns. setView keeps
                    // it if the server sends the field back empty.
                    mSign.setText(sign);
                    setData(1);
                }
                break;
            case NICK:
                if (resultCode == 10) {
                    String nick = data.getStringExtra("nick");
                    mNick.setText(nick);
                    setData(1);
                }
                break;
            case AREA:
                if (resultCode == 15) {
                    String area = data.getStringExtra("city_name");
                    mArea.setText(area);
                    setData(1);
                }
                break;
        }
        // super runs last for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 图片裁剪
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Asks the crop activity for a 1:1 crop scaled to 150×150 and returned inline
        // ("return-data" true). It uses request code 3, the same as the file-based crops whose
        // result is read from mCutUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 保存图片到本地
     *
     * @param mBitmap
     * @return
     */
    private String savePicToDisk(Bitmap mBitmap) {

        // Returns "" when external storage is not mounted. Otherwise it returns the fixed path
        // userHead.jpg at the storage root, written as JPEG at quality 100. The path is returned
        // even if the stream could not be opened.
        String fileName = "";
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);

        if (sdCardExist) {
            // 保存图片时的图片名称
            fileName = Environment.getExternalStorageDirectory() + "/userHead.jpg";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        // Flush and close sit in finally so the stream is released whether or not
                        // compress succeeded.
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return fileName;
    }

    /**
     * 相机处理图片
     *
     * @param camerapath
     * @param imgname
     * @return
     */
    @NonNull
    private Intent CutForCamera(String camerapath, String imgname) {
        // Builds a crop intent for the captured image at camerapath/imgname. The output file
        // cutcamera.png at the storage root is deleted and recreated first. An IOException returns
        // null, which the caller checks before starting the crop.
        try {
            //创建裁剪
            File out = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (out.exists()) {
                out.delete();
            }
            out.createNewFile();

            Intent intent = new Intent("com.android.camera.action.CROP");
            File camera = new File(camerapath, imgname);
            Uri outuri;
            Uri inputUri;
            // On 7.0 and later the input is a content URI from the fixed
            // "qzyd.speed.nethelper.fileprovider" authority. It is sent with a read grant so the
            // crop activity can open it; earlier versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果版本是Android 7.0 及以上，使用authority的方式得到Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                inputUri = FileProvider.getUriForFile(this, "qzyd.speed.nethelper.fileprovider", camera);//通过FileProvider创建一个content类型的Uri

            } else {
                inputUri = Uri.fromFile(camera);
            }
            // The output is always a file URI. It is stored in mCutUri so the request 3 branch
            // knows which file to decode.
            outuri = Uri.fromFile(out);
            mCutUri = outuri;

            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);//裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);//输出图片大小
            intent.putExtra("outputY", 150);
            intent.putExtra("scale", true);
            // Because "return-data" is false, the crop is written to EXTRA_OUTPUT instead of
            // travelling in the result intent, which is why request 3 reads the file.
            intent.putExtra("return-data", false);//不直接返回数据
            if (inputUri != null) {
                intent.setDataAndType(inputUri, "image/*");
            }
            if (outuri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
            }
            intent.putExtra("noFaceDetection", true);// no face detection,
            //很多手机设置outputFormat时不起作用，只能在裁剪完以后再将其转化为jpg
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 相册处理图片
     *
     * @param uri
     * @return
     */
    @NonNull
    private Intent CutForPhoto(Uri uri) {
        // Uses the same crop settings as CutForCamera, but the input is the gallery URI exactly as
        // returned, with no read grant added. Both methods share cutcamera.png as output, so each
        // crop replaces the previous file. An IOException returns null.
        try {
            //直接裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            //设置裁剪之后的图片路径文件
            File cutfile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (cutfile.exists()) { //如果已经存在，则先删除


                cutfile.delete();
            }
            cutfile.createNewFile();
            //初始化 uri

            Uri imageUri = uri; //返回来的 uri
            Uri outputUri = Uri.fromFile(cutfile); //真实的 uri
            mCutUri = outputUri;

            // 开始裁剪
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);//裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);//输出图片大小
            intent.putExtra("outputY", 150);
            //设置是否缩放
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);//不直接返回数据

            if (imageUri != null) {
                intent.setDataAndType(imageUri, "image/*");
            }
            if (outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

            }

            intent.putExtra("noFaceDetection", true);// no face detection,
            //很多手机设置outputFormat时不起作用，只能在裁剪完以后再将其转化为jpg
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * PHOTO_CROP and CAPTURE_CROP are request codes for the gallery picker and the camera. They
     * are declared here but used as case labels in onActivityResult.
     */
    private final int PHOTO_CROP = 1;
    private final int CAPTURE_CROP = 2;
    /**
     * Points to the output file of the pending crop. CutForPhoto or CutForCamera sets it, and
     * request 3 reads it to load the cropped image.
     */
    Uri mCutUri = null;
}
