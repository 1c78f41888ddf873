/*
 * Renders a block of setting rows that can be rebuilt in place: setData keeps the SettingRow,
 * clears the container and inflates one child per item. Two item types are handled specially:
 * openType 127 shows the current cache size and clears caches on click, and openType 126 shows a
 * marker when a new version exists. All other rows open through JumpClassUtil. After a cache
 * clear, a delayed task sends the stored row to mHandler, which writes the new size into the row
 * and calls updateSettingRow so the block redraws itself. clearWebViewCache1 and deleteFile do the
 * file-system part of that clear.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import qzyd.speed.bmsh.utils.CleanDataUtils;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

public class SettingEnterNewItemView extends LinearLayout {
    private static final String TAG = "SettingEnterNewItemView";
    private Context context;

    private TextView tv_block_name;
    private LinearLayout ll_block_content;
    /**
     * The row last passed to setData. The clear-cache click sends this object to mHandler, so the
     * refreshed size lands in the same row that is redrawn.
     */
    private SettingRow settingRow;

	public SettingEnterNewItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.setting_enter_new_block,
				this);

        tv_block_name = (TextView) findViewById(R.id.tv_block_name);
        ll_block_content = (LinearLayout) findViewById(R.id.ll_block_content);
	}

    /**
     * A null row is ignored; any other row fully replaces the current children through setData.
     */
    public void updateSettingRow(SettingRow item) {
        if(item != null) setData(item);
    }

	/**
	 * Removing all children first means repeated calls show each row once, which the cache refresh
	 * relies on. The title is always shown here, whatever item.title holds.
	 */
	public void setData(SettingRow item) {
        settingRow = item;

        tv_block_name.setVisibility(View.VISIBLE);
        ll_block_content.removeAllViews();

		for (int i = 0; i < item.rows.size(); i++) {
			SettingItem element = item.rows.get(i);
			if (element.openType == 50) {
				if (!CommhelperUtil.isMIUI(context)) { // 不是小米手机 就不显示这个功能
					continue;
				}
			}

			View childView = LayoutInflater.from(context).inflate(
					R.layout.setting_enter_new_item, null);

            RelativeLayout rl_setting_item = (RelativeLayout) childView
					.findViewById(R.id.rl_setting_item);
            ImageView iv_item_icon = (ImageView) childView
					.findViewById(R.id.iv_item_icon);
			TextView tv_item_name = (TextView) childView
					.findViewById(R.id.tv_item_name);
			ImageView iv_item_new = (ImageView) childView
					.findViewById(R.id.iv_item_new);
			ImageView iv_item_point = (ImageView) childView
					.findViewById(R.id.iv_item_point);
			View v_item_split = childView
					.findViewById(R.id.v_item_split);
			TextView tv_second_name = (TextView) childView
					.findViewById(R.id.tv_second_name);
			ImageView iv_arrow = (ImageView) childView
					.findViewById(R.id.iv_arrow);

			ImageView iv_point_left = (ImageView) childView
					.findViewById(R.id.iv_point_left);

            ImageView item_brief_icon = (ImageView) childView.findViewById(R.id.item_brief_icon);

            iv_arrow.setVisibility(VISIBLE);

            // For the cache row, the size text overwrites element.iconName2 in the caller's
            // SettingItem, so the value stays in the model. If reading the size throws or returns
            // empty, the old iconName2 is kept and the arrow stays.
            if (element.openType == 127) {
                try {
                    String totalCacheSize = CleanDataUtils.getTotalCacheSize(context);
                    if (!TextUtils.isEmpty(totalCacheSize)) {
                        element.iconName2 = totalCacheSize;
                        iv_arrow.setVisibility(GONE);
                    }
                }catch (Exception e) {}
            } else if (element.openType == 126) {
                if (element.versionStatus == 1) {//有新版本
                    item_brief_icon.setVisibility(VISIBLE);
                } else {
                    item_brief_icon.setVisibility(GONE);
                }
                iv_arrow.setVisibility(GONE);
            }
			// Rows whose isShowBlank is not 0 are added without icon, text or click listener.
			if (element.isShowBlank == 0) {
				// 先判断模块是否新上线或这是热门
				if (element.isNew == 1 && !SPUserApp.checkNewIconIdIsClick(element.iconId)) {// 新上线模块
					iv_item_new.setVisibility(View.VISIBLE);
					iv_item_new.setImageResource(R.drawable.icon_new_function);
				} else if (element.isHot == 1) {// 热门
					iv_item_new.setVisibility(View.VISIBLE);
					iv_item_new.setImageResource(R.drawable.icon_hot);
				} else {
					iv_item_new.setVisibility(View.GONE);
				}

				String icon = element.defaultIcon;
				// A value without an http or https scheme is treated as a path under BASE_URL.
				if (icon.indexOf("http://") < 0 && icon.indexOf("https://") < 0) {
					icon = HttpGetConstast.BASE_URL
							+ element.defaultIcon;
				}

				ImageLoader.loadImage(icon, iv_item_icon);
				tv_item_name.setText(element.iconName);

				// For the cache row this shows the size written just above.
				if (element.iconName2 != null && element.iconName2.length() > 0) {
					tv_second_name.setVisibility(VISIBLE);
					tv_second_name.setText(element.iconName2);
				} else {
					tv_second_name.setVisibility(GONE);
				}

                if (element.openType == 127) {
                    // Order on click: caches are cleared and a task is scheduled for 500 ms later.
                    // The WebView files are then deleted at once on the UI thread, so all deletion
                    // is done before the toast and refresh run.
                    rl_setting_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CleanDataUtils.clearAllCache(context);
                            // Created inside onClick, which runs on the UI thread, so the delayed
                            // task also runs there.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToastShort("清除缓存成功");
                                    // what 1 is the only code mHandler handles, and obj carries
                                    // the row to refresh.
                                    Message message = new Message();
                                    message.obj = settingRow;
                                    message.what = 1;
                                    mHandler.sendMessage(message);
                                }
                            }, 500);
                            clearWebViewCache1();
                        }
                    });
                } else {
                    // All other rows, including the version row, use the SETTINGCLICK mode.
                    rl_setting_item.setOnClickListener(new JumpClassUtil(context, JumpClassUtil.SETTINGCLICK, element));
                }
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ll_block_content.addView(childView, params);
		}
	}

    /**
     * Appended to the app files directory to form the WebView cache folder that clearWebViewCache1
     * removes.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * Bound to the looper of the thread that constructs this view. On what 1 it recomputes the
     * cache size, stores it in the first item with openType 127, and rebuilds the block. An empty
     * size or any exception leaves the view untouched. Returning false passes the message on to
     * Handler.handleMessage, which this plain Handler leaves empty.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    try {
                        SettingRow row = (SettingRow) msg.obj;
                        String totalCacheSize = CleanDataUtils.getTotalCacheSize(context);
                        if (!TextUtils.isEmpty(totalCacheSize)) {
                            for (SettingItem item : row.rows) {
                                if (item.openType == 127) {
                                    item.iconName2 = totalCacheSize;
                                    break;
                                }
                            }
                            updateSettingRow(row);
                        }
                    }catch (Exception e){
                    }

                    break;
            }
            return false;
        }
    });


    /**
     * Deletes the two WebView database files, then the whole app cache directory, then the
     * webviewCache and files/webcache folders. webviewCacheDir sits inside the cache directory
     * removed just before, so its exists check passes only if that deletion left it behind. A
     * failure to delete a database is logged, and the directory removal still runs.
     */
    public void clearWebViewCache1() {
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除缓存目录
        File file = context.getApplicationContext().getCacheDir().getAbsoluteFile();
        deleteFile(file);
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }

        //删除webview 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

    }

    /**
     * Deletes depth-first: a directory's children go first because File.delete removes only empty
     * directories. The final delete also runs for plain files, where it just returns false. A path
     * that does not exist is only logged. The results of delete are not checked, so a file that
     * cannot be removed stays in place without error.
     */
    public void deleteFile(File file) {

        Log.i(TAG, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

}
