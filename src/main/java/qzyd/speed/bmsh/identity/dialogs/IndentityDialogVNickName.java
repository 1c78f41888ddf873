/*
 * Shows a dialog anchored to the bottom of the screen, with a text field for a remark name plus a
 * title, cancel and confirm buttons. The constructor inflates the layout and wires both buttons to
 * onClick. It also adds a text watcher that shows a length warning while typing, then applies
 * fixed colours, sizes and hint text through setTextColorInit. Confirm runs canNickName, which
 * checks for empty input, a measured length over 16 and special characters in that order, and
 * shows a toast or tip text for the first failure. Cancel closes the dialog, and setSysAlert can
 * switch the window to an overlay type before show.
 */
package qzyd.speed.bmsh.identity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 描述   添加备注名字dialog<br>
 */

public class IndentityDialogVNickName implements View.OnClickListener {
    private TextView tv_cancl;
    private TextView wheelTitle;
    private TextView tv_sure;
    private TextView nick_name_tip;
    private EditText nick_name_et;
    private RelativeLayout relayout;

    private Context mContext;
    private View view;
    private Dialog dialog;

    private LoadingProgressDialog loadingProgressDialog;

    public IndentityDialogVNickName(Context context) {
        mContext = context;
        loadingProgressDialog = new LoadingProgressDialog(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_v_nick_name, null);
        dialog = new Dialog(context, R.style.dialog_layout_buttom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        tv_cancl = (TextView) view.findViewById(R.id.tv_cancl);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        wheelTitle = (TextView) view.findViewById(R.id.wheelTitle);
        nick_name_tip = (TextView) view.findViewById(R.id.nick_name_tip);
        nick_name_et = (EditText) view.findViewById(R.id.nick_name_et);
        relayout = (RelativeLayout) view.findViewById(R.id.relayout);

        tv_cancl.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        nick_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String t = s.toString().trim();
                // Length comes from FriendPhoneUtils.length on the trimmed text; anything over 16
                // shows the warning, and shortening the text clears it.
                if (FriendPhoneUtils.length(t) > 16) {
                    nick_name_tip.setText("请输入不超过8个字符(16个英文字符）");
                } else {
                    nick_name_tip.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setTextColorInit();

    }

    /**
     * Sets the styling in code rather than relying on the layout; setWheelTitle can replace the
     * title text afterwards.
     */
    private void setTextColorInit() {
        tv_cancl.setTextColor(Color.parseColor("#333333"));
        tv_cancl.setTextSize(16);
        wheelTitle.setTextColor(Color.parseColor("#333333"));
        wheelTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        wheelTitle.setTextSize(16);
        wheelTitle.setText("请输入备注名");
        tv_sure.setTextColor(Color.parseColor("#333333"));
        tv_sure.setTextSize(16);
        relayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        nick_name_et.setHint("*不超过8个字符(16个英文字符）");
        nick_name_et.setHintTextColor(Color.parseColor("#ffbbbbbb"));
    }

    public void setWheelTitle(String title) {
        wheelTitle.setText(title);
    }

    /**
     * Set the window type before show(), since it takes effect when the window is added. SDK 26
     * and up get TYPE_APPLICATION_OVERLAY, older versions get TYPE_SYSTEM_ALERT.
     */
    public void setSysAlert() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setCancelableOnTouchOutside(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
    }

    public void show() {
        // The content view and the full-width, wrap-height layout are applied on each show, on top
        // of the bottom gravity set in the constructor.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Skips the close when the dialog isn't showing, so repeated calls do nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancl:
                dismiss();
                break;
            case R.id.tv_sure:
                // Confirm only runs validation here; the dialog stays open, and any error appears
                // as a toast or tip text.
                if (canNickName()) {
                }

                break;
        }
    }

    /**
     * Returns true only when all three checks pass. The checks stop at the first failure, so only
     * one message shows at a time.
     */
    private boolean canNickName() {
        boolean flag = false;
        // Empty input gets a toast; the length and character failures write to nick_name_tip under
        // the field.
        if (TextUtils.isEmpty(nick_name_et.getText().toString())) {
            ToastUtils.showToastLong("请输入名称");
        } else if (FriendPhoneUtils.length(nick_name_et.getText().toString().trim()) > 16) {
            nick_name_tip.setText("请不超过8个字符(16个英文字符）");
        } else if (compileExChar(nick_name_et.getText().toString())) {
            nick_name_tip.setText("请勿输入特殊字符");
        } else {
            flag = true;
        }

        return flag;
    }

    private boolean compileExChar(String str) {
        // A character class of ASCII and full-width punctuation. find succeeds if any single
        // character of str is in the class, so "Tom!" returns true while "Tom_1" returns false.
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher m = pattern.matcher(str);
        return m.find();
    }

}
