/*
 * Item view for one recommendation on the 404 page: a single image that, when an image path is
 * present, opens the recommendation's target through JumpClassUtil. bind is called per item and
 * sets or clears the click listener each time, so a recycled view never keeps an earlier item's
 * action. The touch overrides simply defer to RelativeLayout.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.network.response.Net404Response;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.JumpClassUtil;

/**
 * 功能描述：404页面推荐
 */
@EViewGroup(R.layout.item_net_404)
public class Net404View extends RelativeLayout {
    @ViewById(R.id.item_net_404_iv)
    ImageView item_net_404_iv;
    private Context mContext;

    public Net404View(Context context) {
        super(context);
        mContext = context;
    }

    public Net404View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void bind(final Net404Response.RecommendsBean recommendsBean) {
        // With an image path the image loads and becomes clickable; without one the default head
        // drawable is shown and clicks are removed.
        if (!TextUtils.isEmpty(recommendsBean.getBusinessImg())) {
            String businessImg = recommendsBean.getBusinessImg();
            ImageLoader.loadImage(businessImg, item_net_404_iv);
            item_net_404_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the name, open type and URL into an ElementConf, the form in which
                    // JumpClassUtil receives a business click.
                    ElementConf conf = new ElementConf();
                    conf.iconName = recommendsBean.getBusinessName();
                    // getOpenType must hold an integer string; parseInt throws
                    // NumberFormatException otherwise, including on null.
                    conf.openType = Integer.parseInt(recommendsBean.getOpenType());
                    conf.openUrl = recommendsBean.getJumpUrl();
                    new JumpClassUtil(mContext, JumpClassUtil.BUSINESSCLICK, conf).onClick(item_net_404_iv);
                }
            });
        } else {
            GlideApp.with(mContext).load(R.drawable.head).into(item_net_404_iv);
            item_net_404_iv.setOnClickListener(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }
}
