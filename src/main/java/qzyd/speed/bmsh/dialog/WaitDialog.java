/*
 * A modal loading dialog that finds its content area, spinner image and rotation animation only in
 * onCreate. show() starts the spin once the dialog is created, and dismiss() stops it and hides
 * the content area.
 */
package qzyd.speed.bmsh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;

/**
 * 加载框
 */
public class WaitDialog extends Dialog {
    private TextView tvMsg;
    private Context mContext;
    private ImageView ivLoading;
    private RelativeLayout rlContent;
    private Animation circleAnim;

    public WaitDialog(Context context) {
        super(context, R.style.normal_dialog);
        mContext = context;
    }

    private void initWidget() {
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        // The animation is loaded once per dialog and reused on every show; the linear
        // interpolator makes each turn spin at a constant speed with no easing at the ends.
        circleAnim = AnimationUtils.loadAnimation(mContext, R.anim.circle);
        LinearInterpolator lin = new LinearInterpolator();
        circleAnim.setInterpolator(lin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_loading_layout);
        initWidget();
    }

    @Override
    public void show() {
        // super.show() must come first, because onCreate runs during the first show; before that,
        // rlContent and circleAnim are still null.
        super.show();
        rlContent.setVisibility(View.VISIBLE);
        if (circleAnim != null)
            ivLoading.startAnimation(circleAnim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // These null checks let dismiss() run on a dialog that was never shown, when onCreate has
        // not yet looked up the views.
        if (circleAnim != null)
            ivLoading.clearAnimation();
        if (rlContent != null)
            rlContent.setVisibility(View.GONE);
    }
}
