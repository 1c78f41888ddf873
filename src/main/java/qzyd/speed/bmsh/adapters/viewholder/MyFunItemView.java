/*
 * Builds one menu row from styled XML attributes: a left icon, a title, brief text with its own
 * icon, and a right arrow. The two-argument constructor reads the attributes into fields before
 * any child view exists. Once AndroidAnnotations binds the views, init applies those values
 * through the public setters, which callers can also use later. Passing a zero id to a setter
 * hides the matching icon or leaves the text unchanged.
 */
package qzyd.speed.bmsh.adapters.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.nethelper.R;

/**
 * 用户菜单
 */
@EViewGroup(R.layout.view_my_fun_item)
public class MyFunItemView extends LinearLayout {

    // 左侧图标
    @ViewById(R.id.my_fun_item_icon)
    ImageView ivIcon;

    @ViewById(R.id.icon_right_arrow)
    ImageView ivRightArrow;

    // 标题
    @ViewById(R.id.my_fun_item_title)
    TextView tvTitle;

    // 简介
    @ViewById(R.id.my_fun_item_brief)
    TextView tvBrief;

    @ViewById(R.id.my_fun_item_brief_icon)
    ImageView ivBriefIcon;

    private int iconRes;

    private int iconRrow;

    private int iconBrif;

    private int iconResVisibility;

    private int ivRightArrowResVisibility;

    private int iconWidth;

    private int iconHeight;

    private int titleTextRes;

    private int titleTextColorRes;

    private int briefTextRes;

    private float titleTextSize;

    public MyFunItemView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads attributes. With the one-argument constructor every field stays
     * zero, so init hides the left and brief icons and leaves the right arrow visible.
     */
    public MyFunItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }


    public ImageView getIvIcon() {
        return ivIcon;
    }

    /**
     * The indices are positions in the R.styleable.MyFunItemView array, so they must match its
     * declared attribute order; an unset attribute yields 0. The TypedArray is recycled at the end
     * and must not be read afterwards.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyFunItemView);
        iconRes = ta.getResourceId(0, 0);
        iconBrif = ta.getResourceId(9, 0);
        iconRrow = ta.getResourceId(1, 0);
        iconResVisibility = ta.getResourceId(4, 0);
        // The visibility is 0 when unset, and 0 equals View.VISIBLE.
        ivRightArrowResVisibility = ta.getInt(10, 0);
        iconWidth = ta.getDimensionPixelSize(2, 0);
        iconHeight = ta.getDimensionPixelSize(3, 0);
        titleTextRes = ta.getResourceId(5, 0);
        titleTextColorRes = ta.getResourceId(7, 0);
        briefTextRes = ta.getResourceId(8, 0);
        titleTextSize = ta.getDimension(6, 0);
        ta.recycle();
    }

    /**
     * Runs after the child views are bound, and the call order matters. The arrow drawable setter
     * hides the arrow when no drawable is given, and the visibility setter called next can show it
     * again; for example, with no arrow attributes the arrow goes GONE and then back to VISIBLE
     * (0).
     */
    @AfterViews
    void init() {
        setMyFunItemIcon(iconRes);
        setMyFunItemRrowIcon(iconRrow);
        setMyFunItemBrif(iconBrif);
        setMyFunItemIconWidthAndHeight(iconWidth, iconHeight);
        setMyFunItemRightIconVisibility(ivRightArrowResVisibility);
        setMyFunItemTitle(titleTextRes);
        setMyFunItemTitleColor(titleTextColorRes);
        setMyFunItemBrief(briefTextRes);
        // A size of 0 means the attribute was unset, so the title keeps the size from the layout.
        if (titleTextSize > 0) {
            setMyFunItemTitleSize(titleTextSize);
        }

    }

    /**
     * A 0 id sets the icon to GONE so it takes no space; any other id shows it with that drawable.
     */
    public void setMyFunItemIcon(@DrawableRes int drawableRes) {
        if (drawableRes == 0) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(drawableRes);
        }
    }

    public void setMyFunItemRrowIcon(@DrawableRes int drawableRes) {
        if (drawableRes == 0) {
            ivRightArrow.setVisibility(View.GONE);
        } else {
            ivRightArrow.setVisibility(View.VISIBLE);
            ivRightArrow.setImageResource(drawableRes);
        }
    }

    public void setMyFunItemBrif(@DrawableRes int drawableRes) {
        if (drawableRes == 0) {
            ivBriefIcon.setVisibility(View.GONE);
        } else {
            ivBriefIcon.setVisibility(View.VISIBLE);
            ivBriefIcon.setImageResource(drawableRes);
        }
    }

    public void setMyFunItemIconWidthAndHeight(@DimenRes int width, @DimenRes int height) {
        // If either dimension is 0, the icon's layout size is left as it is; otherwise both values
        // go into the layout params as pixels.
        if (width == 0 || height == 0) {
            return;
        }
        ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        ivIcon.setLayoutParams(params);
    }

    public void setMyFunItemIconRrowWidthAndHeight(@DimenRes int width, @DimenRes int height) {
        if (width == 0 || height == 0) {
            return;
        }
        ViewGroup.LayoutParams params = ivRightArrow.getLayoutParams();
        params.width = width;
        params.height = height;
        ivRightArrow.setLayoutParams(params);
    }


    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight to
     * the image view.
     */
    public void setMyFunItemIconVisibility(@IntegerRes int integerRes) {
        ivIcon.setVisibility(integerRes);
    }

    public void setMyFunItemRightIconVisibility(@IntegerRes int integerRes) {
        ivRightArrow.setVisibility(integerRes);
    }

    public void setMyFunItemTitle(@StringRes int stringRes) {
        if (stringRes == 0) {
            return;
        }
        tvTitle.setText(stringRes);
    }

    public void setMyFunItemTitleSize(float titleTextSize) {
        // The size is in pixels, matching getDimension in initAttr, so it is not scaled again as
        // sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    }

    public void setMyFunItemTitleColor(@ColorRes int colorRes) {
        // 0 means no color was given, so the title keeps the color from the layout.
        if (colorRes == 0) {
            return;
        }
        // resolve the resource id to an actual color value
        tvTitle.setTextColor(getResources().getColor(colorRes));
    }


    public void setMyFunItemBrief(@StringRes int stringRes) {
        if (stringRes == 0) {
            return;
        }
        tvBrief.setText(stringRes);
    }
}
