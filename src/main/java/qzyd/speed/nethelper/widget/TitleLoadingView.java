/*
 * Shows a loading indicator in an activity's title area. The constructor finds the image view and
 * loads its animation with a linear interpolator. start() makes the image visible and runs the
 * animation, and stop() clears the animation and hides the image.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import qzyd.speed.nethelper.R;

/**
 * 标题Loading页面
 */

public class TitleLoadingView {

    private ImageView ivLoading;
    private Animation circleAnim;

    public TitleLoadingView(Activity activity) {
        ivLoading = (ImageView) activity.findViewById(R.id.titleProgBar);

        circleAnim = AnimationUtils.loadAnimation(activity, R.anim.circle);
        // The linear interpolator keeps the animation's speed constant from start to end.
        LinearInterpolator lin = new LinearInterpolator();
        circleAnim.setInterpolator(lin);
    }

    public void start() {
        ivLoading.setVisibility(View.VISIBLE);
        if (circleAnim != null) {
            ivLoading.startAnimation(circleAnim);
        }
    }

    public void stop() {
        if (ivLoading != null) {
            ivLoading.clearAnimation();
        }
        ivLoading.setVisibility(View.GONE);
    }

}
