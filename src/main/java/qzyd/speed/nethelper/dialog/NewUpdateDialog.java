/*
 * A Dialog built on the dialog_co_update layout, whose title, message, close icon, three buttons,
 * extra views and item list are found lazily in the window and shown only when a setter first
 * touches them. Most setters return this so they can be chained. The constructor narrows the
 * window and hides the left button area. Buttons bound to the class itself go through onClick,
 * which reports the button id to the shared OnClickListener and then cancels unless
 * setShowing(true) was called. The setXxxOnClick methods instead install their own handlers, which
 * report the click and always dismiss. Several setters only affect views that an earlier call
 * created, so call order matters.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.CommonDialogArrayAdapter;
import qzyd.speed.nethelper.utils.Utils;

public class NewUpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * When true, button clicks routed through onClick leave the dialog open, so the caller decides
     * when to close it.
     */
    private boolean showing = false; //当前dialog显示不关闭

    public int commParamInt; //dialog 公共Int类型参数
    public int commParamStr; //dialog公共参数


    View layout_BtnLeft;
    View layout_BtnRight;
    LinearLayout ll_btns;
    private Button btn_DlogLeft;
    private Button btn_DlogMiddle;
    private Button btn_DlogRight;

    private TextView tv_DlogTitle;
    private TextView tv_DlogMsg;
    private ListView lv_Items;
    private View layout_Boby;
    CommonDialogArrayAdapter arrayAdapter;
    public static final int BTN_LEFT_ID = R.id.btn_left;
    public static final int BTN_MIDDLE_ID = R.id.btn_middle;
    public static final int BTN_RIGHT_ID = R.id.btn_right;
    private Context context;
    private Window window;
    /**
     * 关闭按钮
     */
    private ImageView iv_close;


    public NewUpdateDialog(Context context) {
        super(context,R.style.zzCustomDialog_update);
        this.context = context;
        setContentView(R.layout.dialog_co_update);
        window = this.getWindow();
        setWindowSize(0,1d);
        // Called with null so that btn_DlogLeft is looked up and bound to onClick before any other
        // setter runs, and its layout starts hidden.
        setBtnLeft(null);

        setCanceledOnTouchOutside(false);

    }

    public NewUpdateDialog(Activity context, NewUpdateDialog.OnClickListener onClickListener) {
        this(context);
        setOnClickListener(onClickListener);
    }


    public void setShowing(boolean showing)
    {
        this.showing = showing;
    }



    public void setShowBtn(){
        // Only the first call finds and shows the button row; later calls do nothing.
        if(ll_btns == null){
            ll_btns = (LinearLayout) window.findViewById(R.id.ll_btns);
            ll_btns.setVisibility(View.VISIBLE);
        }
    }


    /** 设置窗口大小
     *
     * @param context
     * @param height
     *            0-1
     * @param width
     *            0-1
     * @return 窗口
     */

    public static Window setWindowSize(Activity context, double height, double width)
    {

        // Resizes the given Activity's own window, not this dialog. A factor of 0 keeps the
        // current size on that axis; for example, width 0.8 on a 1080-pixel-wide screen sets 864
        // pixels.
        Window window = context.getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        if (width != 0)
            p.width = (int) (dm.widthPixels * width); // 宽度按屏幕比例设置
        if (height != 0)
            p.height = (int) (dm.heightPixels * height); // 高度按屏幕比例设置

        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
        return window;
    }


    public void setWindowSize(double height, double width)
    {


        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        // For example, if 100 dp converts to 300 px on a 1080-pixel-wide screen, the dialog is 780
        // pixels wide.
        p.width = dm.widthPixels-Utils.dp2px(context,100); // 宽度为屏幕宽度减去100dp
        window.setGravity(Gravity.CENTER);

        window.setAttributes(p);
        // Clears the decor view's padding so the content can reach the window's edges.
        window.getDecorView().setPadding(0,0,0,0);


    }


    public NewUpdateDialog setOnClickListener(final OnClickListener onClickListener)
    {

        this.onClickListener = onClickListener;

        // Rebinds the left button to onClick, overriding a handler set earlier by
        // setBtnLeftOnClick. The middle and right buttons reach this listener only after
        // setBtnMiddle or setBtnRight has created them, since those setters bind onClick.
        if (btn_DlogLeft != null)
            btn_DlogLeft.setOnClickListener(this);

        return this;
    }

    private OnClickListener onClickListener;

    public interface OnClickListener
    {
        public void onClick(final NewUpdateDialog dialog, int which);
    }

    public NewUpdateDialog setTitleText(final String titleText)
    {
        if (titleText != null)
        {
            // A null title leaves the current text unchanged.
            if (tv_DlogTitle == null)
                tv_DlogTitle = (TextView) window.findViewById(R.id.tv_title);
            tv_DlogTitle.setText(titleText);
        }
        return this;
    }

    public NewUpdateDialog setTitleText(final int titleText)
    {
         // A resource id of 0 is treated as no text and leaves the dialog as it is; the other int
         // overloads follow the same rule.
         return titleText != 0 ? setTitleText(context.getString(titleText)) : this;
    }



    public NewUpdateDialog setMessage(final String msgText)
    {
        if (msgText != null)
        {
            if (tv_DlogMsg == null)
            {
                // The message area is made visible the first time a message is set.
                window.findViewById(R.id.layout_DlogMsg).setVisibility(View.VISIBLE);
                tv_DlogMsg = (TextView) window.findViewById(R.id.tv_DlogMsg);
            }
            tv_DlogMsg.setText(msgText);
        }
        return this;
    }

    /**
     * 设置关闭按钮
     * @return
     */
    public NewUpdateDialog setClose(){

        if(iv_close == null){
            // Must be called before setCloseOnClick, which uses iv_close without a null check.
            iv_close = (ImageView)window.findViewById(R.id.close);
        }
        iv_close.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 关闭点击事件
     * @param onClickListener
     * @return
     */
    public NewUpdateDialog setCloseOnClick(final NewUpdateDialog.OnClickListener onClickListener)
    {

        if (onClickListener != null){
            // The handler only dismisses the dialog, and it is attached only when a non-null
            // listener is passed.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


        return this;
    }

    /**
     * 设置消息体文字大小
     * @param msgTextSize
     * @return
     */
    public NewUpdateDialog setMessageTextSize(int msgTextSize)
    {

        // Has effect only after setMessage has created tv_DlogMsg; the size is in sp, so 16 gives
        // 16sp.
        if (tv_DlogMsg != null)
            tv_DlogMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, msgTextSize);
        return this;
    }


    public NewUpdateDialog setMessageTextColor(int msgTextColor) {

        // Like the size setter, this is ignored until setMessage has run.
        if (tv_DlogMsg != null)
            tv_DlogMsg.setTextColor(msgTextColor);
        return this;
    }

    /**
     *
     * 设置消息体格式
     * @param gravity
     */
    public void setMsgGravity(int gravity) {

        // Also a no-op until setMessage has created the message view.
        if (tv_DlogMsg != null) {

            tv_DlogMsg.setGravity(gravity);

        }

    }



    public NewUpdateDialog setMessage(final int msgText)
    {
        return msgText != 0 ? setMessage(context.getString(msgText)) : this;
    }

    public NewUpdateDialog setBtnLeft(final String btnRightText)
    {
        if (btn_DlogLeft == null)
        {
            layout_BtnLeft = window.findViewById(R.id.ll_btn_left);
            // The left button's layout is hidden on the first call, and later calls never show it
            // again, so this text is seen only if the caller makes getLayout_BtnLeft visible.
            layout_BtnLeft.setVisibility(View.GONE);
            btn_DlogLeft = (Button) window.findViewById(R.id.btn_left);
            btn_DlogLeft.setOnClickListener(this);
        }
        if (btn_DlogLeft != null)
            btn_DlogLeft.setText(btnRightText);
        return this;

    }

    /** 获取左边Button按钮
     *
     * @return
     */

    public Button getBtn_DlogLeft()
    {
        return btn_DlogLeft;
    }

    public NewUpdateDialog setPositiveButton(String btnRightText)  {

        // The positive button is the left button.
        return setBtnLeft(btnRightText);
    }

    public NewUpdateDialog setPositiveOnClick(NewUpdateDialog.OnClickListener onClickListener)  {

        return setBtnLeftOnClick(onClickListener);
    }

    public NewUpdateDialog setBtnLeftOnClick(final NewUpdateDialog.OnClickListener onClickListener)
    {

        if (onClickListener != null)
            btn_DlogLeft.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    onClickListener.onClick(NewUpdateDialog.this, R.id.btn_left);
                    dismiss();
                }
            });
        return this;
    }


    public NewUpdateDialog setBtnRightOnClick(final NewUpdateDialog.OnClickListener onClickListener)
    {

        if (onClickListener != null)
            btn_DlogRight.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    onClickListener.onClick(NewUpdateDialog.this, R.id.btn_right);
                    dismiss();
                }
            });
        return this;
    }






    /** 获取右边Button按钮
     *
     * @return
     */

    public Button getBtn_DlogRight()
    {
        return btn_DlogRight;
    }

    public NewUpdateDialog setBtnRight(final int btnRightText)
    {
        return btnRightText != 0 ? setBtnRight(context.getString(btnRightText)) : this;
    }

    public NewUpdateDialog setPositiveButton(final int btnRightText)
    {
        return setBtnLeft(btnRightText);
    }

    public NewUpdateDialog setNeutralButton(final String btnMiddleText)
    {
        return setBtnMiddle(btnMiddleText);
    }

    public NewUpdateDialog setBtnMiddle(final String btnMiddleText)
    {
        if (btnMiddleText != null)
        {
            if (btn_DlogMiddle == null)
            {
                // Showing the middle button hides the left button's layout, leaving the middle and
                // any right button visible.
                window.findViewById(R.id.ll_btn_middle).setVisibility(View.VISIBLE);
                window.findViewById(R.id.ll_btn_left).setVisibility(View.GONE);
                btn_DlogMiddle = (Button) window.findViewById(R.id.btn_middle);
                btn_DlogMiddle.setOnClickListener(this);
            }
            btn_DlogMiddle.setText(btnMiddleText);
        }
        return this;
    }




    public NewUpdateDialog setBtnMiddleTextColor(int btnMiddleTextColor)
    {
        if (btn_DlogMiddle != null)
            btn_DlogMiddle.setTextColor(btnMiddleTextColor);
        return this;
    }


    public NewUpdateDialog setBtnMiddle(final int btnMiddleText)
    {
        return btnMiddleText != 0 ? setBtnMiddle(context.getString(btnMiddleText)) : this;
    }

    public NewUpdateDialog setNeutralButton(final int btnMiddleText)
    {
        return setBtnMiddle(btnMiddleText);
    }

    public NewUpdateDialog setBtnMiddleOnClick(final NewUpdateDialog.OnClickListener onClickListener)
    {
        if (onClickListener != null)
            btn_DlogMiddle.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    onClickListener.onClick(NewUpdateDialog.this, R.id.btn_middle);
                    dismiss();
                }
            });

        return this;
    }

    public NewUpdateDialog setBtnRight(final String btnLeftText)
    {
        if (btnLeftText != null)
        {
            if (btn_DlogRight == null)
            {
                layout_BtnRight = window.findViewById(R.id.ll_btn_right);
                // The right button's layout is made visible the first time non-null text is set.
                layout_BtnRight.setVisibility(View.VISIBLE);
                btn_DlogRight = (Button) window.findViewById(R.id.btn_right);
                btn_DlogRight.setOnClickListener(this);
            }
            btn_DlogRight.setText(btnLeftText);
        }
        return this;
    }

    /** 获取右边布局
     *
     * @return
     */

    public View getLayout_BtnRight()
    {
        return layout_BtnRight;
    }

    /** 获取左边布局
     *
     * @return
     */

    public View getLayout_BtnLeft()
    {
        return layout_BtnLeft;
    }

    public NewUpdateDialog setNegativeButton(final String btnLeftText)
    {
        // The negative button is the right button.
        return setBtnRight(btnLeftText);
    }

    public NewUpdateDialog setBtnLeft(final int btnLeftText)
    {
        return btnLeftText != 0 ? setBtnLeft(context.getString(btnLeftText)) : this;
    }

    public NewUpdateDialog setNegativeButton(final int btnLeftText)
    {
        return setBtnRight(btnLeftText);
    }

    public ViewGroup setView(final View view)
    {

        LinearLayout layout_AddView = (LinearLayout) window.findViewById(R.id.layout_AddView);
        layout_AddView.setVisibility(View.VISIBLE);
        // Each call adds another child, so repeated calls stack views in the same container.
        layout_AddView.addView(view);
        return layout_AddView;
    }

    public NewUpdateDialog setItems(List<String> items, AdapterView.OnItemClickListener listener)
    {
        if (lv_Items == null)
        {
            // The first call hides the left button, builds the list and adds it to the extra-view
            // container.
            window.findViewById(R.id.ll_btn_left).setVisibility(View.GONE);
            lv_Items = getDefaultListView(context);
             arrayAdapter = new CommonDialogArrayAdapter(context, items);
                 lv_Items.setAdapter(arrayAdapter);
            lv_Items.setOnItemClickListener(listener);
            setView(lv_Items);
        }

        if(arrayAdapter != null){
            // Runs on every call, including the first; later calls only refresh the data, and
            // their listener argument is not applied.
            arrayAdapter.setData(items);
            arrayAdapter.notifyDataSetChanged();
        }


        return this;
    }

    public static ListView getDefaultListView(final Context context)
    {
        ListView lv_Items = new ListView(context);

        // Rows use the dialog button selector for highlighting, and the list has no dividers.
        lv_Items.setSelector(R.drawable.xml_dialog_button_selector);
        setListViewParams(context, lv_Items);
        lv_Items.setDivider(null);
        return lv_Items;

    }

    private static void setListViewParams(final Context context, ListView lv_Items)
    {
    }

    @Override
    public void onClick(View v)  {

        switch (v.getId()) {
            // Each case reports the tapped button's id to the shared listener, then cancels unless
            // setShowing(true) was called. Buttons given their own handler by the setXxxOnClick
            // methods no longer reach this method.
            case BTN_LEFT_ID:


                if (onClickListener != null) {

                    onClickListener.onClick(NewUpdateDialog.this, R.id.btn_left);
                }
                if (!showing) {
                    if (isShowing()) {
                        cancel();
                    }
                }

                break;

            case BTN_MIDDLE_ID:

                if (onClickListener != null) {

                    onClickListener.onClick(NewUpdateDialog.this, R.id.btn_middle);
                }
                if (!showing) {
                    if (isShowing()) {
                        cancel();
                    }
                }
                break;

            case BTN_RIGHT_ID:


                if (onClickListener != null) {

                    onClickListener.onClick(NewUpdateDialog.this, R.id.btn_right);
                }
                if (!showing) {
                    if (isShowing()) {
                        cancel();
                    }
                }

                break;
        }
    }



    public View getLayout_Boby(){
        // Looked up once and then cached.
        if(layout_Boby == null){
            layout_Boby = window.findViewById(R.id.layout_Boby);
        }
        return layout_Boby;
    }

    /**
     * dialog数据回调
     */
    public interface DialogCallBackListener{
        /**
         * 用户点击dialog后回调
         * @param index    序号
         * @param obj      携带数据
         */
        void callBack(int index, Object obj);

        /**
         * 获取当前点击序号 并打印
         * @param index  序号
         * @param obj   携带数据
         */
        void setCurrentIndex(int index, Object obj);

    }




}
