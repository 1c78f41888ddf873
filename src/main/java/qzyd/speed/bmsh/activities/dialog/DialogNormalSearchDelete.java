/*
 * Builds a confirmation dialog whose title, set in the constructor, asks whether to delete all
 * search history. The constructor inflates bm_dialog_normal_search_delete and caches each view in
 * a field. The public setters then fill or reveal those views, so callers use them after
 * construction and before show(). Button setters also reveal the shared llBtns strip. The right
 * button hides its split line when the left container is not yet visible, so the order of button
 * calls shapes the layout.
 */
package qzyd.speed.bmsh.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.widget.EditTextOfFlow;

/**
 * 删除全部搜索历史的确认对话框
 */
public class DialogNormalSearchDelete extends Dialog {

    /**
     * Context passed to the constructor. Only setTitle(int) uses it to resolve string ids; the
     * other id lookups go through getContext(), App.context or the view itself.
     */
    private Context mCtx;

    private TextView title;
    private TextView tvContent;
    private TextView tvContentMore;
    private LinearLayout llEdittext;
    private EditTextOfFlow etValue;

    private TextView tvEtTips;
    /** 按钮区域 */
    private LinearLayout llBtns;
    private Button btnLeft;
    private LinearLayout llBtnLeft;
    private Button btnRight;
    private LinearLayout llBtnRight;
    private Button btnMiddle;
    private LinearLayout llBtnMiddle;
    private TextView countdown;

    /**
     * Divider beside the right button. setRightBtn and setBtn1Right hide it when no left button is
     * showing, and no method here shows it again.
     */
    private View v_right_split;
    private RelativeLayout title_layout;

    public DialogNormalSearchDelete (Context context) {
        super(context, R.style.zzCustomDialog);
        mCtx = context;

        // The layout must be set before the findViewById calls below. Otherwise they return null
        // and every later setter fails.
        setContentView(R.layout.bm_dialog_normal_search_delete);

        title = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContentMore = (TextView) findViewById(R.id.tv_content_more);
        llEdittext = (LinearLayout) findViewById(R.id.ll_edittext);
        etValue = (EditTextOfFlow) findViewById(R.id.et_value);
        tvEtTips = (TextView) findViewById(R.id.tv_et_tips);

        /** 按钮区域 */
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        btnLeft = (Button) findViewById(R.id.btn_left);
        llBtnLeft = (LinearLayout) findViewById(R.id.ll_btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        llBtnRight = (LinearLayout) findViewById(R.id.ll_btn_right);
        btnMiddle = (Button) findViewById(R.id.btn_middle);
        llBtnMiddle = (LinearLayout) findViewById(R.id.ll_btn_middle);
        countdown = (TextView)findViewById(R.id.tv_countdown);
        v_right_split = findViewById(R.id.v_right_split);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);

        setTitle("确认删除全部搜索历史记录？");
    }

    /**
     * Registers a dismiss listener that calls doWork(0, null) on the given callback. It replaces
     * any listener set earlier through setOnDismissListener, and a null callback fails only when
     * the dialog is dismissed.
     */
    public void  setOnDismiss(final ICallBackListener iCallBackListener){
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iCallBackListener.doWork(0, null);
            }
        });

    }

    /**
     * Chooses the window type by API level: TYPE_APPLICATION_OVERLAY from Android O on, since
     * TYPE_SYSTEM_ALERT is deprecated for apps there, and TYPE_SYSTEM_ALERT below it. Call it
     * before show(), because the window type is read when the window is added.
     */
    public void setSysAlert(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setCancelableOnTouchOutside(boolean flag) {
        this.setCanceledOnTouchOutside(flag);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void setTitle(int stringId){
        title.setText(mCtx.getResources().getString(stringId));
    }

    public void setCountdown(String countdown){this.countdown.setText(countdown);}
    public void setContent(String content) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }

    /**
     * The size is in sp and stays on tvContent for later setContent calls. Only
     * setContent(CharSequence, CharSequence) resets it, to 15sp.
     */
    public void setContent(int textSize, String content) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvContent.setText(content);
    }

    public void setContent(String content,int gravity){
        // This replaces tvContent's layout params with fresh wrap_content ones, so any margins or
        // weights from the layout are dropped. The gravity becomes the view's position in its
        // parent, not the alignment of its text.
        LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        tvContent.setLayoutParams(lp);
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }

    public void setContent(CharSequence content) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }

    public void setContent(CharSequence content, CharSequence contentMore) {
        tvContent.setVisibility(View.VISIBLE);
        // Both texts are forced to 15sp. When contentMore is null or empty, tvContentMore is left
        // as it was, so text shown by an earlier call stays visible.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvContent.setText(content);
        if (!TextUtils.isEmpty(contentMore)){
            tvContentMore.setVisibility(View.VISIBLE);
            tvContentMore.setText(contentMore);
            tvContentMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    public void setContentStytle(String content,int item1,int item2) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(setTextStytle(content,item1,item2));
    }

    /**
     * Getting the field also makes the edit row visible, so calling this getter is how a caller
     * shows the input box.
     */
    public EditTextOfFlow getEtValue() {
        llEdittext.setVisibility(View.VISIBLE);
        return etValue;
    }

    public TextView getTvEtTips() {
        return tvEtTips;
    }

    public void setLeftBtn(String text) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(text);
        // Default left button that only dismisses the dialog; dismissing also fires any callback
        // registered through setOnDismiss.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setLeftBtn(int strId) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(this.getContext().getResources().getString(strId));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setLeftBtn(String text, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(text);
        btnLeft.setOnClickListener(listener);
    }

    public void setLeftBtn(int textId, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        // Unlike setLeftBtn(int), this hands the id straight to Button.setText instead of
        // resolving it through getContext().
        btnLeft.setText(textId);
        btnLeft.setOnClickListener(listener);
    }

    /**
     * The dialog stays open after a click unless the caller's listener dismisses it.
     */
    public void setRightBtn(String text, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnRight.setVisibility(View.VISIBLE);
        btnRight.setText(text);
        btnRight.setOnClickListener(listener);
        // The split is hidden only if the left container is not visible at this moment. Call
        // setLeftBtn first: otherwise the split stays hidden even after a left button is added.
        if (llBtnLeft.getVisibility() != View.VISIBLE) {
            v_right_split.setVisibility(View.GONE);
        }
    }
    /**
     * color is a colour resource id resolved through App.context, not a packed ARGB value.
     */
    public void setLeftBtnColor(int  color){
        btnLeft.setTextColor(App.context.getResources().getColor(color));
    }
    public void setRightBtn(int textId, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnRight.setVisibility(View.VISIBLE);
        btnRight.setText(textId);
        btnRight.setOnClickListener(listener);
        if (llBtnLeft.getVisibility() != View.VISIBLE) {
            v_right_split.setVisibility(View.GONE);
        }
    }

    public void setMiddleBtn(String text, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnMiddle.setVisibility(View.VISIBLE);
        btnMiddle.setText(text);
        btnMiddle.setOnClickListener(listener);
    }

    public void setMiddleBtn(int textId, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnMiddle.setVisibility(View.VISIBLE);
        btnMiddle.setText(textId);
        btnMiddle.setOnClickListener(listener);
    }

    /**
     * 将两段文字标红：第一段从第6个字符起，长度为space1；
     * 第二段在其后隔4个字符开始，长度为space2
     */
    private SpannableString setTextStytle(String content, int space1, int space2) {
        SpannableString result = new SpannableString(content);
        // Spans are half-open. For example, space1 = 2 and space2 = 3 colour indices 6–7 and
        // 12–14, leaving four plain characters between them. Content then needs at least 15
        // characters, or setSpan throws IndexOutOfBoundsException.
        result.setSpan(new ForegroundColorSpan(Color.RED), 6, 6 + space1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(Color.RED), 6 + space1 + 4, 6 + space1 + 4 + space2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
    /**
     * 显示或不显示标题
     */
    public void setTitleVisible(int variate){
        // 0 shows both the title and its container; any other value hides both.
        if(0==variate){
            title.setVisibility(View.VISIBLE);
            title_layout.setVisibility(View.VISIBLE);
        }else{
            title_layout.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }
    }

    public void setBtn1Right(String text, View.OnClickListener listener){
        llBtns.setVisibility(View.VISIBLE);
        llBtnRight.setVisibility(View.VISIBLE);
        btnRight.setText(text);
        // Variant of setRightBtn that also fixes the text colour and gives the container a white
        // background, with the same split-line rule.
        btnRight.setTextColor(Color.parseColor("#21b2ff"));
        llBtnRight.setBackgroundResource(R.color.common_white);
        llBtnRight.setBackgroundResource(R.color.common_white);
        btnRight.setOnClickListener(listener);
        if (llBtnLeft.getVisibility() != View.VISIBLE) {
            v_right_split.setVisibility(View.GONE);
        }
    }

}
