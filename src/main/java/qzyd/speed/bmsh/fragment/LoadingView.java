/*
 * Controls an inline loading area inside a given view. It looks up the container, image and
 * message text by id, then starts a Glide load of an animated drawable into the image. After that,
 * start, stop and isShow only set or read the container's visibility. The view passed in must
 * contain all three ids; otherwise the lookups return null and the later calls throw.
 */
package qzyd.speed.bmsh.fragment;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;

public class LoadingView {

    private TextView tvMsg;
    private View activity;
    private ImageView ivLoading;
    private RelativeLayout rlContent;

    public LoadingView(View activity) {
        this.activity = activity;
        rlContent = (RelativeLayout) activity.findViewById(R.id.rl_content);
        ivLoading = (ImageView) activity.findViewById(R.id.iv_loading);
        tvMsg = (TextView) activity.findViewById(R.id.tv_msg);
        new LinearInterpolator();
        // RESOURCE makes Glide keep the decoded drawable in its disk cache, so the next
        // LoadingView can load it from the cache instead of decoding it again.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        GlideApp.with(activity)
                .load(R.drawable.gif1)
                .apply(options)
                .into(ivLoading);

    }

    public void setTipMsg(String msg) {
        tvMsg.setText(msg);
    }

    /**
     * Takes a string resource id, which TextView.setText(int) looks up, rather than the text
     * itself.
     */
    public void setTipMsg(int msg) {
        tvMsg.setText(msg);
    }

    public void start() {
        rlContent.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    public boolean isShow(){
        return rlContent.getVisibility() == View.VISIBLE;
    }

    public void stop() {
        if (ivLoading != null) {
            ivLoading.clearAnimation();
        }
        // Stopping only hides the container; the drawable Glide loaded stays in the image, so a
        // later start shows it again with no new load.
        rlContent.setVisibility(View.GONE);
    }

}
