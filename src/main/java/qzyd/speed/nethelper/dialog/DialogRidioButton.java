/*
 * Builds a dialog with a title, a content text, a two-choice RadioGroup and up to three buttons,
 * each made visible only when its setter is called. Checking an option reports a code to
 * OngetEffectListener (1 for rbInstantly, 3 for rbNext) and recolors both options so the checked
 * one is dark and the other gray. show() posts mAdapter 100 ms later to react to how the content
 * text wrapped, using the alternative text and size from setAdapterContent. setSysAlert lets the
 * dialog appear as a system overlay.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import qzyd.speed.nethelper.R;

public class DialogRidioButton {

    private Context mContext;
    private View view;
    private Dialog dialog;
    private TextView title;
    private TextView tvContent;
    private LinearLayout llBtns ,llBtnLeft, llBtnRight,llBtnMiddle;
    private Button btnLeft, btnRight, btnMiddle;
    private RadioGroup rgEffect;
    private RadioButton rbInstantly,rbNext;

    private CharSequence mAdapterContent = "";
    private CharSequence mContent;
    private boolean isAdapter = false;
    private float mAdapterSize;
    private Handler mHandler = new Handler();
    /**
     * If the content wraps to exactly two lines and alternative text was given, the original text
     * is saved, the alternative is shown at mAdapterSize and the check runs again 100 ms later. If
     * that swap wraps to three or more lines, the saved text is restored. Restoring keeps the
     * reduced size. Once isAdapter is set the swap never repeats. With the default empty
     * mAdapterContent nothing changes.
     */
    private Runnable mAdapter = new Runnable() {
        public void run() {
            // getLineCount is only meaningful after layout, which is why this runs on a delay
            // after show().
            if(tvContent.getLineCount() == 2 && !isAdapter && mAdapterContent.length() > 0 ) {
                mContent = tvContent.getText();
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mAdapterSize);
                tvContent.setText(mAdapterContent);
                isAdapter =true;
                mHandler.postDelayed(this,100);
            } else if(isAdapter && tvContent.getLineCount() >= 3) {
                // Only the text is restored; the size stays at mAdapterSize.
                tvContent.setText(mContent);
            }
        }
    };


    public DialogRidioButton(Context context) {
        mContext = context;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_radiobutton, null);
        dialog = new Dialog(context, R.style.dialog_layout);

        title = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        rgEffect = (RadioGroup) view.findViewById(R.id.rgEffect);
        rbInstantly = (RadioButton) view.findViewById(R.id.rbInstantly);
        rbNext = (RadioButton) view.findViewById(R.id.rbNext);
        llBtns = (LinearLayout) view.findViewById(R.id.ll_btns);
        btnLeft = (Button) view.findViewById(R.id.btn_left);
        llBtnLeft = (LinearLayout) view.findViewById(R.id.ll_btn_left);
        btnRight = (Button) view.findViewById(R.id.btn_right);
        llBtnRight = (LinearLayout) view.findViewById(R.id.ll_btn_right);
        btnMiddle = (Button) view.findViewById(R.id.btn_middle);
        llBtnMiddle = (LinearLayout) view.findViewById(R.id.ll_btn_middle);
        rgEffect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == rbInstantly.getId()){
                    if(ongetEffectListener!=null){
                        // Code 1 is reported for rbInstantly.
                        ongetEffectListener.getEffect(1);
                    }
                    rbInstantly.setTextColor(mContext.getResources().getColor(R.color.t_black_light));
                    rbNext.setTextColor(mContext.getResources().getColor(R.color.t_gray));
                }
                if(checkedId == rbNext.getId()){
                    if(ongetEffectListener!=null){
                        // Code 3 is reported for rbNext.
                        ongetEffectListener.getEffect(3);
                    }
                    rbInstantly.setTextColor(mContext.getResources().getColor(R.color.t_gray));
                    rbNext.setTextColor(mContext.getResources().getColor(R.color.t_black_light));
                }
            }
        });
    }

    public void setOngetEffectListener(OngetEffectListener ongetEffectListener) {
        this.ongetEffectListener = ongetEffectListener;
    }

    private OngetEffectListener ongetEffectListener;
    public interface OngetEffectListener{
        void getEffect(int flag);
    }
    /***
     * 设置系统的alert dialog 窗口的类型
     */
    public  void setSysAlert() {
        // On Android O and later overlay windows must use TYPE_APPLICATION_OVERLAY; earlier
        // versions use TYPE_SYSTEM_ALERT. Either needs the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setCancelableOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }


    /**
     * The int size is stored as a float and applied in sp units by mAdapter.
     */
    public void setAdapterContent(CharSequence adapterContent, int textSize) {
        mAdapterContent = adapterContent;
        mAdapterSize = textSize;
    }

    public void show() {
        dialog.getWindow().setContentView(view);
        // Full width (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT).
        dialog.getWindow().setLayout(-1, -2);
        dialog.show();
        mHandler.postDelayed(mAdapter,100);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public void setContent(String str) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(str);
    }
    public void setContent(CharSequence content) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }

    /**
     * textSize is interpreted in sp.
     */
    public void setContent(CharSequence content, int textSize) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvContent.setText(content);
    }

    public void setLeftBtn(String str, View.OnClickListener onClickListener) {
        // The left and middle setters make the shared llBtns container visible. The right setters
        // only show their own wrapper, so the right button relies on llBtns being visible from the
        // layout or from another setter.
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(str);
        btnLeft.setOnClickListener(onClickListener);
    }

    public void setLeftBtn(int resId, View.OnClickListener onClickListener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(resId);
        btnLeft.setOnClickListener(onClickListener);
    }

    public void setRightBtn(String str, View.OnClickListener onClickListener) {
        llBtnRight.setVisibility(View.VISIBLE);
        btnRight.setText(str);
        btnRight.setOnClickListener(onClickListener);
    }

    public void setRightBtn(int resId, View.OnClickListener onClickListener) {
        llBtnRight.setVisibility(View.VISIBLE);
        btnRight.setText(resId);
        btnRight.setOnClickListener(onClickListener);
    }

    public void setMiddleBtn(String str, View.OnClickListener onClickListener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnMiddle.setVisibility(View.VISIBLE);
        btnMiddle.setText(str);
        btnMiddle.setOnClickListener(onClickListener);
    }

    public void setMiddleBtn(int resId, View.OnClickListener onClickListener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnMiddle.setVisibility(View.VISIBLE);
        btnMiddle.setText(resId);
        btnMiddle.setOnClickListener(onClickListener);
    }


}
