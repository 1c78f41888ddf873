/*
 * Shows a bottom-anchored dialog with a single wheel picker whose labels come from relation, with
 * a parallel value array supplying the matching values; both are loaded from string-array
 * resources at construction. Scrolling only records the wheel position in pCurrent through
 * onChanged. The sure button then hands relation[pCurrent] and value[pCurrent] to the registered
 * OnWheelChangeListener, while tapping an item hands over that item directly, and both paths end
 * by dismissing. setNewWheelData swaps both arrays and resets the position, and setSysAlert must
 * run before show because it changes the window type.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import qzyd.speed.nethelper.R;

/**
 * @describe 自定义底部滚轮Dialog
 *
 */
public class DialogWheel implements OnWheelChangedListener, View.OnClickListener {

    private Context mContext;
    private Dialog dialog;
    private View view;
    private WheelView id_relation; //类型
    private ArrayWheelAdapter<String> arrayWheelAdapter;
    private String[] relation; //类型名称
    private String[] value; //类型值
    private TextView tv_cancl; //取消
    private TextView tv_sure; //确定
    private OnWheelChangeListener onWheelChangeListener; //滚动事件回调
    private TextView wheelTitle;

    /**
     * Index into both relation and value; it stays 0 until the wheel reports a change, so
     * confirming without scrolling picks the first entry.
     */
    private int pCurrent = 0; //当前选择的类型  id_relation

    public DialogWheel(Context context) {

        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel, null);
        dialog = new Dialog(context, R.style.dialog_layout_buttom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // relation and value are read with the same index, so value must be at least as long as
        // relation, or confirming a later entry throws ArrayIndexOutOfBoundsException.
        relation = context.getResources().getStringArray(R.array.relation_name);
        value = context.getResources().getStringArray(R.array.relation_value);
        tv_cancl = (TextView) view.findViewById(R.id.tv_cancl);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        wheelTitle = (TextView) view.findViewById(R.id.wheelTitle);


        id_relation = (WheelView) view.findViewById(R.id.id_relation);


        // Each wheel row is inflated from item_wheel, and its text goes into the tv_wheel view
        // inside that row.
        arrayWheelAdapter = new ArrayWheelAdapter<String>(context, relation);
        arrayWheelAdapter.setItemResource(R.layout.item_wheel);
        arrayWheelAdapter.setItemTextResource(R.id.tv_wheel);
        id_relation.setViewAdapter(arrayWheelAdapter);

        id_relation.addChangingListener(this); //添加监听事件
        tv_cancl.setOnClickListener(this); //取消点击事件
        tv_sure.setOnClickListener(this); //确定点击事件

        //点击对象
        id_relation.addClickingListener(
                new OnWheelClickedListener() {
                    @Override
                    public void onItemClicked(WheelView wheel, int itemIndex) {
                        if(onWheelChangeListener != null) {
                            // Uses the tapped index, not pCurrent, so a tap confirms that row even
                            // if it differs from the row last scrolled to.
                            onWheelChangeListener.ScollChange(relation[itemIndex],value[itemIndex]);
                        }
                        dismiss();
                    }
                }
        );

    }

    //重设滚动数据
    public void setNewWheelData(String[] relation, String[] value) {
        // The wheel and pCurrent go back to the first item, since the old index may not exist in
        // the new data.
        this.relation = relation;
        this.value = value;

        // A new adapter is built because the old one still holds the previous array.
        arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, relation);
        arrayWheelAdapter.setItemResource(R.layout.item_wheel);
        arrayWheelAdapter.setItemTextResource(R.id.tv_wheel);
        id_relation.setViewAdapter(arrayWheelAdapter);
        id_relation.setCurrentItem(0);
        pCurrent = 0;

    }

    //重设标题
    public void setWheelTitle(String res) {
        wheelTitle.setText(res);
    }

    /**
     *    是否设置弹出对话框显示在最上层
     */
    public void setSysAlert() {

        // The window type must be set before show; from API 26 TYPE_APPLICATION_OVERLAY takes the
        // place of TYPE_SYSTEM_ALERT for such windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /*打开悬浮窗授权*/
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

    }


    /**
     * 按对话框以外的地方不起作用。默认为true
     * @param flag
     */
    public void setCancelableOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * 显示
     */
    public void show() {

        dialog.getWindow().setContentView(view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and is
        // only as tall as the wheel layout.
        dialog.getWindow().setLayout(-1, -2);
        dialog.show();
    }

    /**
     * 关闭
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 检查该对话框是否显示
     *
     * @return
     */
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * 设置dialog是否可以取消
     *
     * @param flag
     */
    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == id_relation) {
            // Reads the wheel's current position rather than newValue; the guard ignores any other
            // wheel that might share this listener.
            pCurrent = id_relation.getCurrentItem();
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancl:
                dismiss();
                break;
            case R.id.tv_sure:
                if (onWheelChangeListener != null) {
                    // Confirm sends the entry at pCurrent; for example, after scrolling to index 2
                    // the listener receives relation[2] and value[2].
                    onWheelChangeListener.ScollChange(   relation[pCurrent],    value[pCurrent]  );
                }
                dismiss();
                break;
            default:
                break;
        }

    }


    public void setCurrentItem(int currentItem){
        // Moves the wheel only; pCurrent changes solely when onChanged is called.
        id_relation.setCurrentItem(currentItem);
    }


    //滚轮回调
    public interface OnWheelChangeListener {
        /**
         * Receives the chosen label and the value at the same index.
         */
        public void ScollChange( String name, String value);

    }
}
