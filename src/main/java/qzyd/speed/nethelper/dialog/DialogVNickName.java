/*
 * Shows a full-width bottom dialog where the user edits one family member's name. The constructor
 * inflates the view and wires the buttons and a text watcher that shows a length tip as the user
 * types. On confirm the text is checked for emptiness, length and listed special characters. A
 * valid name is sent through NetmonitorManager, with a loading dialog shown until the request
 * calls back. Success posts a MessageEvent on the default EventBus.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.bmsh.eventbus.MessageEvent;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.AddFamilyMember;
import qzyd.speed.nethelper.https.response.FamilyInfo;
import qzyd.speed.nethelper.https.response.FamilyMembers;
import qzyd.speed.nethelper.https.response.Get_FamilyAddResponse;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 弹出一个自定义底部对话框,用于修改成员昵称.
 */


public class DialogVNickName implements View.OnClickListener{

    private Context mContext;
    /**
     * The wrapped dialog holds the inflated view; all window settings go through it.
     */
    private Dialog dialog;
    private View view;
    private TextView wheelTitle;

    private EditText nick_name_et;
    private TextView nick_name_tip;

    private TextView tv_cancl;
    private TextView tv_sure;

    private FamilyInfo familyInfo;

    private LoadingProgressDialog loadingProgressDialog;
    private FamilyMembers familyMembers;

    /**
     * Both objects are read only on confirm, for the account, deal id and member number.
     */
    public DialogVNickName(Context context, FamilyInfo familyInfo, FamilyMembers familyMembers) {
        mContext = context;
        this.familyInfo = familyInfo;
        loadingProgressDialog = new LoadingProgressDialog(context);
        this.familyMembers = familyMembers;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_v_nick_name, null);
        // The dialog is built with the R.style.dialog_layout_buttom theme, and its window is
        // pinned to the bottom of the screen.
        dialog = new Dialog(context, R.style.dialog_layout_buttom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);


        tv_cancl = (TextView) view.findViewById(R.id.tv_cancl);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        wheelTitle = (TextView) view.findViewById(R.id.wheelTitle);
        nick_name_tip = (TextView) view.findViewById(R.id.nick_name_tip);
        nick_name_et = (EditText) view.findViewById(R.id.nick_name_et);

        tv_cancl.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        nick_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts characters after trimming, e.g. "  张三  " counts as 2. The tip only warns;
                // typing is not blocked.
                String s1 = s.toString().trim();
                if (s1.length() > 5){
                    nick_name_tip.setText("请最多输入5个汉字");
                } else {
                    nick_name_tip.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setWheelTitle(String title) {
        wheelTitle.setText(title);
    }

    public void setSysAlert() {
        // Changes the window type of the dialog; this must happen before show to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        else
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void setCancelableOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    public void show() {

        // The content view and full width are set on every show, and the height follows the
        // content.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        // Safe to call when not showing; both the cancel button and the request callbacks rely on
        // this.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    /**
     * 校验昵称是否合法
     */
    private boolean canNickName() {
        // Checks run in order and stop at the first failure: empty input gets a toast, too long or
        // special characters get the inline tip. Only a name that passes all three returns true.
        boolean flags = false;
        if (TextUtils.isEmpty(nick_name_et.getText().toString().trim())){
            ToastUtils.showToastLong("请输入名称");
        } else if (nick_name_et.getText().toString().trim().length() > 5){
            nick_name_tip.setText("请最多输入5个汉字");
        } else if (compileExChar(nick_name_et.getText().toString())) {
            nick_name_tip.setText("请勿输入特殊字符");
        } else {
            flags = true;
        }
        return flags;
    }

        /**
         * 检查字符串中是否包含特殊字符
         * @param str：字符串
         * @return true:包含特殊字符
         * false:不包含
         */
        private boolean compileExChar(String str){
            // One character class listing ASCII and full-width punctuation; letters, digits,
            // Chinese characters and spaces are not in it.
            String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

            Pattern pattern = Pattern.compile(limitEx);
            Matcher m = pattern.matcher(str);
            // find matches any one occurrence, so there is no need to match the whole string.
            return m.find();
        }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_cancl:
                dismiss();
                break;
            case R.id.tv_sure:
                if (canNickName()){
                    // Shown before the request; both callbacks close it.
                    loadingProgressDialog.show();
                    ArrayList<AddFamilyMember> members = new ArrayList<>();
                    AddFamilyMember add = new AddFamilyMember();
                    // The list carries one entry for this member.
                    add.inure_type = 1;
                    // The trimmed name is sent, and emptiness and length were checked on the
                    // trimmed text.
                    add.member_name = nick_name_et.getText().toString().trim();
                    // The member is identified by the number of the FamilyMembers passed in; only
                    // the name comes from the input.
                    add.msisdn = familyMembers.msisdn;
                    members.add(add);

                    // The account and deal id come from familyInfo.
                    NetmonitorManager.manageFamilyMember(0,2,familyInfo.familyAccount,members,familyInfo.base_deal_id,
                            new RestCallBackLLms<Get_FamilyAddResponse>() {
                        @Override
                        public void success(Get_FamilyAddResponse vo) {
                            loadingProgressDialog.dismiss();
                            ToastUtils.showToastLong("修改成功");
                            dismiss();
                            // The event is posted after the dialog is closed.
                            EventBus.getDefault().post(new MessageEvent("1"));
                        }

                        @Override
                        public void failure(RestError e) {
                            loadingProgressDialog.dismiss();
                            // On failure the dialog is closed too, and the error's msg is shown as
                            // a toast.
                            dismiss();
                            ToastUtils.showToastLong(e.msg);
                        }
                    });
                }
                break;
        }
    }
}
