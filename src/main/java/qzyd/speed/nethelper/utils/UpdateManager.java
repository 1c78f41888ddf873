package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.dialog.NewUpdateDialog;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Check_Version_Response;
import qzyd.speed.nethelper.service.UpdateService;

/**
 * 检查新版本：有新版本时弹出更新提示，确认后由 UpdateService 下载安装包
 */
public class UpdateManager {

    private NewUpdateDialog updateDialog;

    /**
     * @param showResult true 时（用户手动检查）没有新版本或检查失败也给出提示
     */
    public void checkAppUpdate(final Context context, final boolean showResult) {
        NetmonitorManager.checkVersion(CommhelperUtil.getVersionName(context),
                new RestCallBackLLms<Check_Version_Response>() {
                    @Override
                    public void success(Check_Version_Response response) {
                        if (response.isSuccess() && response.newVersion) {
                            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                showUpdateDialog((Activity) context, response);
                            }
                        } else if (showResult) {
                            if (response.isSuccess()) {
                                ToastUtils.showToastShort(context, "当前已是最新版本");
                            } else {
                                ToastUtils.showToastShort(context, response.returnInfo);
                            }
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        if (showResult) {
                            ConnectNetErrorShow.showErrorMsg(error);
                        }
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final Check_Version_Response response) {
        dismissDialog();
        updateDialog = new NewUpdateDialog(activity);
        updateDialog.setTitleText("发现新版本" + (TextUtils.isEmpty(response.versionName) ? "" : " V" + response.versionName));
        updateDialog.setMessage(TextUtils.isEmpty(response.updateLog) ? "" : response.updateLog);
        updateDialog.setShowBtn();
        updateDialog.setBtnRight("立即更新");
        updateDialog.setBtnRightOnClick(new NewUpdateDialog.OnClickListener() {
            @Override
            public void onClick(NewUpdateDialog dialog, int which) {
                Intent intent = new Intent(App.context, UpdateService.class);
                intent.putExtra("url", response.downloadUrl);
                App.context.startService(intent);
            }
        });
        if (response.forceUpdate == 1) {
            // 强制更新：只能更新
            updateDialog.setCancelable(false);
        } else {
            updateDialog.setClose();
            updateDialog.setCloseOnClick(new NewUpdateDialog.OnClickListener() {
                @Override
                public void onClick(NewUpdateDialog dialog, int which) {
                }
            });
        }
        updateDialog.show();
    }

    public void dismissDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;
    }
}
