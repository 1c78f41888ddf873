/*
 * Wraps the com_loading_layout content in a Dialog that shows a Glide-loaded animated image and a
 * message. show() also makes the content visible, and start/stop toggle only that content, not the
 * dialog window. Cancelling can optionally finish the owning Activity. setWindowSize resizes the
 * window as a fraction of the screen and needs the context to be an Activity.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;

/**
 * 描述 :加载进度框
 */
public class LoadingProgressDialog extends Dialog {
    private RelativeLayout rlContent;//内容布局
    private ImageView ivLoading;//进度图标
    private TextView tvMsg;//内容
    private boolean closeActivity = false;//是否关闭当前Activity
    /** 当前上下文对象 */
    private Context context ;
    private Window window;

    public LoadingProgressDialog(Context context) {
        // Applies the zzCustomDialog style before the content view is set.
        super(context, R.style.zzCustomDialog);
        setContentView(R.layout.com_loading_layout);
        findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
        this.context = context ;
        initView();

    }


    private RelativeLayout rl_content;
    private void initView() {
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        // The empty listener consumes taps on the content area.
        rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 空实现，拦截点击
                }
            });
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        // Only cancel (for example the back key) triggers the listener below, since outside
        // touches do not dismiss.
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                try {
                    if (closeActivity) {
                        ((Activity) context).finish();
                    }
                } catch (Exception e) {
                }
            }
        });
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide loads through App.context, so the request is not bound to this dialog's lifecycle;
        // only the transformed resource is disk-cached.
        GlideApp.with(App.context)
                .load(R.drawable.gif1)
                .apply(options)
              .into(ivLoading);
    }

    /**
     *
     * @param h 窗口占满高度百分比
     * @param w 窗口占满宽度百分比
     */
    public void setWindowSize(double h, double w){
        // A fraction of 0 leaves that dimension unchanged. w=0.8 on a 1080-pixel-wide screen gives
        // a width of 864.
        window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        if(w!=0){
            p.width = (int) (dm.widthPixels* w);	//宽度设置为屏幕
        }
        if(h!=0){
            p.height = (int) (dm.heightPixels* h);
        }
        window.setGravity(Gravity.CENTER);//设置窗口的位置
        window.setAttributes(p);
    }

    /**
     * 设置提示文字
     * @param msg
     */
    public void setTipMsg(String msg) {

        tvMsg.setText(msg);
    }
    /**
     * 设置提示文字
     * @param msg
     */
    public void setTipMsg(int msg) {

        tvMsg.setText(msg);
    }

    /**
     * 显示加载框
     */
    public void start() {
        rlContent.setVisibility(View.VISIBLE);
    }

    /**关闭加载框
     */
    public void stop() {
        // Hides only the content; the dialog itself stays shown until dismissed.
        rlContent.setVisibility(View.GONE);
    }

    /**
     * Re-shows the content every time, in case stop() hid it earlier.
     */
    @Override
    public void show() {
        super.show();
        start();
    }

    /**
     * 设置Cancel时是否关闭当前Activity
     * true：关闭
     * @param closeActivity
     */
    public void setCloseActivity(boolean closeActivity) {
        this.closeActivity = closeActivity;
    }
}
