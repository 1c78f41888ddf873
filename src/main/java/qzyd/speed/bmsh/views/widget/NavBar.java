/*
 * Title bar with a back icon, a title, two right icons, two right text menus and a bottom line,
 * configured from NavBar styleable attributes. The constructors read attributes into int fields;
 * once the child views are injected, the @AfterViews init pushes those values into the views, so
 * attribute settings take effect only then. Click handlers forward each menu to an optional
 * OnMenuClickListener. Public setters let callers change text, icons and visibility afterwards.
 */
package qzyd.speed.bmsh.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.nethelper.R;

@EViewGroup(R.layout.view_nav_bar)
public class NavBar extends LinearLayout {

    /**
     * Resolved to a color value at construction, unlike the two defaults below, which stay
     * resource ids.
     */
    private final int default_title_text_color = getResources().getColor(R.color.font_color_black);
    private final int default_background_color = R.color.common_white;
    private final int default_left_icon = R.drawable.icon_back_gray;

    @ViewById(R.id.ivMenuLeft)
    ImageView ivMenuLeft;

    @ViewById
    ImageView ivMenuRight;

    @ViewById
    ImageView ivMenuRightSecond;

    @ViewById(R.id.tv_title)
    TextView mTitleTextView;

    @ViewById
    TextView tvMenuRight;

    @ViewById
    TextView tvMenuRightSecond;

    @ViewById(R.id.v_title_bar_bottom_line)
    View vBottomLine;

    @ViewById(R.id.root)
    View root;

    /**
     * A value of -1 in these resource fields means the attribute was absent; the matching setter
     * then leaves that view as the layout defines it.
     */
    private int menuLeftIconRes;
    private int menuRightIconRes;
    private int menuRightSecondIconRes;
    private int menuRightTextRes;
    private int menuRightTextSecondRes;
    private int textColor;
    private int navBg;
    private int titleRes;

    /**
     * Set only by the one-argument constructor; the attribute constructor leaves it null.
     */
    private Context context;

    private NavBar.OnMenuClickListener mOnMenuClickListener;

    /**
     * This constructor passes no attributes to initAttr, so every attribute field takes its default.
     */
    public NavBar(Context context) {
        super(context);
        this.context = context;
        initAttr(context, null);
    }

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Indices 0 to 7 follow the order of attributes in the NavBar styleable, so reordering
        // that declaration changes which value lands in which field.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavBar);
        menuLeftIconRes = ta.getResourceId(0, default_left_icon);
        titleRes = ta.getResourceId(1, -1);
        menuRightIconRes = ta.getResourceId(2, -1);
        menuRightSecondIconRes = ta.getResourceId(3, -1);
        menuRightTextRes = ta.getResourceId(4, -1);
        menuRightTextSecondRes = ta.getResourceId(5, -1);
        textColor = ta.getColor(6, default_title_text_color);
        navBg = ta.getResourceId(7, default_background_color);
        // Returns the TypedArray to the framework; this must come after the last read.
        ta.recycle();
    }

    public void setOnMenuClickListener(NavBar.OnMenuClickListener listener) {
        mOnMenuClickListener = listener;
    }

    /**
     * Each click handler does nothing when no listener has been set.
     */
    @Click(R.id.ivMenuLeft)
    void onLeftMenuClick(View view) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onLeftMenuClick(view);
        }
    }

    @Click(R.id.ivMenuRight)
    void onRightMenuClick(View view) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onRightMenuClick(view);
        }
    }

    @Click(R.id.ivMenuRightSecond)
    void onRightSecondMenuCLick(View view) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onRightMenuSecondClick(view);
        }
    }

    @Click(R.id.tvMenuRight)
    void onRightTxMenuClick(View view) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onRightTextMenuClick(view);
        }
    }

    @Click(R.id.tvMenuRightSecond)
    void onRightTxSecondMenuClick(View view) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onRightTextSecondMenuClick(view);
        }
    }

    /**
     * Applies the stored attributes once views exist. The bottom line is always hidden here, so a
     * caller who wants it must call setBottomLineVisibility afterwards.
     */
    @AfterViews
    void init() {
        setTextColor(textColor);
        setBackground(navBg);
        setLeftMenuIcon(menuLeftIconRes);
        setTitle(titleRes);
        setRightMenuIcon(menuRightIconRes);
        setRightSecondMenuIcon(menuRightSecondIconRes);
        setRightMenuText(menuRightTextRes);
        setRightSecondMenuText(menuRightTextSecondRes);
        setBottomLineVisibility(View.GONE);
    }

    /**
     * Takes a color value, not a resource id, and applies it to the title and both right text
     * menus.
     */
    public void setTextColor(int textColor) {
        mTitleTextView.setTextColor(textColor);
        tvMenuRight.setTextColor(textColor);
        tvMenuRightSecond.setTextColor(textColor);
    }

    /**
     * Takes a color resource id and resolves it, unlike setTextColor, and changes only the title.
     */
    public void setCenterTextColor(int textColor) {
        mTitleTextView.setTextColor(getResources().getColor(textColor));
    }

    private void setBackground(int background) {
        // Skips -1 so the layout's own background stays. From initAttr, navBg defaults to a white
        // color resource rather than -1.
        if (background != -1) {
            root.setBackgroundResource(background);
        }
    }

    /**
     * Because initAttr defaults the left icon to a back drawable, init shows the left menu even
     * without the attribute.
     */
    public void setLeftMenuIcon(@DrawableRes int drawableRes) {
        if (drawableRes != -1) {
            ivMenuLeft.setImageResource(drawableRes);
            setDisplayLeftMenu(true);
        }
    }

    public void setTitle(@StringRes int titleRes) {
        // Only positive ids are applied, so the -1 default or 0 keeps the layout's title text.
        if (titleRes > 0) {
            mTitleTextView.setText(titleRes);
        }
    }

    /**
     * Sets text directly and, unlike the id overload, does not filter empty or null.
     */
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    /**
     * An id other than -1 sets and shows the icon; this never hides the menu, so use
     * setDisplayRightMenu for that.
     */
    public void setRightMenuIcon(@DrawableRes int drawableRes) {
        if (drawableRes != -1) {
            ivMenuRight.setImageResource(drawableRes);
            setDisplayRightMenu(true);
        }
    }

    public void setRightSecondMenuIcon(@DrawableRes int drawableRes) {
        if (drawableRes != -1) {
            ivMenuRightSecond.setImageResource(drawableRes);
            setDisplayRightSecondMenu(true);
        }
    }

    public void setRightMenuText(@StringRes int stringRes) {
        // A positive id sets the text and reveals the menu; -1 and 0 change nothing.
        if (stringRes > 0) {
            tvMenuRight.setText(stringRes);
            setDisplayRightTVMenu(true);
        }
    }

    /**
     * Also makes the right text menu visible, even if no text has been set.
     */
    public void setRightMenuTextColor(int textColor) {
        tvMenuRight.setTextColor(textColor);
        setDisplayRightTVMenu(true);
    }

    public void setRightMenuEnable(boolean enable) {
        tvMenuRight.setEnabled(enable);
    }

    /**
     * The text overloads always show their menu, even for empty text.
     */
    public void setRightMenuText(CharSequence string) {
        tvMenuRight.setText(string);
        setDisplayRightTVMenu(true);
    }

    public void setRightSecondMenuText(@StringRes int stringRes) {
        if (stringRes > 0) {
            tvMenuRightSecond.setText(stringRes);
            setDisplayRightTVSecondMenu(true);
        }
    }

    public void setRightSecondMenuText(CharSequence string) {
        tvMenuRightSecond.setText(string);
        setDisplayRightTVSecondMenu(true);
    }

    public void setBottomLineVisibility(int visibility) {
        vBottomLine.setVisibility(visibility);
    }

    public void setDisplayLeftMenu(boolean enable) {
        ivMenuLeft.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setDisplayRightMenu(boolean enable) {
        ivMenuRight.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setDisplayRightSecondMenu(boolean enable) {
        ivMenuRightSecond.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setDisplayRightTVMenu(boolean enable) {
        tvMenuRight.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setDisplayRightTVSecondMenu(boolean enable) {
        tvMenuRightSecond.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTitleEnabled(boolean isShow) {
        mTitleTextView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Same effect as setDisplayRightMenu; both set the first right icon's visibility.
     */
    public void setRightMenuEnabled(boolean isShow) {
        ivMenuRight.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Same effect as setDisplayLeftMenu.
     */
    public void setLeftMenuEnabled(boolean isShow) {
        ivMenuLeft.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Abstract but with empty methods, so a listener overrides only the clicks it needs.
     */
    public static abstract class OnMenuClickListener {
        public void onLeftMenuClick(View view) {

        }

        public void onRightMenuClick(View view) {

        }

        public void onRightMenuSecondClick(View view) {

        }

        public void onRightTextMenuClick(View view) {

        }

        public void onRightTextSecondMenuClick(View view) {

        }
    }
}
