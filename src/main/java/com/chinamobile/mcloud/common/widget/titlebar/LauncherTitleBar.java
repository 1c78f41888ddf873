/*
 * Title bar that inflates its own layout and reads a title and a right-icons flag from XML
 * attributes. It shows the activity and transfer buttons only when the SDK's init config enables
 * adverts or transfers. Each button's click is forwarded to a single ViewCallBack set by the host,
 * and clicks are dropped while none is set. The multi-select button starts hidden and is shown
 * through setSelectBtnVisible. The host must call onDestroy so the embedded TransmissionIcon
 * unregisters its broadcast receiver.
 */
package com.chinamobile.mcloud.common.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.TransFrameLayout;
import com.chinamobile.mcloud.common.widget.transmissionicon.TransmissionIcon;

public class LauncherTitleBar extends RelativeLayout{

    private Context context;
    private String mTitleName;
    private TextView mTitleTV;
    private TransmissionIcon transmissionIcon;
    private ViewCallBack viewCallBack;
    private TransFrameLayout backBtn;
    private TransFrameLayout activityListBtn;
    private TransFrameLayout transmitListBtn;
    private TransFrameLayout selectBtn;//多选按钮
    private boolean rightIconsVisible;
    private LinearLayout llRightIcons;
    /**
     * Implemented by the host screen; each method matches one button of the bar.
     */
    public interface ViewCallBack {
        //返回
        void backOnclick();
        //查看活动
        void activityListOnclick();
        //查看传输列表
        void transmitListOnclick();
        void onSelectBtnClick();//多选
    }
    /**
     * Both shorter constructors chain to the three-argument one, so attribute reading and setup
     * run once whichever constructor is used.
     */
    public LauncherTitleBar(Context context) {
        this(context,null);
    }

    public LauncherTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LauncherTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 获取自定义的属性
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.lib_mcommon_LauncherTitleBar, defStyleAttr, 0);
        mTitleName = ta.getString(R.styleable.lib_mcommon_LauncherTitleBar_lib_mcommon_launcherTitleText);
        // Right icons are shown unless the attribute turns them off.
        rightIconsVisible = ta.getBoolean(R.styleable.lib_mcommon_LauncherTitleBar_lib_mcommon_rightIconsVisible, true);
        // The TypedArray is recycled only after both attributes have been copied into fields,
        // because it cannot be read after recycling.
        ta.recycle();
        // init must run before addListener, which attaches listeners to the buttons that init
        // looks up; in the reverse order, addListener would see null fields.
        init();
        addListener();
    }


    private void init(){
        inflate(getContext(), R.layout.mcloud_sdk_common_custom_launcher_title_bar, this);
        setBackgroundColor(getResources().getColor(R.color.mcloud_sdk_common_title_bar_bg));
        mTitleTV = (TextView) ViewHelper.findView(this, R.id.mcloud_sdk_common_launcher_title_tv);
        backBtn = (TransFrameLayout) ViewHelper.findView(this, R.id.mcloud_sdk_common_launcher_back_fly);//返回
        activityListBtn = (TransFrameLayout) ViewHelper.findView(this, R.id.mcloud_sdk_common_launcher_activity_fly);//活动列表
        activityListBtn.setVisibility(MCloudSDK.getInstance().initConfig.isEnableAdvert() ? VISIBLE : GONE);
        transmitListBtn = (TransFrameLayout) ViewHelper.findView(this, R.id.mcloud_sdk_common_launcher_transmit_fly);//传输列表
        transmitListBtn.setVisibility(MCloudSDK.getInstance().initConfig.isEnableTransfer() ? VISIBLE : GONE);
        transmissionIcon = (TransmissionIcon) ViewHelper.findView(this, R.id.mcloud_sdk_common_launcher_transmission);

        llRightIcons = (LinearLayout) ViewHelper.findView(this, R.id.mcloud_sdk_common_launcher_right_icons);
        llRightIcons.setVisibility(rightIconsVisible?View.VISIBLE:View.GONE);

        // With no title attribute, the layout's own text stays.
        if(!TextUtils.isEmpty(mTitleName)){
            // 设置标题
            mTitleTV.setText(mTitleName);
        }

        selectBtn = (TransFrameLayout) ViewHelper.findView(this, R.id.mcloud_sdk_common_launcher_select_fly);
        selectBtn.setVisibility(GONE);
    }

    private void addListener(){
        //返回
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewCallBack != null){
                    viewCallBack.backOnclick();
                }
            }
        });
        //查看活动页面
        activityListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewCallBack != null){
                    viewCallBack.activityListOnclick();
                }
            }
        });
        //查看传输列表
        transmitListBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewCallBack != null){
                    viewCallBack.transmitListOnclick();
                }
            }
        });

        selectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewCallBack != null){
                    viewCallBack.onSelectBtnClick();
                }
            }
        });

    }
    

    /**
     * 设置titlebar的文字
     * @param titleName
     */
    public void setLauncherTitleName(String titleName){
        // A null or empty title is ignored and the current text stays, unlike the resource-id
        // overload, which sets whatever it is given.
        if(!TextUtils.isEmpty(titleName)){
            mTitleTV.setText(titleName);
        }
    }

    public void setLauncherTitleName(@StringRes int resId) {
        mTitleTV.setText(resId);
    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden select button frees its space in the bar.
     */
    public void setSelectBtnVisible(boolean mIsVisible){
        if(selectBtn != null){
            if(mIsVisible){
                selectBtn.setVisibility(VISIBLE);
            }else {
                selectBtn.setVisibility(GONE);
            }

        }
    }

    public void setViewCallBack(ViewCallBack viewCallBack) {
        this.viewCallBack = viewCallBack;
    }

    /**
     * Unregisters the transmission icon's local broadcast receiver; without this call the receiver
     * stays registered and keeps a reference to the icon.
     */
    public void onDestroy(){
        if(transmissionIcon != null){
            transmissionIcon.release();
        }
    }
}
