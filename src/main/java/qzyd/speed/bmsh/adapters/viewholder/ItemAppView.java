/*
 * Represents one app entry as a RelativeLayout built from the item_app_view layout.
 * AndroidAnnotations fills in its icon and name views after inflation, not in the constructors.
 */
package qzyd.speed.bmsh.adapters.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.model.AppInfo;
import qzyd.speed.nethelper.R;

@EViewGroup(R.layout.item_app_view)
public class ItemAppView extends RelativeLayout {

    @ViewById(R.id.my_app_icon)
    ImageView ivAppIcon;

    @ViewById(R.id.my_app_name)
    TextView tvAppName;

    private Context mContext;

    public ItemAppView(Context context) {
        super(context);
        mContext = context;
    }

    public ItemAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    public void bind(AppInfo appInfo) {
        boolean isSelected = appInfo.isSelected();
        boolean isEdit = appInfo.isEdit();
    }


    /**
     * Each of the three touch overrides passes the event straight to RelativeLayout, so delivery,
     * interception and handling of touches work as in the base class.
     */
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
