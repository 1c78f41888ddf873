package qzyd.speed.bmsh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import qzyd.speed.nethelper.R;

/**
 * The share choice at the bottom of the screen: WeChat moments or a WeChat friend. The listener
 * gets the id of the chosen view (R.id.wx_circle_layout or R.id.wx_friend_share).
 */
public class ShareUMDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private OnSheetItemClickListener listener;

    public ShareUMDialog(Context context) {
        this.context = context;
    }

    public ShareUMDialog builder() {
        if (dialog != null) {
            return this;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.bmsh_share_um_dialog, null);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() != R.id.txt_cancel && listener != null) {
                    listener.onClick(v.getId());
                }
            }
        };
        view.findViewById(R.id.wx_circle_layout).setOnClickListener(click);
        view.findViewById(R.id.wx_friend_share).setOnClickListener(click);
        view.findViewById(R.id.txt_cancel).setOnClickListener(click);
        dialog = new Dialog(context, R.style.normal_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ShareUMDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void setOnClick(OnSheetItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
