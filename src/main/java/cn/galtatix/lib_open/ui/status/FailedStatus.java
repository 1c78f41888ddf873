/*
 * Builds a failure screen from a StatusConfig. createView inflates a layout and fills the title,
 * icon, description and up to two buttons from the config. Each button runs its configured action
 * and then finishes the stored activity. The super.createView call at the start is what sets that
 * activity, so it must come before any click can happen.
 */
package cn.galtatix.lib_open.ui.status;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.lib_open.R;

/**
 * 失败结果页面
 */
public class FailedStatus extends BaseStatus {

    /**
     * Supplies every text, icon and action shown, and is read again on each createView call.
     */
    private StatusConfig config;

    public FailedStatus(StatusConfig  config) {
        this.config = config;
    }

    @Override
    public View createView(Activity activity) {
        super.createView(activity);

        LayoutHolder holder = new LayoutHolder(activity.getApplicationContext(), R.layout.ctid_open_fragment__huoti_failed);

        TextView btn1 = (TextView) holder.findView(R.id.btn1);
        btn1.setText(config.getButton1Text());

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusAction action = config.getButton1Action();
                if (action != null)
                    action.run(FailedStatus.this.activity);
                // Finishes the activity whether or not an action was configured, so a null action
                // just closes the screen.
                FailedStatus.this.activity.finish();
            }
        });

        TextView btn2 = (TextView) holder.findView(R.id.btn2);
        // A null or empty second label hides the button with INVISIBLE, which keeps its layout
        // space, and leaves it without a click listener.
        if (!TextUtils.isEmpty(config.getButton2Text())) {
            btn2.setText(config.getButton2Text());
            // 事件监听
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusAction action = config.getButton2Action();
                    if (action != null)
                        action.run(FailedStatus.this.activity);

                    FailedStatus.this.activity.finish();
                }
            });

        } else {
            btn2.setVisibility(View.INVISIBLE);
        }

        // 标题
        TextView title2 = (TextView) holder.findView(R.id.title2);
        title2.setText(config.getTitle());

        ImageView imageStatus = (ImageView) holder.findView(R.id.imageStatus);
        imageStatus.setImageResource(config.getIconRes());

        // 描述
        TextView tv1 = (TextView) holder.findView(R.id.desc);
        // The next lines force the description's parent visible and hide the secondary description
        // group, because this screen shows only one description.
        tv1.setText(config.getDescription());

        ((ViewGroup)tv1.getParent()).setVisibility(View.VISIBLE);
        ((LinearLayout)holder.findView(R.id.desc2Group)).setVisibility(View.GONE);
        return holder.getView();
    }

    @Override
    public void showMessage(CharSequence msg) {

    }
}
