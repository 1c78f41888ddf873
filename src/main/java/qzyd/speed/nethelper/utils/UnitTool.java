package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 屏幕尺寸相关
 */
public class UnitTool {

    /** 页面内容区以上的高度（状态栏） */
    public static int activityTopHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top > 0 ? frame.top : StatusBarUtil.getStatusBarHeight(activity);
    }
}
