/*
 * Shows a floating traffic window with an icon, traffic text and a progress bar, added to the
 * WindowManager from the constructor. On API 23 and above the window is added only if overlay
 * permission is already granted. Dragging moves it unless fix is true; fix is read from
 * SPFloatView and can be changed with setFix. The position is saved on every release, and a tap
 * toggles a close button that hides itself again after a delay. On the home screen the close
 * button swaps the window content for a confirm panel, whose left button stops the window and
 * turns the setting off while the right button restores the content. Elsewhere the close button
 * hides the window temporarily and sets NetTrafficService.closedTemporary.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.flow.FloatViewTask;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPFloatView;
import qzyd.speed.nethelper.utils.ToastUtils;

public class FloatView extends View {
    private Context context;
    private View floatView;
    WindowManager wm = null;
    WindowManager.LayoutParams wmParams = null;

    /***************autoCloseHandler*********/
    private Handler autoCloseHandler;
    /**
     * Delay in milliseconds before a close button shown by a tap is hidden again.
     */
    private final int delayTimeAutoGone = 2000;
    private Runnable autoCloseTask;

    /***************浮窗触摸控制**************/
    private float screenX; // 屏幕坐标
    private float screenY;
    private float screenTouchDownX;
    private float screenTouchDownY;
    private float floatViewTouchX;
    private float floatViewTouchY;
    /**
     * Tap tolerance in pixels, since getDimension converts the resource to px.
     */
    private float ifMoveLimit;
    /*****************************************/

    /***************View初始化****************/
    private ImageView ivIcon;
    private TextView tvFlow;
    private ProgressBar pbFlow;
    private Button btnClose;
    private RelativeLayout rlFloat;
    private LinearLayout llDialog;
    private Button btnLeft;
    private Button btnRight;
    /**
     * When true, drags do not move the window and taps do not toggle the close button. The
     * position is still saved on release.
     */
    private boolean fix;
    /*****************************************/

    public FloatView(Context context) {
        super(context);
        this.context = context;
        getDimens();
        // initView must come before createView, because createView adds the inflated floatView.
        // initData loads fix before any touch can arrive.
        initView();
        initData();
        // If permission is missing on API 23 and above, no window is added and wm stays null,
        // which removeFloatView checks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                createView();
            }
        } else {
            createView();
        }
    }

    private void getDimens() {
        ifMoveLimit = getResources().getDimension(R.dimen.floatview_if_move_limit);
    }

    /**
     * Makes a new Handler on the calling thread's looper each time. showCloseBtn calls this only
     * right after showing the button, so the button hides 2000 ms later unless a second tap hides
     * it first.
     */
    private void autoSetBtnCloseGone() {
        autoCloseHandler = new Handler();
        autoCloseTask = new Runnable() {
            @Override
            public void run() {
                btnClose.setVisibility(GONE);
            }
        };
        autoCloseHandler.postDelayed(autoCloseTask, delayTimeAutoGone);
    }

    private void initView() {
        floatView = LayoutInflater.from(context).inflate(R.layout.floatview_layout, null);
        // Touches are handled on the whole inflated root, not on one child view.
        floatView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                        if (!fix) {
                            if (floatView != null) {
                                updateViewPosition();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!fix) {
                            showCloseBtn();
                        }
                        // Saved even when fix is true. In that case the saved values equal the
                        // unchanged params.
                        SPFloatView.setLocationX(App.context, wmParams.x);
                        SPFloatView.setLocationY(App.context, wmParams.y);
                        floatViewTouchX = floatViewTouchY = 0;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        ivIcon = (ImageView) floatView.findViewById(R.id.iv_icon);
        tvFlow = (TextView) floatView.findViewById(R.id.tv_flow);
        pbFlow = (ProgressBar) floatView.findViewById(R.id.pb_flow);
        btnClose = (Button) floatView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the home screen the close button asks for confirmation. Anywhere else it
                // hides the window at once, without asking.
                if (FloatViewTask.isHome(context)) {
                    llDialog.setVisibility(VISIBLE);
                    // INVISIBLE keeps the float content's space in the layout, so the wrap-content
                    // window does not shrink while the panel shows.
                    rlFloat.setVisibility(INVISIBLE);
                } else {
                    FloatViewTask.hideFloatView(context);
                    // Sets the static closedTemporary flag on NetTrafficService alongside the
                    // hide.
                    NetTrafficService.closedTemporary = true;
                    ToastUtils.showToastShort(context, "流量悬浮窗已暂时关闭");
                }
            }
        });
        rlFloat = (RelativeLayout) floatView.findViewById(R.id.rl_float);
        llDialog = (LinearLayout) floatView.findViewById(R.id.ll_dialog);
        btnLeft = (Button) floatView.findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the window and also stores the setting as off. The toast tells the user it
                // can be re-enabled in settings.
                FloatViewTask.stopFloatView(context);
                SPFloatView.setFloatView(context, false);
                ToastUtils.showToastShort(context, "流量悬浮窗已关闭，可在设置中开启");
            }
        });
        btnRight = (Button) floatView.findViewById(R.id.btn_right);
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the confirmation and shows the float content again.
                llDialog.setVisibility(GONE);
                rlFloat.setVisibility(VISIBLE);
            }
        });

    }

    private void initData() {
        fix = SPFloatView.getFix(context);
    }

    /**
     * Only a tap within ifMoveLimit on both axes toggles the button. If the button is visible, the
     * pending auto-hide is cancelled before hiding it, so an old runnable cannot fire later. If it
     * is hidden, it is shown and a new auto-hide is scheduled.
     */
    private void showCloseBtn() {
        if (Math.abs(screenX - screenTouchDownX) < ifMoveLimit
                && Math.abs(screenY - screenTouchDownY) < ifMoveLimit) {
            // isShown is true only when the button and all of its ancestors are visible, so a
            // hidden parent also takes the show branch.
            if (btnClose.isShown()) {
                removeAutoSetBtnCloseGone();
                btnClose.setVisibility(GONE);
            } else {
                btnClose.setVisibility(VISIBLE);
                autoSetBtnCloseGone();
            }
        }
    }

    private void createView() {
        // 获取WindowManager
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wmParams == null) {
            wmParams = new WindowManager.LayoutParams();
        }
        wmParams.format = PixelFormat.RGBA_8888; // 支持透明
        // From API 26 onward, apps must use TYPE_APPLICATION_OVERLAY. Below that, TYPE_TOAST is
        // used when SYSTEM_ALERT_WINDOW is not granted and the manufacturer is neither of the two
        // named. TYPE_SYSTEM_ERROR is used otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            PackageManager pm = context.getPackageManager();
            boolean permission = (pm.checkPermission(
                    "android.permission.SYSTEM_ALERT_WINDOW", context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            if (!permission && !"Xiaomi".equals(Build.MANUFACTURER) && !"vivo".equals(Build.MANUFACTURER)) {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; // 有更高层级的才能覆盖在系统顶层
            }
        }
        // Not focusable, so input stays with the window underneath. Coordinates are measured from
        // the full screen's top-left corner.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.x = SPFloatView.getLocationX(context);
        wmParams.y = SPFloatView.getLocationY(context);
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wm.addView(floatView, wmParams); // 创建View
    }

    /**
     * New top-left equals the raw finger position minus the press offset. For example, a press 15
     * px into the view with the finger at raw y 500 gives y = 485.
     */
    private void updateViewPosition() {
        wmParams.x = (int) (screenX - floatViewTouchX);
        wmParams.y = (int) (screenY - floatViewTouchY);
        wm.updateViewLayout(floatView, wmParams);
    }

    /**
     * Cancels any pending auto-hide runnable and drops both references. With nothing pending it
     * only clears the fields.
     */
    public void removeAutoSetBtnCloseGone() {
        if (autoCloseHandler != null) {
            autoCloseHandler.removeCallbacks(autoCloseTask);
        }
        autoCloseHandler = null;
        autoCloseTask = null;
    }

    /**
     * wm is null when the window was never added. In that case only the reference is dropped, and
     * repeated calls do nothing.
     */
    public void removeFloatView() {
        if (floatView != null) {
            if (wm != null) {
                wm.removeView(floatView);
            }
            floatView = null;
        }
    }

    public ImageView getIvIcon() {
        return ivIcon;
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


    /**
     * Takes effect from the next touch event. It changes only this instance and does not write to
     * SPFloatView.
     */
    public void setFix(boolean fix) {
        this.fix = fix;
    }

}
