/*
 * Shows the result of a contact backup or restore and records it as a history row. onCreate first
 * binds the views through initView. It then reads a ContentValues parcelable under the key
 * "LLMS_DATA" that carries mode, status, isMerge and the change counts. Mode 2 is shown as a
 * restore into the phone and uses the loc* counts; every other mode is shown as a backup to the
 * cloud and uses the server* counts. The same values fill a BackUpInfo, which is stored through
 * BackUpDBSecret.
 */
package qzyd.speed.nethelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.beans.BackUpInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.database.BackUpDBSecret;

public class ContactBackupResultActivity extends BaseActivity {

    private Context mContext;
    private ImageView statucIcon;
    private TextView statucMsg;
    private TextView statucAdd;
    private TextView statucUpdate;
    private TextView statucDelete;
    private TextView backupType;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_backup_result);
        mContext = this;

        //初始化控件
        initView();
        //接收数据
        Intent intent = getIntent();
        Parcelable parcelableExtra = intent.getParcelableExtra("LLMS_DATA");
        // If the extra is absent or is not a ContentValues, the layout keeps its defaults and no
        // row is stored; initView has already run, so the views written below exist.
        if (parcelableExtra instanceof ContentValues) {
            ContentValues values = (ContentValues) parcelableExtra;
            // These three values are unboxed in the if tests below, so the sender must put mode,
            // status and isMerge. The count keys are only concatenated or converted to text, so a
            // missing count shows as "null 条".
            Integer mode = (Integer) values.get("mode");
            Boolean status = (Boolean) values.get("status");
            Boolean isMerge = (Boolean) values.get("isMerge");

            BackUpInfo backUpInfo = new BackUpInfo();
            backUpInfo.backMode = mode;

            // On success, the icon, headline and target label follow the mode, and the three
            // counters show added, replaced and deleted entries with the unit 条. On failure, only
            // the icon and an error line change, and the counters stay as laid out.
            if (status) {
                statucIcon.setImageResource(R.drawable.back_success);
                if (mode == 2) {
                    statucMsg.setText("恢复成功");
                    Object locadd = values.get("locadd");
                    Object locreplace = values.get("locreplace");
                    Object locdelete = values.get("locdelete");
                    statucAdd.setText(locadd + " 条");
                    statucUpdate.setText(locreplace + " 条");
                    statucDelete.setText(locdelete + " 条");
                    backupType.setText("手机通讯录");
                } else {
                    statucMsg.setText("备份成功");
                    Object serverAddIds = values.get("serverAddIds");
                    Object serverUpdateIds = values.get("serverUpdateIds");
                    Object serverDeleteIds = values.get("serverDeleteIds");

                    backupType.setText("云端通讯录");
                    statucAdd.setText(serverAddIds + " 条");
                    statucUpdate.setText(serverUpdateIds + " 条");
                    statucDelete.setText(serverDeleteIds + " 条");
                }
            } else {
                statucIcon.setImageResource(R.drawable.back_lost);
                if (mode == 2) {
                    statucMsg.setText("通讯录恢复失败，请稍候重试！");
                } else {
                    statucMsg.setText("通讯录备份失败，请稍候重试！");
                }
            }
            // backStatus encodes the outcome and the merge flag together: success with merge is 1,
            // success without merge is 3, failure with merge is 2, and failure without merge is 4.
            // For example, status=false and isMerge=false stores 4.
            if (status) {
                backUpInfo.backStatus = 1;
                if (isMerge) {
                    backUpInfo.backStatus = 1;
                } else {
                    backUpInfo.backStatus = 3;
                }
            } else {
                backUpInfo.backStatus = 2;
                if (isMerge) {
                    backUpInfo.backStatus = 2;
                } else {
                    backUpInfo.backStatus = 4;
                }
            }
            // The stored counts come from the same keys as the displayed ones. String.valueOf
            // turns a missing key into the text "null" rather than failing.
            if (mode == 2) {
                Object locadd = values.get("locadd");
                Object locreplace = values.get("locreplace");
                Object locdelete = values.get("locdelete");
                backUpInfo.addNum = String.valueOf(locadd);
                backUpInfo.updateNum = String.valueOf(locreplace);
                backUpInfo.delNum = String.valueOf(locdelete);
            } else {
                Object serverAddIds = values.get("serverAddIds");
                Object serverUpdateIds = values.get("serverUpdateIds");
                Object serverDeleteIds = values.get("serverDeleteIds");
                backUpInfo.addNum = String.valueOf(serverAddIds);
                backUpInfo.updateNum = String.valueOf(serverUpdateIds);
                backUpInfo.delNum = String.valueOf(serverDeleteIds);
            }
            // The time is epoch milliseconds as a string, taken when this screen is built rather
            // than when the sync ran.
            backUpInfo.backTime = String.valueOf(System.currentTimeMillis());
            // A row is written when onCreate first receives the extra (not on recreation),
            // whether the operation succeeded or failed.
            if (savedInstanceState == null) {
                BackUpDBSecret.getInstance().insertContactBackUpInfo(backUpInfo);
            }
        }
    }

    private RelativeLayout rl_top;

    /**
     * Looks up the result views and sets the title bar. The back button and the confirm button
     * both just finish the activity.
     */
    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        //返回
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitleNameByString("同步结果");
        setRightButtonGone();

        statucMsg = (TextView) findViewById(R.id.statucMsg);
        statucAdd = (TextView) findViewById(R.id.statucAdd);
        statucUpdate = (TextView) findViewById(R.id.statucUpdate);
        statucDelete = (TextView) findViewById(R.id.statucDelete);
        backupType = (TextView) findViewById(R.id.backupType);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        statucIcon = (ImageView) findViewById(R.id.statucIcon);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
