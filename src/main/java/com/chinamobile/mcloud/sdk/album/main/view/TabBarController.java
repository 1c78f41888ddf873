/*
 * Inflates a photo/video tab bar from a ViewStub, picking the layout by TabBarStyle, and starts
 * with the photo tab selected. A tap marks one tab and its label selected, clears the other, then
 * calls the Callback. Colours are applied by setTabBarSelectLayoutType, which records the chosen
 * scheme in the static SELECT_LAYOUT_TYPE. That value is shared by every instance, so once a LINES
 * controller sets the blue scheme, later controllers apply it on init whatever their style. The
 * constructor inflates at once, so the stub must still be in its parent.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.album.R;
import com.huawei.tep.utils.Logger;

class TabBarController {

    private final String TAG = "TabBarController";

    private Context context;

    private TabBarStyle tabBarStyle;

    /**
     * 外围容器
     */
    private View tabBarView;

    /**
     * for tabbar style set
     */
    public static int SELECT_LAYOUT_BLUE = 0x0065;
    /**
     * The two scheme codes that setTabBarSelectLayoutType accepts. SELECT_LAYOUT_TYPE holds the
     * current one, where 0 means none has been chosen.
     */
    public static int SELECT_LAYOUT_WHITE = 0x0066;

    // set SELECT_LAYOUT_TYPE
    public static int SELECT_LAYOUT_TYPE = 0x0000;

    /**
     * 容器
     */
    private FrameLayout frContainer;
    /**
     * tab图片区
     */
    private RelativeLayout rlPicture;
    /**
     * tab视频区
     */
    private RelativeLayout rlVideo;
    /**
     * tab图片文字
     */
    private TextView tvPicture;
    /**
     * tab视频文字
     */
    private TextView tvVideo;

    /**
     * Used once by initView; a ViewStub can only be inflated once.
     */
    private ViewStub viewStub;

    /**
     * Called after the tab selection states have been updated.
     */
    interface Callback{
        // 切换到照片Tab回调
        void onPhotoTabClick();

        // 切换到视频Tab回调
        void onVideoTabClick();
    }

    private Callback callback;

    /**
     * The callback may be null, in which case taps only change the selected states.
     */
    public TabBarController(Context context, TabBarStyle tabBarStyle, ViewStub viewStub, Callback callback) {
        this.context = context;
        this.tabBarStyle = tabBarStyle;
        this.viewStub = viewStub;
        this.callback = callback;
        initView();
    }

    private void initView() {
        int layoutId = -1;
        // SIMPLE and FILL load the same layout. Only LINES sets the static scheme code, and that
        // code stays set for all later instances.
        switch (tabBarStyle) {
            case SIMPLE:
                layoutId = R.layout.mcloud_sdk_album_tab_bar_simple_style;
                break;
            case FILL:
                layoutId = R.layout.mcloud_sdk_album_tab_bar_simple_style;
                break;
            case LINES:
                layoutId = R.layout.mcloud_sdk_album_tab_bar_lines_style;
                SELECT_LAYOUT_TYPE = SELECT_LAYOUT_BLUE;
                break;
            default:
                Logger.e(TAG, "initView switch to default");
                break;
        }

        // The layout must be set before inflate, which swaps the stub out of its parent and
        // returns the inflated root.
        viewStub.setLayoutResource(layoutId);
        // inflate后返回当前的这个View
        this.tabBarView = viewStub.inflate();

        // The container and both tabs are looked up in the inflated view, not the activity,
        // because each style brings its own layout.
        frContainer = (FrameLayout) tabBarView.findViewById(R.id.ll_widget_b);
        rlPicture = (RelativeLayout) tabBarView.findViewById(R.id.rl_picture);
        rlVideo = (RelativeLayout) tabBarView.findViewById(R.id.rl_video);
        //默认显示照片列表
        if (rlPicture != null) rlPicture.setSelected(true);
        if (rlVideo != null) rlVideo.setSelected(false);
        tvPicture = (TextView) tabBarView.findViewById(R.id.tv_picture);
        if (tvPicture != null) tvPicture.setSelected(true);
        rlPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both tabs and both labels are updated so that exactly one side is in the
                // selected state, which the colour state lists read.
                rlPicture.setSelected(true);
                rlVideo.setSelected(false);
                tvPicture.setSelected(true);
                tvVideo.setSelected(false);

                if (null != callback) {
                    callback.onPhotoTabClick();
                }
            }
        });//切换到图片列表
        // tvVideo is assigned after the photo listener is set, which works because that listener
        // only runs on a later tap.
        tvVideo = (TextView) tabBarView.findViewById(R.id.tv_video);
        rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlPicture.setSelected(false);
                rlVideo.setSelected(true);
                tvPicture.setSelected(false);
                tvVideo.setSelected(true);

                if (null != callback) {
                    callback.onVideoTabClick();
                }
            }
        });//切换到视频列表

        // Reapplies a scheme chosen earlier, whether by the LINES branch above or by an earlier
        // controller through the static field.
        if (SELECT_LAYOUT_TYPE != 0x0000) {
            setTabBarSelectLayoutType(SELECT_LAYOUT_TYPE);
        }
    }

    /**
     * 设置tab栏选中样式
     */
    public void setTabBarSelectLayoutType(int type){
        // define different state
        int[][] stateSelectedSet = new int[][]{new int[]{ -android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};
        // text color default and selected
        int[] stateSelectTextColor = new int[]{Color.parseColor("#80ffffff"), Color.parseColor("#ffffff")};
        int[] stateSelectDrawTintColor = new int[]{Color.parseColor("#a8abb2"), Color.parseColor("#5e88ff")};
        // Each list pairs the not-selected state with its first colour and the selected state with
        // its second, so the order of the two arrays must match.
        ColorStateList defaultTextColor = new ColorStateList(stateSelectedSet, stateSelectTextColor);
        ColorStateList defaultTintColor = new ColorStateList(stateSelectedSet, stateSelectDrawTintColor);

        StringBuffer sbTabBackground = new StringBuffer();
        int cpBgResId = -1;

        // The blue scheme keeps the text colour list; the white scheme swaps in the tint list for
        // the text.
        if( SELECT_LAYOUT_BLUE == type ){
            SELECT_LAYOUT_TYPE = SELECT_LAYOUT_BLUE;
            cpBgResId = R.drawable.mcloud_sdk_picture_btn_text_bg_selector_b_a;
            sbTabBackground.append("#5e88ff");
        }
        else if( SELECT_LAYOUT_WHITE == type ){
            SELECT_LAYOUT_TYPE = SELECT_LAYOUT_WHITE;
            cpBgResId = R.drawable.mcloud_sdk_picture_btn_text_bg_selector_b_b;
            sbTabBackground.append("#ffffff");
            defaultTextColor = defaultTintColor;
        }
        else{
            // An unknown code logs and returns, leaving the views and SELECT_LAYOUT_TYPE
            // unchanged.
            Logger.e(TAG, "setTabBarSelectLayoutType : WRONG LAYOUT TYPE");
            return;
        }

        // set tab background
        frContainer.setBackgroundColor(Color.parseColor(sbTabBackground.toString()));

        // set image resource
        Drawable drawablePhoto = context.getResources().getDrawable(cpBgResId);
        // setCompoundDrawables draws with the bounds as given, so without this call the drawable
        // would have empty bounds and not show.
        drawablePhoto.setBounds(0, 0, drawablePhoto.getMinimumWidth(), drawablePhoto.getMinimumHeight());
        tvPicture.setCompoundDrawables(null, null, null, drawablePhoto);
        // A second drawable is loaded so each label has its own instance and bounds.
        Drawable drawableVideo = context.getResources().getDrawable(cpBgResId);
        drawableVideo.setBounds(0, 0, drawableVideo.getMinimumWidth(), drawableVideo.getMinimumHeight());
        tvVideo.setCompoundDrawables(null, null, null, drawableVideo);
        // set text color
        tvPicture.setTextColor(defaultTextColor);
        tvVideo.setTextColor(defaultTextColor);
    }
}
