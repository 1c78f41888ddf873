/*
 * Wraps a custom-styled Dialog around an inflated layout for picking contacts and typing a phone
 * number by hand. Callers build it, attach handlers for the sure and add buttons, pass the contact
 * lists through setListView and then call show. setSearchContactNumbers works only after
 * setListView, because that is where the adapter is created. The adapter reports selection changes
 * through callBackListener, which refreshes the selected-count hint, and the number field toggles
 * the soft input at 11 characters and hides it on dismiss.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.CommonDialogThreeArrayAdapter;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.widget.StepShowOnlyTextView;
import qzyd.speed.nethelper.widget.StepShowView;

public class DialogManuallyAddNumber {
    private Dialog dialog;
    private View view;
    private Context mContext;
    private ListView lv_Items;//存放item的列表
    private Button btnClose;// top--返回按钮
    private ImageButton ivBtnClean; // 手输入号码处--清空按钮
    private EditText etName; // 手输入号码处
    private TextView tvName; // 手输入号码处--相对etName
    private Button btnSure;//确定按钮

    private StepShowView stepHintLayout;
    private StepShowOnlyTextView stepHintOnlyTextLayout;

    private List<AddressListPhoneNo> items = new ArrayList<>();
    public CommonDialogThreeArrayAdapter arrayAdapter;
    private DialogFullScreen dialogFullScreen;
    private Button btnAdd;
    private int selectMode = 0;

    private TextView hint_select_count;//已选联系人个数提示

    /**
     * The adapter calls doWork with the new selected count. The object must be an Integer, since
     * it is unboxed to int here, and the flag is ignored.
     */
    ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object object) {
            int count = (int) object;
            setSelectCountHint(count + "");
        }
    };

    /**
     * Both constructors inflate the same layout and wire the same listeners; this one leaves
     * dialogFullScreen null until setFullDialog is called.
     */
    public DialogManuallyAddNumber(Context context) {
        mContext = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_manual_add_addresslist, null);
        dialog = new Dialog(context, R.style.zzCustomDialog);
        lv_Items = (ListView) view.findViewById(R.id.lv_addresslist);
        btnClose = (Button) view.findViewById(R.id.btnTitleRight);
        ivBtnClean = (ImageButton) view.findViewById(R.id.ivbtn_clean);
        etName = (EditText) view.findViewById(R.id.et_name);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        // Tapping the placeholder swaps it for the EditText, focuses the field and toggles the
        // soft input.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setVisibility(View.VISIBLE);
                etName.requestFocus();
                etName.setFocusable(true);
                tvName.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnAdd = (Button) view.findViewById(R.id.btn_add);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivBtnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
            }
        });

        // 11 is the length at which the watcher toggles the soft input.
        etName.addTextChangedListener(new MyTextWatcher(11));

        hint_select_count = (TextView) view.findViewById(R.id.hint_select_count);

        stepHintLayout = (StepShowView) view.findViewById(R.id.stepHintLayout);
        stepHintOnlyTextLayout = (StepShowOnlyTextView) view.findViewById(R.id.stepHintOnlyTextLayout);
    }

    /**
     * Same setup as the first constructor, plus the DialogFullScreen that setListView passes to
     * the adapter.
     */
    public DialogManuallyAddNumber(Context context, DialogFullScreen dialogFullScreen) {
        mContext = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_manual_add_addresslist, null);
        this.dialogFullScreen = dialogFullScreen;
        dialog = new Dialog(context, R.style.zzCustomDialog);
        lv_Items = (ListView) view.findViewById(R.id.lv_addresslist);
        btnClose = (Button) view.findViewById(R.id.btnTitleRight);
        ivBtnClean = (ImageButton) view.findViewById(R.id.ivbtn_clean);
        etName = (EditText) view.findViewById(R.id.et_name);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setVisibility(View.VISIBLE);
                etName.requestFocus();
                etName.setFocusable(true);
                tvName.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnAdd = (Button) view.findViewById(R.id.btn_add);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivBtnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
            }
        });

        etName.addTextChangedListener(new MyTextWatcher(11));

        hint_select_count = (TextView) view.findViewById(R.id.hint_select_count);

        stepHintLayout = (StepShowView) view.findViewById(R.id.stepHintLayout);
        stepHintOnlyTextLayout = (StepShowOnlyTextView) view.findViewById(R.id.stepHintOnlyTextLayout);

    }


    /**
     * Must be called before setListView to reach the adapter, because the adapter receives
     * dialogFullScreen only when it is created.
     */
    public void setFullDialog(DialogFullScreen dialogFullScreen) {
        this.dialogFullScreen = dialogFullScreen;
    }

    public void setContactSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    /**
     * Passes the count, the select_count_hint string and the litter_red colour to TextStytleUtil
     * and shows the result. Both setListView and the adapter callback call it.
     */
    public void setSelectCountHint(String count) {
        hint_select_count.setText(TextStytleUtil.setTextStytle(R.string.select_count_hint, count, R.color.litter_red));
    }

    public void initStepHintStr(String stepOneStr, String stepTwoStr, String stepThreeStr) {
        stepHintLayout.initStepHintStr(stepOneStr, stepTwoStr, stepThreeStr);
        stepHintLayout.setVisibility(View.VISIBLE);
    }

    public void initStepHintStrOnly(String stepOneStr, String stepTwoStr, String stepThreeStr) {
        stepHintOnlyTextLayout.initStepHintStr(stepOneStr, stepTwoStr, stepThreeStr);
        stepHintOnlyTextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the step view with numbers; the text-only step view shown by initStepHintStrOnly
     * stays visible.
     */
    public void disableStepHint() {
        stepHintLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the typed number, then on each show sets the view, a full-width wrap-height layout
     * and a hidden, resizing soft input mode.
     */
    public void show() {
        etName.setText("");
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
    }

    /**
     * Hides the keyboard before dismissing. It does nothing when the dialog is not showing, so in
     * that case the dismiss listener is not triggered from here.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            setDisappear();
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void setCancelable(boolean isBoolean) {
        dialog.setCancelable(isBoolean);
    }

    public void setCancelableOnTouchOutside(boolean isBoolean) {
        dialog.setCanceledOnTouchOutside(isBoolean);
    }


    /**
     * items drives the count hint: with 12 entries the hint shows 12 and the sure button is
     * clickable, while null or empty shows 0 and disables it. Each call builds a new adapter with
     * callBackListener and dialogFullScreen, then gives it the same lists through setData and
     * refreshes it.
     */
    public void setListView(List<AddressListPhoneNo> items, List<ContactNameAndNumber> cotactNumber, List<AddressListPhoneNo> manuallyAddList) {
        this.items = items;
        if (this.items != null && this.items.size() > 0) {
            setSelectCountHint(this.items.size() + "");
            btnSure.setClickable(true);
        } else {
            setSelectCountHint("0");
            btnSure.setClickable(false);
        }
        btnSure.setText(R.string.next_step);
        arrayAdapter = new CommonDialogThreeArrayAdapter(mContext, this.items, cotactNumber, manuallyAddList, this.callBackListener, dialogFullScreen);
        lv_Items.setAdapter(arrayAdapter);
        if (arrayAdapter != null) {
            arrayAdapter.setData(this.items, cotactNumber, manuallyAddList);
            arrayAdapter.notifyDataSetChanged();
        }

    }

    /**
     * setListView must run first, since arrayAdapter is only created there.
     */
    public void setSearchContactNumbers(List<ContactNameAndNumber> searchContactNumbers) {
        arrayAdapter.setSearchContactNumbers(searchContactNumbers);
    }

    /**
     * Attached to the number field, with length 11.
     */
    class MyTextWatcher implements TextWatcher {
        private CharSequence temp;
        private int length = 0;

        public MyTextWatcher(int length) {
            this.length = length;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * The clear button is visible only while the field holds text.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            if (TextUtils.isEmpty(s.toString())) {
                ivBtnClean.setVisibility(View.GONE);
            } else {
                ivBtnClean.setVisibility(View.VISIBLE);
            }
        }

        public void afterTextChanged(Editable s) {
            // Toggles the soft input when the text length is exactly 11, so it fires again each
            // time an edit brings the number back to 11 characters.
            if (temp.length() == length) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public String getEditTextName() {
        return etName.getText().toString();
    }

    public void setEditTextNull() {
        etName.setText("");
    }

    public void setBtnSure(View.OnClickListener onClickListener) {
        btnSure.setOnClickListener(onClickListener);
    }

    public void setBtnAdd(View.OnClickListener onClickListener) {
        btnAdd.setOnClickListener(onClickListener);
    }

    /**
     * Returns to the placeholder state; tapping tvName reverses it.
     */
    public void initInputHint() {
        etName.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft input tied to the number field's window; dismiss calls this first.
     */
    public void setDisappear() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
    }
}
