/*
 * Requests a set of permissions through Permissions4M and reports the outcome to subclasses,
 * mapping each request code to its permission string. When the library reports a grant, SMS,
 * contacts and phone identity are verified by actually querying the provider or telephony service,
 * so a reported grant that cannot read is handled as a denial. For SMS and contacts, a reported
 * denial that can read is handled as a grant. Grants accumulate per request, and
 * onPermissionsGranted fires once their count equals the number of distinct codes requested; each
 * denial is recorded and passed to onPermissionDenied. When the library asks to open a settings
 * page, a dialog lists the recorded denied names first.
 */
package com.cmic.aisms.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmic.aisms.R;
import com.cmic.aisms.sms.SmsQueryUtil;
import com.cmic.aisms.utils.PermissionSettingsHelper;
import com.joker.api.Permissions4M;
import com.joker.api.support.PermissionsPageManager;
import com.joker.api.wrapper.ListenerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 权限处理基类
 */
public abstract class ASPermissionActivity extends ASBaseActivity {

    //短信所需权限
    protected static final String[] SMS_PERMISSIONS = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.RECEIVE_MMS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    //权限映射，与 SMS_PERMISSIONS 一一对应
    protected static final int[] PERMISSION_CODES = new int[]{1, 2, 3, 4, 6, 7};
    /**
     * Id of the latest request, passed back unchanged to both subclass callbacks.
     */
    private int requestId;

    /**
     * Rebuilt for each request; its size is the number of grants needed before
     * onPermissionsGranted fires, so a code repeated in permissionCodes counts once and keeps only
     * its last permission.
     */
    private HashMap<Integer, String> codeToPermission = new HashMap<>();
    /**
     * grantedPermissions is reset by each new request; deniedPermissions is not, and only
     * clearDeniedPermissions empties it.
     */
    private List<String> grantedPermissions = new ArrayList<>();
    /**
     * Being a list, it holds one entry per recorded denial, so a permission denied in several
     * requests appears several times.
     */
    private List<String> deniedPermissions = new ArrayList<>();
    //给用户的提示用的权限名称，避免添加重复权限名称
    private HashSet<String> deniedPermissionNames = new HashSet<>();

    /**
     * Called once for each denial recorded, with that code and its permission string.
     */
    protected abstract void onPermissionDenied(int requestId, int requestCode, String requestPermission);

    /**
     * Called when the granted count reaches the requested count; requestCode is the code whose
     * grant completed the set.
     */
    protected abstract void onPermissionsGranted(int requestId, int requestCode, List<String> permissions);

    /**
     * 调用 {@link #requestPermissionsInternal(int, boolean, String[], int[])}
     *
     * @param requestId       请求权限码
     * @param permissions     一个或多个权限。
     * @param permissionCodes 权限对应的code 和 permission 一一对应
     */
    protected void checkAndRequestPermissions(int requestId, @NonNull String[] permissions, @NonNull int[] permissionCodes) {
        requestPermissionsInternal(requestId, true, permissions, permissionCodes);

    }

    /**
     * 将权限请求结果交给 Permissions4M 处理
     *
     * @param requestCode  请求的权限码
     * @param permissions  请求的权限列表
     * @param grantResults keep one by one order with permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 添加以下代码才会走权限回调
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Results for request code 3020 from the settings pages get no handling here beyond super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param requestId
     * @param requestUnderM
     * @param permissions
     * @param permissionCodes
     */
    protected void requestPermissionsInternal(int requestId,
                                            boolean requestUnderM,
                                            @NonNull String[] permissions,
                                            @NonNull int[] permissionCodes) {
        //1 检测权限的个数是否匹配
        if (permissionCodes.length != permissions.length) {
            // Mismatched lengths end the call silently, with no request and no callback.
            return;
        }
        this.requestId = requestId;
        codeToPermission.clear();
        // A new list rather than clear(), so a list already handed to onPermissionsGranted is not
        // emptied by the next request.
        grantedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            codeToPermission.put(permissionCodes[i], permissions[i]);
        }
        // Results come back through permissionListener, and the settings-page prompt through
        // permissionPageListener.
        Permissions4M.get(this)
                .requestPermissions(permissions)
                .requestCodes(permissionCodes)
                .requestPageType(0)
                .requestListener(permissionListener)
                .requestPage(permissionPageListener)
                .requestUnderM(requestUnderM) // true request under M
                .request();
    }

    /**
     * 权限请求结果回调
     * 【此回调可能是三种结果】
     * 1. allow 答应权限
     * 2. deny  拒绝权限
     * 3. rationale 审核权限
     */
    private ListenerWrapper.PermissionRequestListener permissionListener = new ListenerWrapper.PermissionRequestListener() {

        @Override
        public void permissionGranted(int requestCode) {
            // The read checks run only when checkSelfPermission also reports the permission
            // granted; a code other than 2, 1 or 7, or a permission the system does not report as
            // granted, falls through to the plain grant at the end.
            String requestPermission = codeToPermission.get(requestCode);
            // 先判断权限是否获得
            if (isPermissionGranted(requestPermission)) {
                // 再检测一层
                //读取短信
                if (requestCode == 2) {
                    if (canReadSms()) {
                        grantedPermissions.add(requestPermission);
                        if (grantedPermissions.size() == codeToPermission.size()) {
                            ASPermissionActivity.this.onPermissionsGranted(requestId, requestCode, grantedPermissions);
                        }
                    } else {
                        deniedPermissions.add(requestPermission);
                        // Codes index R.array.as_init_permission directly, so that array needs an
                        // entry at every code used, up to index 7 for the codes in
                        // PERMISSION_CODES.
                        deniedPermissionNames.add(getResources().getStringArray(R.array.as_init_permission)[requestCode]);
                        ASPermissionActivity.this.onPermissionDenied(requestId, requestCode, requestPermission);
                    }
                    return;
                } else if (requestCode == 1) {//读取通讯录
                    if (getContactCount() >= 0) {
                        grantedPermissions.add(requestPermission);
                        if (grantedPermissions.size() == codeToPermission.size()) {
                            ASPermissionActivity.this.onPermissionsGranted(requestId, requestCode, grantedPermissions);
                        }
                    } else {
                        deniedPermissions.add(requestPermission);
                        deniedPermissionNames.add(getResources().getStringArray(R.array.as_init_permission)[requestCode]);
                        ASPermissionActivity.this.onPermissionDenied(requestId, requestCode, requestPermission);
                    }
                    return;
                } else if (requestCode == 7) {
                    //设备信息与识别
                    if (hasPhoneIdentity()) {
                        grantedPermissions.add(requestPermission);
                        if (grantedPermissions.size() == codeToPermission.size()) {
                            ASPermissionActivity.this.onPermissionsGranted(requestId, requestCode, grantedPermissions);
                        }
                    } else {
                        deniedPermissions.add(requestPermission);
                        deniedPermissionNames.add(getResources().getStringArray(R.array.as_init_permission)[requestCode]);
                        ASPermissionActivity.this.onPermissionDenied(requestId, requestCode, requestPermission);
                    }
                    return;
                }
            }

            // 其余情况按已授权处理
            grantedPermissions.add(codeToPermission.get(requestCode));
            // Example: a request for codes 3 and 4 (two map entries) fires onPermissionsGranted on
            // the second grant, with that grant's code and both permissions. A code that was
            // denied or got only a rationale keeps the count short, so the callback does not fire
            // for that request.
            if (grantedPermissions.size() == codeToPermission.size()) {
                ASPermissionActivity.this.onPermissionsGranted(requestId, requestCode, grantedPermissions);
            }

        }

        @Override
        public void permissionDenied(int requestCode) {
            String deniedPermission = codeToPermission.get(requestCode);
            // A denial is handled as a grant when the permission is granted and
            // reading SMS (2) or contacts (1) works. Code 7 is never rechecked here.
            if (isPermissionGranted(deniedPermission)) {
                // 权限已授予时再确认是否真的可以读取，可以读取则不按拒绝处理
                if (requestCode == 2) {
                    if (canReadSms()) {
                        // Going through permissionGranted runs the same read check again before
                        // the grant is counted.
                        permissionGranted(requestCode);
                        return;
                    }
                } else if (requestCode == 1) {//读取通讯录
                    if (getContactCount() >= 0) {
                        permissionGranted(requestCode);
                        return;
                    }
                }
            }
            // Names go into a set so that repeated denials list each name only once in the
            // settings dialog.
            deniedPermissions.add(deniedPermission);
            deniedPermissionNames.add(getResources().getStringArray(R.array.as_init_permission)[requestCode]);
            ASPermissionActivity.this.onPermissionDenied(requestId, requestCode, deniedPermission);
        }

        // A rationale result is neither counted as granted nor recorded as denied.
        @Override
        public void permissionRationale(int requestCode) {
        }
    };

    /**
     * 需要进入设置页开启权限时的回调，弹窗提示缺少的权限
     */
    private ListenerWrapper.PermissionPageListener permissionPageListener = new ListenerWrapper.PermissionPageListener() {
        @Override
        public void pageIntent(int requestCode, Intent pageIntent) {
            // Builds a numbered list from the denied names, starting at 1 and formatting each with
            // as_tips_no_permission_item, then wraps it in as_tips_no_permission; the order
            // follows HashSet iteration, not denial order. Example: two names give items 1 and 2.
            StringBuffer permissionName = new StringBuffer();
            int indexName = 1;
            for (String str : getDeniedPermissionNames()) {
                permissionName.append(String.format(getString(R.string.as_tips_no_permission_item), indexName, str));
                indexName++;
            }
            String alert = String.format(getString(R.string.as_tips_no_permission), permissionName.toString());
            //提示信息
            showConfirmDialog(alert, getString(R.string.as_txt_confirm), new DialogInterface.OnClickListener() {
                // A custom settings screen is preferred when PermissionSettingsHelper reports one;
                // otherwise the library's page intent is started with request code 3020, the same
                // code openAppSettings uses.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳转系统权限设置页
                    if (PermissionSettingsHelper.hasCustomSettings()) {
                        PermissionSettingsHelper.openCustomSettings(ASPermissionActivity.this);
                    } else {
                        launchActivityForResult(pageIntent, 3020);
                    }
                }
            }, null);
        }
    };

    /**
     * 使用系统方式进行权限的跳转
     */
    public void openAppSettings() {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 3020);
    }

    /**
     * Readable means the conversations query returned a cursor; a null result gives false, and the
     * cursor is closed right after counting.
     */
    private boolean canReadSms() {
        Cursor cursor = getApplicationContext().getContentResolver().query(SmsQueryUtil.CONVERSATIONS_SIMPLE_URI, SmsQueryUtil.CONVERSATION_PROJECTION, null, null, null);
        boolean readable = cursor != null && cursor.getCount() >= 0;
        if (cursor != null) {
            cursor.close();
        }
        return readable;
    }

    /**
     * 获取联系人个数
     *
     * @return 联系人个数，无法查询时为-1
     */
    private int getContactCount() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // -1 marks a null query result, which callers treat as unreadable; 0 contacts still counts
        // as readable.
        int num = -1;
        if (cursor != null) {
            num = cursor.getCount();
            cursor.close();
        }
        return num;
    }


    /**
     * 判断设备识别码是否可以读取
     */
    private boolean hasPhoneIdentity() {
        // Which identifier must be non-empty depends on the device vendor that
        // PermissionsPageManager detects: for some only the subscriber ID, for others only the
        // device ID, and by default either one.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (PermissionsPageManager.isMEIZU()) {
            return !TextUtils.isEmpty(manager.getSubscriberId());
        } else if (PermissionsPageManager.isXIAOMI() || PermissionsPageManager.isOPPO()) {
            return !TextUtils.isEmpty(manager.getDeviceId());
        } else {
            return !TextUtils.isEmpty(manager.getDeviceId()) || !TextUtils.isEmpty(manager.getSubscriberId());
        }
    }

    /**
     * 通用检测权限方法
     *
     * @param permission 权限名
     * @return true表示拥有此权限 false表示没有授予权限
     */
    public boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测所有权限
     *
     * @param permissions 所有所需权限
     */
    public boolean hasAllPermissions(String[] permissions) {
        // Every listed permission must be granted, and then the SMS, contact and identity read
        // checks must also pass even if the array leaves those permissions out; an empty array
        // still runs the three checks.
        for (String permission : permissions) {
            if (!(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        if (canReadSms() && getContactCount() >= 0 && hasPhoneIdentity()) {
            return true;
        } else {
            return false;
        }
    }

    public List<String> getDeniedPermissions() {
        // Returns the live list, so callers see later additions and the effect of
        // clearDeniedPermissions.
        return deniedPermissions;
    }

    // 给用户的提示用的权限名称，避免添加重复权限名称
    public HashSet<String> getDeniedPermissionNames() {
        return deniedPermissionNames;
    }

    /**
     * 删除权限
     */
    public void clearDeniedPermissions() {
        // Empties both denied collections, so the next settings dialog lists only denials recorded
        // afterwards.
        deniedPermissions.clear();
        deniedPermissionNames.clear();
    }
}
