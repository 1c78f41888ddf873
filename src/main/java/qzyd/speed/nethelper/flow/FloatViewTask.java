/*
 * Drives the traffic float window by sending start intents to FloatIconService, and reads shared
 * NetTrafficService state to choose its icon. startFloatView starts the service only when the
 * stored float-view setting is on. The stop, hide and show methods each send the same service a
 * "service_flow_hangle" extra with a different code. getLeftFlow builds a display string from
 * RankTask chart data plus NetTrafficService.d_value. isHome checks whether the app on top of the
 * running task list belongs to any package that can act as a home screen.
 */
package qzyd.speed.nethelper.flow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.service.FloatIconService;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPFloatView;
import qzyd.speed.nethelper.utils.FlowTool;

public class FloatViewTask {
    /**
     * 打开流量浮窗显示
     */
    public static void startFloatView(Context ctx){
        // Nothing happens when the saved setting is off, so callers can call this on every trigger
        // without checking the preference first.
        if (SPFloatView.getFloatView(ctx)){
            ctx.startService(new Intent(ctx, FloatIconService.class));
            // floatView may still be null right after the service start above. In that case no
            // icon is set here.
            if (NetTrafficService.floatView != null){
                // Any mobileState other than CONNECTED, including null, falls to the wifi icon.
                if (NetworkInfo.State.CONNECTED == NetTrafficService.mobileState){
                    NetTrafficService.floatView.getIvIcon().setBackgroundResource(R.drawable.floatview_icon_mobile);
                }else{
                    NetTrafficService.floatView.getIvIcon().setBackgroundResource(R.drawable.floatview_icon_wifi);
                }
            }
        }
    }

    /**
     * 关闭流量浮窗显示
     */
    public static void stopFloatView(Context ctx){
        // The action is chosen only by the integer extra, so FloatIconService must read
        // "service_flow_hangle" and act on the same codes used here and in the two methods below.
        Intent intent = new Intent(ctx, FloatIconService.class);
        intent.putExtra("service_flow_hangle", 20000);
        ctx.startService(intent);
    }

    /**
     * 隐藏浮窗
     */
    public static void hideFloatView(Context ctx){
        Intent intent = new Intent(ctx, FloatIconService.class);
        intent.putExtra("service_flow_hangle", 20003);
        ctx.startService(intent);
    }

    /**
     * 显示
     */
    public static void showFloatView(Context ctx){
        Intent intent = new Intent(ctx, FloatIconService.class);
        intent.putExtra("service_flow_hangle", 20004);
        ctx.startService(intent);
    }

    public static String getLeftFlow(){
        // The chart sum is divided by 1024 before d_value is added, and the result goes to a KB
        // formatter. For example, a sum of 2048 gives 2 plus d_value.
        return FlowTool.KBToShowStringNoDecimals((RankTask.getSumOfChartListMx(RankTask.getChartList()) / 1024) + NetTrafficService.d_value);
    }

    public static boolean isHome(Context context){
        List<String> homes = getHomes(context);
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is asked for. A null or empty result means "not home" rather
        // than an error.
        List< ActivityManager.RunningTaskInfo > rti = am.getRunningTasks(1);
        if (rti == null || rti.isEmpty()) {
            return false;
        }
        return homes.contains(rti.get(0).topActivity.getPackageName());
    }
    /**
     * 获得属于桌面的应用的应用包名称
     * @return 返回包含所有包名的字符串列表
     */
    private static List<String> getHomes(Context context) {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category.
        // Each match adds one package name, and nothing removes duplicates.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        for(ResolveInfo ri : resolveInfo){
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }
}
