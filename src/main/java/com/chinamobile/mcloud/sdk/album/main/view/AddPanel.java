/*
 * A pop-up panel with picture, video and centre-add buttons that reports taps through
 * AddPanelCallBack. The layout is inflated into the panel itself, and every button goes to the one
 * onClick, which maps an icon or its label to a ClickItemTag. togglePanel hides or shows the panel
 * based on its current visibility. Showing replays a rotation on the centre button, while hiding
 * tells the callback first.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.album.R;

public class AddPanel extends LinearLayout implements View.OnClickListener{

    private final String TAG = "AddPanel";

    private Context context;

    private ImageView ivPicture;

    private TextView tvPicture;

    private ImageView ivVideo;

    private TextView tvVideo;

    private ImageView ivCenterAdd;

    /**
     * Length in milliseconds of the centre button's rotation when the panel appears.
     */
    private final long SHOW_ANIMATION_DURATION = 250;

    /**
     * Built lazily on the first show and reused for every later show.
     */
    private RotateAnimation addButtonShowAnimation;


    private AddPanelCallBack addPanelCallBack;

    public AddPanel(Context context) {
        this(context,null);
    }

    public AddPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.mcloud_sdk_album_add_panel,this);
        ivPicture = (ImageView)findViewById(R.id.iv_picture);
        tvPicture = (TextView)findViewById(R.id.tv_picture);
        ivVideo = (ImageView)findViewById(R.id.iv_video);
        tvVideo = (TextView)findViewById(R.id.tv_video);
        ivCenterAdd = (ImageView)findViewById(R.id.iv_center_add);
        ivPicture.setOnClickListener(this);
        tvPicture.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        ivCenterAdd.setOnClickListener(this);
    }

    public void setAddPanelCallBack(AddPanelCallBack addPanelCallBack) {
        this.addPanelCallBack = addPanelCallBack;
    }

    /**
     * Any visibility other than VISIBLE, either INVISIBLE or GONE, counts as hidden and leads to
     * showPanel.
     */
    public void togglePanel(){
        if(getVisibility() == VISIBLE) dismissPanel();
        else showPanel();
    }

    private void dismissPanel(){
        // The callback hears of the dismissal before the panel becomes GONE, so at that moment
        // getVisibility still returns VISIBLE.
        if(addPanelCallBack != null) addPanelCallBack.onPanelDismiss();
        setVisibility(GONE);
    }

    private void showPanel(){
        setVisibility(VISIBLE);
        startShowAnimation();
    }

    public void startShowAnimation() {
        if(addButtonShowAnimation == null){
            // Rotates from -45 to 0 degrees about the icon's own centre, an eighth of a turn back
            // to rest; fill-after keeps the icon at 0 once the animation ends.
            addButtonShowAnimation = new RotateAnimation(-45, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            addButtonShowAnimation.setDuration(SHOW_ANIMATION_DURATION);
            addButtonShowAnimation.setInterpolator(new DecelerateInterpolator(3.0f));
            addButtonShowAnimation.setFillAfter(true);
        }
        // Clearing first lets a repeated show restart the shared animation from -45 degrees rather
        // than leave the previous run attached.
        ivCenterAdd.clearAnimation();
        ivCenterAdd.startAnimation(addButtonShowAnimation);
    }

    @Override
    public void onClick(View view) {
        // An icon and its text label send the same tag, so either is a valid tap target; the
        // centre button means EXIT, not a new item.
        if(view == ivCenterAdd){
            addPanelCallBack.onAddpanelItemClick(ClickItemTag.EXIT);
        } else if(view == ivPicture || view == tvPicture){
            addPanelCallBack.onAddpanelItemClick(ClickItemTag.PICTURE);
        } else if(view == ivVideo || view == tvVideo) {
            addPanelCallBack.onAddpanelItemClick(ClickItemTag.VIDEO);
        }
    }

    public static interface AddPanelCallBack {
        public void onAddpanelItemClick(ClickItemTag clickItemTag);

        public void onPanelDismiss();
    }

    public static enum ClickItemTag{
        PICTURE,
        VIDEO,
        EXIT
    }

}
