/*
 * Presents a bottom-anchored dialog that collects a call-forwarding number, and optionally a
 * password, then reports the result as a TransferSet to an OnSettingConfirmListener. The
 * constructor inflates the layout and chooses the visible sections from the setting class and the
 * password flag. The user either types on the in-layout KeyboardLayout or picks a number through
 * DialogFullScreen and DialogManuallyAddNumber, whose choice is written into et_transfer. The
 * confirm button, or finishing the password, reaches onFinish, which dismisses and builds the
 * TransferSet. manuallyAddList and allNumberList are shared by the picker callbacks and by the
 * duplicate check in isRightNumber.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.TransferSet;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.KeyboardLayout;
import qzyd.speed.nethelper.widget.PayPwdEditText;

public class DialogTransferSet implements View.OnClickListener,View.OnTouchListener,PayPwdEditText.OnTextFinishListener {

    private static final String TAG = "DialogTransferSetting";

    /**
     * Setting-class values passed to the constructor; only REMIND is compared in this code, so any
     * other value, VOICE included, shows the number input and keyboard.
     */
    public static int VOICE = 0;
    public static int REMIND = 1;

    private Context mContext;

    private Dialog dialog;
    private View view;

    private TextView tv_open_hint;
    private LinearLayout ll_transfer;
    private EditText et_transfer;
    private Button btn_confirm;

    private LinearLayout ll_password;
    private PayPwdEditText ppet_password;
    private TextView tv_forget;

    private KeyboardLayout kl_input;

    /**
     * mSettingClass picks the layout and switches validation off for REMIND; mTransferType stays 0
     * until setFunction stores it and is copied into the TransferSet in onFinish.
     */
    private int mSettingClass;
    private int mTransferType;
    private boolean bNeedPassword;

    public DialogTransferSet(Context context, int setting_class, boolean need_password){

        mContext = context;
        mSettingClass = setting_class;
        bNeedPassword = need_password;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_transfer_setting, null);
        dialog = new Dialog(context, R.style.dialog_layout_buttom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        tv_open_hint = (TextView) view.findViewById(R.id.tv_open_hint);
        ll_transfer = (LinearLayout) view.findViewById(R.id.ll_transfer);
        et_transfer = (EditText) view.findViewById(R.id.et_transfer);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        ll_password = (LinearLayout) view.findViewById(R.id.ll_password);
        ppet_password = (PayPwdEditText) view.findViewById(R.id.ppet_password);
        tv_forget = (TextView) view.findViewById(R.id.tv_forget);
        kl_input = (KeyboardLayout) view.findViewById(R.id.kl_input);

        SpannableString spanText = new SpannableString(tv_forget.getText());
        // The underline ends at length - 1, so it covers every character except the last; for a
        // five-character label only the first four are underlined.
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_forget.setText(spanText);

        // The system keyboard is kept from appearing for the number field, so typing arrives only
        // through kl_input.
        disableShowSoftInput(et_transfer);

        // REMIND hides the number row and keypad; isRightNumber then returns true at once, so
        // confirming passes whatever et_transfer holds, normally empty.
        if(mSettingClass == REMIND){
            ll_transfer.setVisibility(View.GONE);
            kl_input.setVisibility(View.GONE);
        }else{
            ll_transfer.setVisibility(View.VISIBLE);
            kl_input.setVisibility(View.VISIBLE);
            et_transfer.requestFocus();
            et_transfer.requestFocusFromTouch();
            et_transfer.setOnTouchListener(this);
            // kl_input starts out writing into the number field; onTouch later moves it between
            // this field and the password's inner EditText.
            kl_input.setInputWidget(et_transfer);
        }

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_contanct).setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        ppet_password.setOnTouchListener(this);
        ppet_password.setOnTextFinishListener(this);

        // With a password required, the confirm button is hidden and entering the password becomes
        // the only confirm path, through onFinish as the OnTextFinishListener.
        if (bNeedPassword){
            btn_confirm.setVisibility(View.GONE);
            ll_password.setVisibility(View.VISIBLE);
            ppet_password.initStyle(-1, 6, 1f,
                    mContext.getResources().getColor(R.color.c_gray),
                    mContext.getResources().getColor(R.color.t_black_light), 18);
        }
    }

    // Keeps the system soft keyboard hidden; input comes from the custom KeyboardLayout
    private void disableShowSoftInput(EditText et) {

        // API 10 and older get TYPE_NULL; newer versions try two method names by reflection in
        // separate try blocks, so a missing method only prints a stack trace and the other attempt
        // still runs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

            et.setInputType(InputType.TYPE_NULL);

        } else {

            Class<EditText> cls = EditText.class;

            try {

                Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);

                method.setAccessible(true);

                method.invoke(et, false);

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {

                Method method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);

                method.setAccessible(true);

                method.invoke(et, false);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touches move the keypad target between the number field and the password; the switch to
        // the password happens only when the number passes isRightNumber, otherwise a toast is
        // shown and the keypad stays on the number.
        if(v.getId() == R.id.et_transfer){

            Log.d(TAG, "onTouch et_transfer");

            et_transfer.setCursorVisible(true);
            kl_input.setInputWidget(et_transfer);
            ppet_password.resetCursorVisible(false);

        }else if(v.getId() == R.id.ppet_password){

            Log.d(TAG, "onTouch ppet_password");

            if(isRightNumber(et_transfer.getText().toString())){

                et_transfer.setCursorVisible(false);
                et_transfer.clearFocus();
                kl_input.setInputWidget(ppet_password.getEditText());
                ppet_password.resetCursorVisible(true);
            }else {

                ToastUtils.showToastShort(mContext,"请输入正确的手机号码");
            }
        }

        // Returning false leaves the event unconsumed, so the views still handle focus and cursor
        // placement themselves.
        return false;
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.iv_close){

            dismiss();

        }else if(v.getId() == R.id.iv_contanct){

            // Opens the contact picker, limited to a single number, whose next button fills
            // et_transfer.
            opendialogFullScreen("呼转号码");

        }else if(v.getId() == R.id.btn_confirm){

            // Without a password this is the confirm path; onFinish gets an empty string as the
            // password, and an invalid number shows isRightNumber's toast and keeps the dialog
            // open.
            if(isRightNumber(et_transfer.getText().toString())){
                onFinish("");
            }

        }else if(v.getId() == R.id.tv_forget){

            Intent intent = new Intent();
            intent.setClass(mContext, PasswordActivity.class);
            // The extra "position" = 1 is handed to PasswordActivity, which reads it.
            intent.putExtra("position", 1);
            mContext.startActivity(intent);
        }
    }

    /**
     * Stores the transfer type used later by onFinish and builds the hint by formatting the
     * function text into transfer_setting_open, then appending setting_delay_hint.
     */
    public void setFunction(int transfer_type, String function){

        mTransferType = transfer_type;

        String hint = mContext.getString(R.string.transfer_setting_open, function)
                + mContext.getString(R.string.setting_delay_hint);

        tv_open_hint.setText(hint);
    }

    private DialogFullScreen dialogFullScreen;
    /**
     * Builds the picker once and reuses it until dismiss() clears the reference; maxPeople of 1
     * sets both the selection limit and the number formatted into the hint, and the hint is reset
     * on every open.
     */
    private void opendialogFullScreen(String dialogTitle) {
        int maxPeople = 1;
        if (dialogFullScreen == null) {
            dialogFullScreen = new DialogFullScreen(mContext);
            dialogFullScreen.setICustomCallBack(callBackListener);
            dialogFullScreen.listCleans();
            dialogFullScreen.initInputHint();
            dialogFullScreen.setNextBtnListener(nextBtnClick);
            dialogFullScreen.setAddNumber(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showManualAdd();
                }
            });
            dialogFullScreen.setDialogTitle(dialogTitle);
            dialogFullScreen.setMaxMinSelectPeople(1, maxPeople);
            dialogFullScreen.setSelectOwnHint(mContext.getString(R.string.addressList_flow_failed));
            dialogFullScreen.setCloseBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogFullScreen.dismiss();
                    dialogFullScreen.listCleans();
                }
            });
            // Closing the picker empties both shared lists and resets the selected count, so stale
            // manual entries cannot affect a later duplicate check.
            dialogFullScreen.setOnDismissListener(new ICallBackListener() {
                @Override
                public void doWork(int flag, Object object) {
                    manuallyAddList.clear();
                    allNumberList.clear();
                    dialogFullScreen.listCleans();
                    dialogFullScreen.setSelectFriendNum(0);
                }
            });
            String string = String.format(mContext.getResources().getString(R.string.addressList_cast_only_fj), maxPeople);
            dialogFullScreen.setHint(TextStytleUtil.setTextStytle(string, maxPeople, ""));
        }
        dialogFullScreen.initInputHint();
        dialogFullScreen.show();
    }

    private ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object object) {

            // The picker reports its selected count as an Object that is cast to int, which needs
            // an Integer and would fail on null.
            int num = (int) object;
            dialogFullScreen.setSelectFriendNum(num);
        }
    };

    public DialogManuallyAddNumber dialogAddNumber;

    /**
     * allNumberList is rebuilt from the picker's selection plus manual entries before showing, so
     * the manual dialog and isRightNumber's duplicate check see the current set.
     */
    private void showManualAdd() {
        if (dialogAddNumber == null) {
            dialogAddNumber = new DialogManuallyAddNumber(mContext);
            dialogAddNumber.setBtnSure(nextBtnClick);
        }
        dialogAddNumber.setCancelableOnTouchOutside(false);
        allNumberList.clear();
        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
        allNumberList.addAll(manuallyAddList);
        dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
        dialogAddNumber.setBtnAdd(btnAddClick);
        dialogAddNumber.setDismissListener(disMiss);
        dialogAddNumber.setBtnSure(nextBtnClick);
        dialogAddNumber.show();
    }

    private DialogInterface.OnDismissListener disMiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // After the manual dialog closes, the picker's count becomes the size of the combined
            // list and its list is refreshed.
            dialogFullScreen.setSelectFriendNum(allNumberList.size());
            dialogFullScreen.updateList(false);
            if (dialogAddNumber != null) {
                dialogAddNumber.initInputHint();
            }
        }
    };
    private View.OnClickListener btnAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isRightNumber rejects empty, own, malformed and already-listed numbers before
            // anything is added.
            if (isRightNumber(dialogAddNumber.getEditTextName())) {
                dialogAddNumber.setDisappear();
                addManullyNumber();
            }
        }
    };

    private void addManullyNumber() {

        // The hint is computed before the list is cleared: with two numbers listed it shows "3".
        dialogAddNumber.setSelectCountHint("" + (allNumberList.size() + 1));
        allNumberList.clear();
        if (TextUtils.isEmpty(dialogAddNumber.getEditTextName())) {
            return;
        }

        // A typed number that matches a contact checks that contact rather than adding a manual
        // entry, so one number never appears twice; only unmatched numbers go into
        // manuallyAddList.
        for (int i = 0; i < dialogFullScreen.cotactNumber.size(); i++) {
            if (dialogFullScreen.cotactNumber.get(i).getNumber().equals(dialogAddNumber.getEditTextName())) {
                dialogFullScreen.cotactNumber.get(i).ischeck = true;
                allNumberList.addAll(dialogFullScreen.getAddrestNumber());
                allNumberList.addAll(manuallyAddList);
                dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
                dialogAddNumber.setEditTextNull();
                return;
            }
        }
        AddressListPhoneNo listPhoneNo = new AddressListPhoneNo();
        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
        listPhoneNo.setPhone_no(dialogAddNumber.getEditTextName());
        manuallyAddList.add(listPhoneNo);
        allNumberList.addAll(manuallyAddList);
        dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
        dialogAddNumber.setEditTextNull();
    }

    private List<AddressListPhoneNo> manuallyAddList = new ArrayList<>();
    private List<AddressListPhoneNo> allNumberList = new ArrayList<>();
    /**
     * Needs at least one number from the picker or manual list; the first picker selection wins
     * over manual entries, the cursor is moved to the end of the text, and both dialogs are
     * closed.
     */
    private View.OnClickListener nextBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            LogUtils.d(TAG, "dialogFullScreen.size=" + dialogFullScreen.getAddrestNumber().size());
            LogUtils.d(TAG, "manuallyAddList.size=" + manuallyAddList.size());

            if (dialogFullScreen.getAddrestNumber().size() + manuallyAddList.size() < 1) {
                ToastUtils.showToastLong(mContext, "请选择一个呼转号码");
            } else {

                if (dialogFullScreen.getAddrestNumber().size() > 0){

                    et_transfer.setText(dialogFullScreen.getAddrestNumber().get(0).getPhone_no());

                }else{

                    et_transfer.setText(manuallyAddList.get(0).getPhone_no());
                }

                et_transfer.setSelection(et_transfer.getText().length());

                if (dialogAddNumber != null){

                    dialogAddNumber.dismiss();
                }

                dialogFullScreen.dismiss();
            }
        }
    };

    /**
     * Checks run in order and each failure shows its own toast: REMIND bypass, empty, the login
     * number, an 11-character string beginning with "1", the DBFJMobileHelp check, and finally no
     * duplicate in allNumberList.
     */
    public boolean isRightNumber(String etNumber) {

        if (mSettingClass == REMIND){

            return true;
        }

        if (TextUtils.isEmpty(etNumber)) {

            ToastUtils.showToastLong(mContext, "号码不能为空");
            return false;
        }

        if (PhoneInfoUtils.getLoginPhoneNum(mContext).equals(etNumber)) {

            ToastUtils.showToastLong(mContext, "不能呼转给自己");
            return false;
        }

        // Only length and the first character are checked here, so "12345" fails at this step,
        // while an 11-character string beginning with "1" goes on to the database lookup.
        if (etNumber.length() == 11 && etNumber.startsWith("1")) {

            if (DBFJMobileHelp.getInstance().isMobile(etNumber)) {

                for (int i = 0; i < allNumberList.size(); i++) {

                    if (allNumberList.get(i).getPhone_no().equals(etNumber)) {

                        ToastUtils.showToastLong(mContext, "已经添加过了，无需重复添加");
                        return false;
                    }
                }

                return true;

            } else {

                ToastUtils.showToastLong(mContext, "请输入福建移动号码");
            }

        } else {
            ToastUtils.showToastLong(mContext, "请输入正确号码");
        }
        return false;
    }

    @Override
    public void onFinish(String password) {

        // The dialog is dismissed before the callback; et_transfer still keeps its text, so the
        // number can be read afterwards.
        dismiss();

        if (onSettingConfirmListener != null){

            TransferSet set = new TransferSet();
            // transfer_set and deal_type are always 1 here, and transfer_type comes from
            // setFunction; without a registered listener nothing is reported.
            set.transfer_set = 1;
            set.transfer_type = mTransferType;
            set.transfer_num = et_transfer.getText().toString();
            set.deal_type = 1;

            onSettingConfirmListener.onSettingConfirm(password, set);
        }
    }

    private OnSettingConfirmListener onSettingConfirmListener;

    public void setSettingConfirmListener(OnSettingConfirmListener listener){

        this.onSettingConfirmListener = listener;
    }

    public interface OnSettingConfirmListener{

        public void onSettingConfirm(String password, TransferSet transferSet);
    }

    public void show() {

        // The content view is set on every show, and the width is set to full screen with the
        // height wrapping the content.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss(){

        // Dropping the picker references makes the next open build new dialogs rather than reuse
        // the old selection state.
        dialogFullScreen = null;
        dialogAddNumber = null;

        if (dialog != null && dialog.isShowing()){

            dialog.dismiss();
        }
    }

    public boolean isShowing(){

        // Reports false when there is no dialog instead of throwing.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCancelable(boolean flag){

        dialog.setCancelable(flag);
    }
}
