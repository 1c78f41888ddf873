/*
 * Title bar view that reads icon, text, color and background resource ids from xml attributes at
 * construction, then applies them once its child views are bound. The constructors call initAttr,
 * which stores each attribute, or its fallback, in a field. init(), run after view binding, pushes
 * those fields through the public setters, which stay available for later changes in code. Clicks
 * on the five menu views go to handler methods that forward to an optional OnMenuClickListener. A
 * value of -1 marks an unset attribute, and the resource setters skip it so the view keeps its
 * layout state.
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

@EViewGroup(R.layout.identy_nav_bar)
public class NewNavBar extends LinearLayout {

    @ViewById(R.id.ivMenuLeft)
    ImageView ivMenuLeft;
    @ViewById
    ImageView ivMenuRight;
    @ViewById
    ImageView ivMenuRightSecond;
    @ViewById(R.id.root)
    View root;
    @ViewById
    TextView tvMenuRightSecond;
    @ViewById
    TextView tvMenuRight;
    @ViewById(R.id.tv_title)
    TextView mTitleTextView;
    @ViewById(R.id.v_title_bar_bottom_line)
    View vBottomLine;

    // value from xml
    private int menuLeftIconRes;
    private int menuRightIconRes;
    private int menuRightSecondIconRes;
    private int menuRightTextRes;
    private int menuRightTextSecondRes;
    private int textColor;
    private int navBg;
    private int titleRes;

    private Context context;


    /**
     * Field initializers run right after super(...) returns and before initAttr, so getResources()
     * is usable and this fallback is ready when initAttr reads it. It holds a resolved color
     * value, while default_background_color holds a resource id that is later passed to
     * setBackgroundResource.
     */
    private final int default_title_text_color = getResources().getColor(R.color.font_color_black);
    private final int default_background_color = R.color.common_white;
    private final int default_left_icon = R.drawable.icon_back_gray;

    public NewNavBar(Context context) {
        super(context);
        // This path has no xml attributes, so initAttr fills every xml-backed field with its default.
        this.context = context;
        initAttr(context, null);
    }

    public NewNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Indices 0 to 7 below are positions in the R.styleable.NavBar array, so they must follow
        // that array's order. With null attrs, every read returns its fallback. Unset icons and
        // texts get -1, which the setters treat as absent. The TypedArray is recycled at the end,
        // so it must not be read after that.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavBar);
        menuLeftIconRes = ta.getResourceId(0, default_left_icon);
        titleRes = ta.getResourceId(1, -1);
        menuRightIconRes = ta.getResourceId(2, -1);
        menuRightSecondIconRes = ta.getResourceId(3, -1);
        menuRightTextRes = ta.getResourceId(4, -1);
        menuRightTextSecondRes = ta.getResourceId(5, -1);
        // getColor yields a color value rather than a resource id, which setTextColor applies
        // directly.
        textColor = ta.getColor(6, default_title_text_color);
        navBg = ta.getResourceId(7, default_background_color);
        ta.recycle();
    }

    /**
     * Null until setOnMenuClickListener is called; every click handler checks for null, so clicks
     * before that do nothing.
     */
    private OnMenuClickListener mOnMenuClickListener;

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mOnMenuClickListener = listener;
    }

    @Click(R.id.ivMenuLeft)
    void onLeftMenuClick(View v) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onLeftMenuClick(v);
        }
    }


    @Click(R.id.ivMenuRight)
    void onRightMenuClick(View v) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onRightMenuClick(v);
        }
    }

    @Click(R.id.ivMenuRightSecond)
    void onRightSecondMenuCLick(View v) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onRightMenuSecondClick(v);
        }
    }

    @Click(R.id.tvMenuRight)
    void onRightTxMenuClick(View v) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onRightTextMenuClick(v);
        }
    }

    @Click(R.id.tvMenuRightSecond)
    void onRightTxSecondMenuClick(View v) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.onRightTextSecondMenuClick(v);
        }
    }


    /**
     * Must run only after the child views are bound, because every setter here dereferences view
     * fields without null checks and would throw NullPointerException earlier. Example: with no
     * right icon in xml, menuRightIconRes is -1, so setRightMenuIcon does nothing and ivMenuRight
     * keeps the visibility the layout gave it. The left icon falls back to a drawable, so even
     * without an xml value the left menu is made visible.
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
        // Hides the bottom line on every init regardless of xml; callers re-show it with
        // setBottomLineVisibility.
        setBottomLineVisibility(View.GONE);
    }


    /**
     * Applies one color to the title and both right text menus at once; setCenterTextColor and
     * setRightMenuTextColor color them separately.
     */
    public void setTextColor(int textColor) {
        mTitleTextView.setTextColor(textColor);
        tvMenuRight.setTextColor(textColor);
        tvMenuRightSecond.setTextColor(textColor);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it here, unlike setTextColor.
     */
    public void setCenterTextColor(int textColor) {
        mTitleTextView.setTextColor(getResources().getColor(textColor));
    }

    private void setBackground(int background) {
        // A -1 argument leaves the root's current background untouched.
        if (background != -1) {
            root.setBackgroundResource(background);
        }
    }

    public void setLeftMenuIcon(@DrawableRes int drawableRes) {
        if (drawableRes != -1) {
            ivMenuLeft.setImageResource(drawableRes);
            setDisplayLeftMenu(true);
        }
    }

    public void setTitle(@StringRes int titleRes) {
        // The > 0 check rejects both the -1 unset marker and 0, so a missing title attribute
        // leaves the layout's text in place.
        if (titleRes > 0) {
            mTitleTextView.setText(titleRes);
        }
    }

    public void setTitle(CharSequence title) {

        mTitleTextView.setText(title);
    }

    public void setRightMenuIcon(@DrawableRes int drawableRes) {
        if (drawableRes != -1) {
            // Setting an icon also makes it visible; a -1 id changes neither the icon nor its
            // visibility.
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
        if (stringRes > 0) {
            tvMenuRight.setText(stringRes);
            setDisplayRightTVMenu(true);
        }
    }
    /**
     * Also makes the right text menu visible, even if no text has been set on it.
     */
    public void setRightMenuTextColor(int textColor) {
            tvMenuRight.setTextColor(textColor);
            setDisplayRightTVMenu(true);
    }

    public void setRightMenuEnable(boolean enable) {
        tvMenuRight.setEnabled(enable);
    }
    /**
     * Unlike the resource-id overload, this always shows the menu, even for null or empty text.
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
        ivMenuLeft.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setDisplayRightMenu(boolean enable) {
        ivMenuRight.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setDisplayRightSecondMenu(boolean enable) {
        ivMenuRightSecond.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setDisplayRightTVMenu(boolean enable) {
        tvMenuRight.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setDisplayRightTVSecondMenu(boolean enable) {
        tvMenuRightSecond.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题显示隐藏
     *
     * @param isShow
     */
    public void setTitleEnabled(boolean isShow) {
        mTitleTextView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Has the same effect as setDisplayRightMenu.
     */
    public void setRightMenuEnabled(boolean isShow) {
        ivMenuRight.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置左边按钮显示隐藏
     *
     * @param isShow
     */
    public void setLeftMenuEnabled(boolean isShow) {
        ivMenuLeft.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Every callback has an empty body, so a listener overrides only the clicks it cares about;
     * the class is abstract, so it must be subclassed to be used.
     */
    public abstract static class OnMenuClickListener {

        public void onLeftMenuClick(View v) {
        }

        public void onRightMenuClick(View v) {
        }

        public void onRightMenuSecondClick(View v) {
        }

        public void onRightTextMenuClick(View v) {}

        public void onRightTextSecondMenuClick(View v) {}
    }
}
