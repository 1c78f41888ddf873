/*
 * Shows an ad icon, described by a UnifiedAdInfo, as a floating window added directly to the
 * WindowManager. The constructor reads the move threshold, inflates the layout, wires the
 * listeners and then adds the window at the position last saved through SPFloatView. Touching the
 * icon drags the window, and every release saves the new top-left corner. A release close to the
 * press point on both axes counts as a tap: it opens the ad's target through JumpClassUtil and
 * reports a click. The close icon, shown only when isShowClose is 1, removes the window and
 * reports the close; after that, updateView returns false.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.UnifiedAdInfo;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.sharepreferences.SPFloatView;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class FloatOptionView extends View {
    private Context context;
    private View floatView;
    private UnifiedAdInfo elementConf;
    WindowManager wm = null;
    /**
     * Shared by createView and the drag updates. Its x and y always hold the window's current
     * top-left position, which is what gets saved on release.
     */
    WindowManager.LayoutParams wmParams = null;
    /***************浮窗触摸控制**************/
    private float screenX; // 屏幕坐标
    private float screenY;
    /**
     * Raw screen point of the last ACTION_DOWN. showCloseBtn compares it with the release point to
     * tell a tap from a drag.
     */
    private float screenTouchDownX;
    private float screenTouchDownY;
    /**
     * Finger offset inside the touched icon at press time. Dragging subtracts it so the same point
     * of the icon stays under the finger.
     */
    private float floatViewTouchX;
    private float floatViewTouchY;
    /**
     * Tap tolerance in pixels, since getDimension converts the resource to px.
     */
    private float ifMoveLimit;
    /*****************************************/

    /***************View初始化****************/
    private Button btnClose;
    private ImageView iv_option;
    private ImageView iv_close;
    private TextView tvFlow;
    private ProgressBar pbFlow;
    /*****************************************/

    /***************autoCloseHandler*********/
    private Handler autoCloseHandler;
    private Runnable autoCloseTask;

    public FloatOptionView(Context context, UnifiedAdInfo elementConf) {
        super(context);
        this.elementConf = elementConf;
        this.context = context;
        getDimens();
        initView();
        createView();
    }

    private void getDimens() {
        ifMoveLimit = getResources().getDimension(R.dimen.floatview_if_move_limit);
    }

    private void initView() {
        floatView = LayoutInflater.from(context).inflate(R.layout.float_option_view_layout, null);
        iv_option = (ImageView) floatView.findViewById(R.id.iv_option);
        iv_close = (ImageView) floatView.findViewById(R.id.iv_close);
        // Any isShowClose value other than 1 hides the close icon. updateView applies the same
        // rule.
        if (elementConf.isShowClose == 1) {
            iv_close.setVisibility(VISIBLE);
        } else {
            iv_close.setVisibility(GONE);
        }
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatView();
                // The window is removed first, then the close is reported with the ad id and its
                // rule id.
                NetmonitorManager.closeAdvertNotify(elementConf.id, elementConf.unifiedAdRuleConfId);
            }
        });
        iv_option.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are stored before the switch on every event, so at ACTION_UP
                // screenX and screenY already hold the release point.
                screenX = event.getRawX();
                screenY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        screenTouchDownX = screenX;
                        screenTouchDownY = screenY;

                        floatViewTouchX = event.getX();
                        floatViewTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (floatView != null) {
                            updateViewPosition();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Tap detection runs before the position is saved. A tap saves the
                        // unchanged x and y.
                        showCloseBtn();
                        SPFloatView.setLocationOptionX(App.context, wmParams.x);
                        SPFloatView.setLocationOptionY(App.context, wmParams.y);

                        // Clears the press offset so a stale value is not reused if a move arrives
                        // without a fresh ACTION_DOWN.
                        floatViewTouchX = floatViewTouchY = 0;
                        break;
                    default:
                        break;
                }
                // Every event is consumed, so the icon never receives an ordinary click. A tap is
                // recognised only through showCloseBtn at release.
                return true;
            }
        });
        ImageLoader.loadImage(elementConf.defaultIcon, iv_option);
    }

    /**
     * A tap needs both axis distances under ifMoveLimit. For example, with a 10 px limit, moving 4
     * px right and 12 px down counts as a drag, and nothing opens.
     */
    private void showCloseBtn() {
        if (Math.abs(screenX - screenTouchDownX) < ifMoveLimit
                && Math.abs(screenY - screenTouchDownY) < ifMoveLimit) {
            new JumpClassUtil(context, elementConf.openType, elementConf.openTitle, elementConf.openUrl, elementConf.openUrlId, JumpClassUtil.HOMEFLOATWINDOW).gotoJump();
            NetmonitorManager.clickAdvertNotify(elementConf.id, elementConf.unifiedAdRuleConfId);
        }
    }

    private void createView() {
        // 获取WindowManager
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Existing params are reused, so only the fields set below are overwritten.
        if (wmParams == null) {
            wmParams = new WindowManager.LayoutParams();
        }
        wmParams.format = PixelFormat.RGBA_8888; // 支持透明
        wmParams.type = 2010; // 有更高层级的才能覆盖在系统顶层
        // Not focusable, so key input and focus stay with the window underneath. Laid out in
        // screen coordinates, so x and y are measured from the screen's top-left corner.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.x = SPFloatView.getLocationOptionX(context);
        wmParams.y = SPFloatView.getLocationOptionY(context);
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.addView(floatView, wmParams); // 创建View
    }

    /**
     * New top-left equals the finger's raw position minus the press offset. For example, a press
     * 20 px into the icon with the finger at raw x 300 gives x = 280. The cast truncates the
     * fraction.
     */
    private void updateViewPosition() {
        wmParams.x = (int) (screenX - floatViewTouchX);
        wmParams.y = (int) (screenY - floatViewTouchY);
        wm.updateViewLayout(floatView, wmParams);
    }

    /**
     * Cancels any pending auto-close runnable and drops both references. With no handler it only
     * clears the fields.
     */
    public void removeAutoSetBtnCloseGone() {
        if (autoCloseHandler != null) {
            autoCloseHandler.removeCallbacks(autoCloseTask);
        }
        autoCloseHandler = null;
        autoCloseTask = null;
    }

    /**
     * Returns false once the window has been removed. Otherwise it swaps in the new config, which
     * later taps and closes will report, then reloads the icon and reapplies the close rule.
     */
    public boolean updateView(UnifiedAdInfo elementConf) {
        if (floatView == null)
            return false;
        this.elementConf = elementConf;
        ImageLoader.loadImage(elementConf.defaultIcon, iv_option);
        if (elementConf.isShowClose == 1) {
            iv_close.setVisibility(VISIBLE);
        } else {
            iv_close.setVisibility(GONE);
        }
        return true;
    }

    /**
     * Nulling floatView makes repeated calls do nothing. It also stops drag updates and makes
     * updateView return false.
     */
    public void removeFloatView() {
        if (floatView != null) {
            wm.removeView(floatView);
            floatView = null;
        }
    }

    public ProgressBar getProBar() {
        return pbFlow;
    }

    public TextView getTvFlow() {
        return tvFlow;
    }

    public Button getBtnClose() {
        return btnClose;
    }


}
