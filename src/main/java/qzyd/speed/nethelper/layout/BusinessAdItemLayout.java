/*
 * A single ad image whose click target and image loading depend on a placement value. The caller
 * sets that value with setLocalTion, then passes an item to setlayoutData. setlayoutData attaches
 * a JumpClassUtil click handler tagged for that placement and loads the item's icon.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class BusinessAdItemLayout extends LinearLayout {

    private ImageView image;

    /**
     * Placement code, 0 by default; only 0 to 3 are handled, and any other value leaves the image
     * visible with no listener and no new picture.
     */
    private int localTion;

    private Context context ;

    public BusinessAdItemLayout(Context context) {
        super(context);
        layoutInit(context);
    }

    public BusinessAdItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInit(context);
    }

    public BusinessAdItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInit(context);
    }


    private void layoutInit(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.adver_image_item, this, true);
        image = (ImageView) findViewById(R.id.iv_item);
    }

    /**
     * Must be called after setLocalTion, because the placement is read here; changing it later has
     * no effect on what is already bound.
     */
    public void setlayoutData(BusinessItem item) {
        image.setVisibility(VISIBLE);

        if (localTion == 0) {

            image.setOnClickListener(new JumpClassUtil(context, item, JumpClassUtil.HOMEBANNERCLICK));
            // Placement 0 sets a bundled banner first, so the slot has a picture before
            // ImageLoader replaces it.
            image.setImageResource(R.drawable.home_banner_default2);

            // An icon value of exactly nologin is a marker for a local banner, not a URL to load.
            if (!TextUtils.isEmpty(item.defaultIcon)&&item.defaultIcon.equals("nologin")) {
                image.setImageResource(R.drawable.banner_nologin);
            }else {
                ImageLoader.loadImage(item.defaultIcon, image);
            }
        }

        if (localTion == 1) {

            image.setOnClickListener(new JumpClassUtil(context, item, JumpClassUtil.RIGHTBANNERCLICK));

            ImageLoader.loadImage(item.defaultIcon, image);
        }

        if (localTion == 2) {

            image.setOnClickListener(new JumpClassUtil(context, item, JumpClassUtil.TCLISTBANNERCLICK));

            ImageLoader.loadImage(item.defaultIcon, image);
        }

        if (localTion == 3) {

            image.setOnClickListener(new JumpClassUtil(context, item, JumpClassUtil.TCDETAILBANNERCLICK));

            ImageLoader.loadImage(item.defaultIcon, image);
        }


    }

    public int getLocalTion() {
        return localTion;
    }

    public void setLocalTion(int localTion) {
        this.localTion = localTion;
    }


}
