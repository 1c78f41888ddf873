/*
 * A tappable panel that inflates its own layout and, when clicked, tries to open a fixed activity
 * in another installed app by explicit component. If that package is not installed, or starting
 * the activity throws, it falls back to opening a download web page through an ACTION_VIEW intent.
 * isPackageInstalled backs the first check. startCaiyunLauncher is a second route that finds the
 * package's launcher activity by querying PackageManager rather than naming it.
 */
package com.chinamobile.mcloud.sdk.launcher.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.sdk.launcher.R;

import java.util.List;

public class LauncherCaiyunView extends RelativeLayout {
    public LauncherCaiyunView(Context context) {
        super(context);
        initView(context);
    }

    public LauncherCaiyunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LauncherCaiyunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with this view as root, so its children attach directly. The click
     * listener covers the whole panel and keeps the constructor's context for starting activities.
     */
    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_launcher_layout_launcher_caiyun, this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCaiyunApp(context);
            }
        });
    }

    private void openCaiyunApp(Context context) {
        // The explicit launch is tried only when the package lookup succeeds; otherwise control
        // goes straight to the download page.
        if (isPackageInstalled(context, "com.chinamobile.mcloud")) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(
                        new ComponentName("com.chinamobile.mcloud", "com.chinamobile.mcloud.client.ui.logo.LogoActivity"));
                context.startActivity(intent);
                // Returning here means the browser fallback runs only when the explicit start
                // failed.
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // App not installed or could not be started: open the download page instead
        try {
            Uri uri = Uri.parse("http://cloud-portal.example:7070/portal/clientDL/index.jsp?v=mCloud_1001");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for the minimum package info; only whether a result comes back is used.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // True only when the lookup returned info; a NameNotFoundException leaves the value null,
        // which gives false.
        return packageInfo != null;
    }

    /**
     * Finds the package's launcher activity by querying every launcher activity, then starts it or
     * opens the download page. The lint suppression covers the flag constant passed to
     * queryIntentActivities.
     */
    @SuppressLint("WrongConstant")
    private void startCaiyunLauncher(Context context) {
        try {

            PackageManager packageManager = context.getPackageManager();

            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the start work from a non-activity context; RESET_TASK_IF_NEEDED
            // brings an existing task of that app back to its root state.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);

            String mLauncher = null;

            // The first resolved activity from the target package wins, and the loop stops there.
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                if (resolveInfo.activityInfo.packageName.equals("com.chinamobile.mcloud")) {
                    mLauncher = resolveInfo.activityInfo.name;
                    break;
                }
            }

            // isEmpty covers both no match, where the name stays null, and an empty name.
            if (TextUtils.isEmpty(mLauncher)) {
                Uri uri = Uri.parse("http://cloud-portal.example:7070/portal/clientDL/index.jsp?v=mCloud_1001");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } else {
                // The query intent is reused, so its category and flags carry over to the real
                // start.
                mainIntent.setComponent(new ComponentName("com.chinamobile.mcloud", mLauncher));
                context.startActivity(mainIntent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
