package com.melvera.cardtemplate.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The long-press menu of a marketing card: share. */
public class PopupWinView {

    public interface PopClickEvent {
        void onShareClick();
    }

    private final PopupWindow window;
    private PopClickEvent event;

    public PopupWinView(Context context) {
        TextView share = new TextView(context);
        share.setText("分享");
        share.setTextColor(0xFFFFFFFF);
        share.setBackgroundColor(0xEE333333);
        share.setPadding(24, 16, 24, 16);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    event.onShareClick();
                }
            }
        });
        window = new PopupWindow(share, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnPopClickEvent(PopClickEvent event) {
        this.event = event;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
