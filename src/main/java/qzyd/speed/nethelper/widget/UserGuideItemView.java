/*
 * Builds one page of a user guide from an array of drawable IDs and a position into it. The
 * constructor picks a layout by the drawable at that position, inflates it into this view, wires
 * any buttons, then shows the drawable on a white background. Two page kinds get extra controls
 * handled by one shared click listener. The guide_zero page opens the system settings screen for
 * this app. The guide_new_three page, when buttons are enabled, leaves the guide for the next
 * activity and finishes the host activity.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.LaunchActivity;
import qzyd.speed.nethelper.MuiV5Activity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;

public class UserGuideItemView extends LinearLayout {
    private int positionView;
    /**
     * Drawable resource IDs, one per guide page. The entry at positionView both picks the layout
     * and is the image shown.
     */
    private int imgLists[];
    private int[] imgBac;
    private LinearLayout layoutBg;
    private ImageView imageView;

    /**
     * Inflates with this view as root and attaches the children to it, so findViewById on this
     * view finds the layout's IDs.
     */
    private void layoutInit(Context context, int layoutId) {
        LayoutInflater linflt = LayoutInflater.from(context);
        linflt.inflate(layoutId, this, true);
    }

    public UserGuideItemView(Context context, int positionView, int[] imgLists,
                             int[] imgBac, boolean isShowButton) {
        super(context);
        this.positionView = positionView;
        this.imgLists = imgLists;
        this.imgBac = imgBac;
        int resId = R.layout.user_guide_item_view;
        boolean isFirst = false;
        boolean isZero = false;
        // Layout choice: guide_new_three with isShowButton set gets the button layout, and
        // guide_zero gets the same layout whatever isShowButton is. Any other drawable keeps
        // user_guide_item_view.
        if (isShowButton && imgLists[positionView] == R.drawable.guide_new_three) {
            resId = R.layout.activity_guide_item;
            isFirst = true;
        }
        if (imgLists[positionView] == R.drawable.guide_zero) {
            resId = R.layout.activity_guide_item;
            isZero = true;
        }
        layoutInit(context, resId);
        // Runs after inflation because both init methods look up views inside the chosen layout.
        // If both flags were set, only initLastView would run.
        if (isFirst) {
            initLastView(context);
        } else if (isZero) {
            initializeZeroView();
        }
        // Both layouts must contain ll_bg and iv_show, since onFinishInflate dereferences these
        // two fields.
        layoutBg = (LinearLayout) findViewById(R.id.ll_bg);
        imageView = (ImageView) findViewById(R.id.iv_show);
        // Called explicitly after the two lookups above; calling it earlier would dereference null
        // fields.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int imgs = imgLists[positionView];
        layoutBg.setBackgroundColor(getResources().getColor(R.color.white));
        imageView.setImageResource(imgs);
    }

    /**
     * Only for the guide_zero page: it wires btn_setFlow to the shared listener and makes its
     * ll_setFlow container visible.
     */
    private void initializeZeroView() {
        MyOnClickListener myListener = new MyOnClickListener();
        Button setFlow = (Button) findViewById(R.id.btn_setFlow);
        setFlow.setOnClickListener(myListener);
        final RelativeLayout ll_setFlow = (RelativeLayout) findViewById(R.id.ll_setFlow);
        ll_setFlow.setVisibility(View.VISIBLE);
    }

    private void initLastView(Context context) {
        ((RelativeLayout) findViewById(R.id.lyChoiceTick))
                .setVisibility(View.VISIBLE);
        // The label is the fixed prefix followed by the app_name string.
        TextView bt_gomain = (TextView) findViewById(R.id.bt_gomain);
        bt_gomain.setText("开启" + context.getString(R.string.app_name));
        MyOnClickListener myListener = new MyOnClickListener();
        findViewById(R.id.bt_gomain).setOnClickListener(myListener);
    }

    class MyOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's ID, so one listener class serves both buttons; any
            // other ID is ignored.
            int id = v.getId();
            switch (id) {
                case R.id.btn_setFlow:
                    startOpenSetting(getContext());
                    break;
                case R.id.bt_gomain:
                    openMainActivity(getContext());
                    break;
            }
        }
    }

    private void startOpenSetting(Context context) {
        // Opens the system app-details screen for this package through a package: URI.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
        context.startActivity(intent);
    }

    /**
     * getContext() is cast to Activity on both paths, so this view must be created with an
     * Activity context. Only the non-MIUI path clears the first-time flag before launching.
     */
    private void openMainActivity(Context context) {
        if (CommhelperUtil.isMIUI(context)) {
            Intent intents = new Intent(getContext(), MuiV5Activity.class);
            getContext().startActivity(intents);
            ((Activity) getContext()).finish();
            ((Activity) getContext()).overridePendingTransition(R.anim.zoomin,
                    0);

        } else {
            ShareManager.setBooleanValue(getContext(),
                    "appthree_app_is_first_time_11", false); // 首次登录
            Intent intents = new Intent(getContext(), LaunchActivity.class);
            getContext().startActivity(intents);
            ((Activity) getContext()).finish();
        }
    }
}
