/*
 * Confirmation dialog with a left and a right button, an optional check row, and setters that
 * write text into a content view inflated in the constructor. onCreate sizes the view to 203/240
 * of the display width and wires the buttons. A DeleteDialogListener is told confirm or cancel
 * depending on swapButtonActions, and an OnDeleteConfirmListener is also told confirm from the
 * left button. Each button disables itself when clicked and then dismisses the dialog, and show
 * turns both back on. The back key can be blocked or reported to an OnBackKeyListener. The check
 * row and the checkbox keep deleteChecked in step, and callers read it through isDeleteChecked.
 */
package com.chinamobile.mcloud.transfer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.transfer.R;

/**
 * 操作对话框<br>
 */
public class TransferDeleteDialog extends Dialog {


    /**
     * Gets both outcomes: onConfirm comes from the parent interface and onCancel is added here, so
     * both buttons can report through one listener.
     */
    public interface DeleteDialogListener extends OnDeleteConfirmListener {

        void onCancel();
    }

    /**
     * Only the left button reports to this listener, and only with onConfirm.
     */
    public interface OnDeleteConfirmListener {
        void onConfirm();

    }

    public interface OnBackKeyListener {
        void onBackKey();
    }

    /**
     * Notified by both buttons; which of its methods a button calls depends on swapButtonActions.
     */
    private DeleteDialogListener progressDialog;
    /**
     * If this is set when initViews runs, the right button is hidden. It is checked only at that
     * point, so it must be set before the first show.
     */
    private OnDeleteConfirmListener deleteListener;
    private OnBackKeyListener backListener;
    boolean flag = false;
    private Context context;
    private Button leftButton;
    private Button rightButton;
    private RelativeLayout deleteLayout;
    private CheckBox deleteCheckBox;
    private View contentView;
    /**
     * When false, the back key is consumed and the dialog stays open.
     */
    private boolean backKeyEnabled = true;
    /**
     * Mirrors the checkbox state; both click paths below write it.
     */
    private boolean deleteChecked = false;

    /**
     * <p>
     * 是否改变button action.true,左button触发确定事件. rightbutton触发取消事件.  false则相反 默认为true
     */
    private boolean swapButtonActions = true;


    /**
     * The content view is inflated here, before onCreate, so that text setters work on it before
     * the dialog is shown. Touches outside the dialog do not cancel it.
     */
    public TransferDeleteDialog(final Context context) {
        super(context);
        this.context = context;
        contentView = View
                .inflate(this.context, R.layout.mcloud_sdk_transfer_layout_transfer_del_dialog, null);
        setCanceledOnTouchOutside(false);
    }

    public TransferDeleteDialog(final Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        contentView = View
                .inflate(this.context, R.layout.mcloud_sdk_transfer_layout_transfer_del_dialog, null);
        setCanceledOnTouchOutside(false);

    }


    /**
     * Takes a caller-supplied layout, which needs the same view ids that initViews and the setters
     * look up. Unlike the other constructors, it leaves cancel-on-touch-outside at the Dialog
     * default.
     */
    public TransferDeleteDialog(final Context context, int themeResId, int layout) {
        super(context, themeResId);
        this.context = context;
        contentView = View
                .inflate(this.context, layout, null);

    }

    /**
     * 设置返回键监听配置， 默认为true
     *
     * @param backKeyEnabled 是否监听
     */
    public void setBackKeyEnabled(boolean backKeyEnabled) {
        this.backKeyEnabled = backKeyEnabled;
    }

    /**
     * 是否改变button action.true,左button触发确定事件. rightbutton触发取消事件.  false则相反 默认为true
     */
    public void setSwapButtonActions(boolean swapButtonActions) {
        this.swapButtonActions = swapButtonActions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Integer math: on a 1080 px wide display, 1080 * 203 / 240 = 913.
        int width = ((WindowManager) getContext().getSystemService(    //自适应宽度
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 203 / 240;
        layoutParams.width = width;
        setContentView(contentView, layoutParams);

        initViews(contentView);
    }


    /**
     * Runs from onCreate, after setContentView, so the buttons stay null until the dialog is first
     * created; show relies on that.
     */
    public void initViews(View contentView) {
        leftButton = (Button) findViewById(R.id.bn_left);
        rightButton = (Button) findViewById(R.id.bn_right);
        deleteLayout = (RelativeLayout) findViewById(R.id.tv_dialog_delete_layout);
        deleteCheckBox = (CheckBox) findViewById(R.id.tv_dialog_delete);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the callbacks run, so a second tap cannot fire them again; show
                // enables it again.
                leftButton.setClickable(false);
                if (progressDialog != null) {
                    // With the default swap value of true, the left button confirms; with false,
                    // it cancels.
                    if (swapButtonActions) {
                        progressDialog.onConfirm();
                    } else {
                        progressDialog.onCancel();
                    }
                }
                // Called in addition to progressDialog when both are set.
                if (deleteListener!=null){
                    deleteListener.onConfirm();
                }
                // A callback may already have dismissed the dialog, so dismiss only when it is
                // still showing.
                if(isShowing())
                {
                    dismiss();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightButton.setClickable(false);
                if (progressDialog != null) {
                    if (swapButtonActions) {
                        progressDialog.onCancel();
                    } else {
                        progressDialog.onConfirm();
                    }
                }
                if(isShowing())
                {
                    dismiss();
                }
            }
        });

        // A tap on the row toggles both the field and the checkbox. setChecked also fires the
        // change listener below, which writes the same value.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteChecked) {
                    deleteChecked = false;
                    deleteCheckBox.setChecked(false);
                } else {
                    deleteChecked = true;
                    deleteCheckBox.setChecked(true);
                }
            }
        });

        // Keeps deleteChecked in step when the checkbox itself is tapped.
        deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    deleteChecked = true;
                } else {
                    deleteChecked = false;
                }
            }
        });
      if (deleteListener!=null){
          rightButton.setVisibility(View.GONE);
      }
    }


    public void setProgressDialog(DeleteDialogListener progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setDeleteListener(OnDeleteConfirmListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setBackListener(OnBackKeyListener listener) {
        this.backListener = listener;
    }

    @Override
    public void show() {
        super.show();
        leftButton.setClickable(true);
        rightButton.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mKeyDowned = false;

        // With back enabled, the listener is told first and then default handling runs, which
        // closes a cancelable dialog. With back disabled, returning true consumes the key. Other
        // keys go straight to Dialog.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if (backKeyEnabled) {
                if (backListener != null) {
                    backListener.onBackKey();
                }
                mKeyDowned = super.onKeyDown(keyCode, event);
            } else {
                mKeyDowned = true;
            }
        }else{
            mKeyDowned = super.onKeyDown(keyCode, event);
        }

        return mKeyDowned;
    }


    /**
     * 设置标题
     */
    public void setHeaderTitle(String title) {
        // The title row is made visible because the layout may hide it.
        View view = contentView.findViewById(R.id.rl_title);
        view.setVisibility(View.VISIBLE);
        TextView headerTitle = contentView.findViewById(R.id.tv_header_title);
        headerTitle.setText(title);
    }

    /**
     * 设置主内容
     */
    public void setContentText(String content) {
        TextView contentText = contentView.findViewById(R.id.tv_dialog_text);
        contentText.setText(content);
    }

    /**
     * 设置删除备份的内容
     */
    public void setDeleteTips(String text, boolean visiableTips) {
        TextView tv = contentView.findViewById(R.id.tv_dialog_delete_tips);
        tv.setText(text);
        // The tip text is always set, but it is shown only when visiableTips is true.
        contentView.findViewById(R.id.tv_dialog_delete_tips).setVisibility(visiableTips ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏中间区域
     */
    public void hideMiddle() {
        contentView.findViewById(R.id.dialog_middle).setVisibility(View.GONE);
    }

    /**
     * 显示删除备份区域
     */
    public void showDeleteLayout() {
        RelativeLayout layout = contentView.findViewById(R.id.tv_dialog_delete_layout);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏删除备份区域
     */
    public void hideDeleteLayout() {
        RelativeLayout layout = contentView.findViewById(R.id.tv_dialog_delete_layout);
        layout.setVisibility(View.GONE);
    }

    public boolean isDeleteChecked() {
        return deleteChecked;
    }

    public void setPathTips(String tips) {
        TextView pathTips = contentView.findViewById(R.id.tv_dialog_tips_path);
        pathTips.setText(tips);
        pathTips.setVisibility(View.VISIBLE);
    }


    /**
     * 设置中部的文本字体大小
     */
    public void setContentTextSize(int size) {
        TextView contentText = ((TextView) contentView.findViewById(R.id.tv_dialog_text));
        // size is a dimension resource id; its pixel value is applied in pixel units so that no
        // second scaling happens.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(size));
    }

    /**
     * 设置左侧button 的text
     */
    public void setLeftButtonText(String left_text) {
        // Looked up from contentView rather than the field, so this works before onCreate has run.
        Button leftButton = ((Button) contentView.findViewById(R.id.bn_left));
        leftButton.setText(left_text);
    }

    /**
     * 设置右侧button 的text
     */
    public void setRightButtonText(String right_text) {
        Button rightButton = ((Button) contentView.findViewById(R.id.bn_right));
        rightButton.setText(right_text);
    }
}
