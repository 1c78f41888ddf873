/*
 * Controls a loading overlay already present in a layout, found by the ids rl_content, iv_loading
 * and tv_msg inside an Activity or a given view. start shows the overlay and runs the circle
 * rotation on the image. stop clears the animation and hides it, and isShow reports the overlay's
 * visibility. Both constructors intercept taps on the overlay and load the animated drawable with
 * Glide.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;

/**
 * 描述 :通用加载框，工具类
 */
public class LoadingView {
    private Activity activity;
    private RelativeLayout rlContent;
    private ImageView ivLoading;
    private TextView tvMsg;

    /**
     * Looks the views up in the Activity's current content, so setContentView must already have
     * run.
     */
    public LoadingView(Activity activity) {

        this.activity = activity;
        rlContent = (RelativeLayout) activity
                .findViewById(R.id.rl_content);
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 空实现，拦截点击
            }
        });
        ivLoading = (ImageView) activity.findViewById(R.id.iv_loading);
        tvMsg = (TextView) activity.findViewById(R.id.tv_msg);
        // Loaded once per instance and reused by every start().
        circleAnim = AnimationUtils.loadAnimation(activity,
                R.anim.circle);
        // 线性插值器，动画的速度是均匀的
        LinearInterpolator lin = new LinearInterpolator();
        circleAnim.setInterpolator(lin);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        GlideApp.with(App.context)
                .load(R.drawable.gif1)
                .apply(options)
                .into(ivLoading);
    }


    Animation circleAnim;//加载框动画

    /**
     * Same setup as the Activity constructor, but searches inside viewCurrent. The activity field
     * stays null.
     */
    public LoadingView(Context context,View viewCurrent) {

        rlContent = (RelativeLayout) viewCurrent
                .findViewById(R.id.rl_content);
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 空实现，拦截点击
            }
        });
        ivLoading = (ImageView) viewCurrent.findViewById(R.id.iv_loading);
        tvMsg = (TextView) viewCurrent.findViewById(R.id.tv_msg);
        circleAnim = AnimationUtils.loadAnimation(context,
                R.anim.circle);
        // 线性插值器，动画的速度是均匀的
        LinearInterpolator lin = new LinearInterpolator();
        circleAnim.setInterpolator(lin);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        GlideApp.with(App.context)
                .load(R.drawable.gif1)
                .apply(options)
                .into(ivLoading);
    }


    /**
     * 显示固定的加载提示文字，传入的文字不使用
     * @param msg
     */
    public void setTipMsg(String msg) {

        tvMsg.setText("加载中...");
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
        // The rotation starts only on start(); construction alone leaves the overlay's visibility
        // and animation untouched.
        rlContent.setVisibility(View.VISIBLE);
        if (circleAnim != null) {
            ivLoading.startAnimation(circleAnim);
        }
    }


    /**
     * 加载框是否正在显示
     */
    public boolean isShow(){
        // Reflects only the overlay's visibility, not whether the animation is running.
        return rlContent.getVisibility() == View.VISIBLE;
    }

    /**关闭加载框
     */
    public void stop() {

        // The animation is cleared before hiding so it does not keep running for a hidden view.
        if (ivLoading != null) {
            ivLoading.clearAnimation();
        }
        rlContent.setVisibility(View.GONE);

    }
}
