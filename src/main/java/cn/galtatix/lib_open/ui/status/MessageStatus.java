/*
 * Shows a plain message screen on the shared failure layout. The first button calls the session
 * channel's onClose and finishes the activity. The second button is shown only when showConfirm is
 * true; it posts a message to the session handler and then finishes. An optional cancel label adds
 * a third button that only finishes. setCancelText must be called before createView to take
 * effect.
 */
package cn.galtatix.lib_open.ui.status;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.session.OpenSession;

public class MessageStatus extends BaseStatus {

    private CharSequence message;
    private boolean showConfirm;

    private String cancelText;

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public MessageStatus(CharSequence message, boolean showConfirm) {
        super();
        this.message = message;
        this.showConfirm = showConfirm;
    }

    @Override
    public View createView(Activity activity) {

        super.createView(activity);

        LayoutHolder holder = new LayoutHolder(
                activity.getApplicationContext(),
                R.layout.ctid_open_fragment__huoti_failed);

        ((TextView) holder.findView(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving before createView has stored the activity.
                if (MessageStatus.this.activity != null) {
                    if (OpenSession.getInstance().channel != null) {
                        OpenSession.getInstance().channel.onClose();
                    }
                    MessageStatus.this.activity.finish();
                }
            }
        });

        LinearLayout layout2 = (LinearLayout)holder.findView(R.id.desc2Group);

        TextView tv1 = (TextView) holder.findView(R.id.desc);
        // The description row is hidden with GONE when the message is null or empty.
        tv1.setText(message);

        ((ViewGroup)tv1.getParent()).setVisibility(
                TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        TextView btn2 = (TextView) holder.findView(R.id.btn2);
        if (showConfirm) {
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Handler h = OpenSession.getInstance().handler;
                    if (h != null) {
                        // Sends a message with what 10100 to the session handler, only when a
                        // handler is set; the activity finishes either way.
                        h.obtainMessage(10100).sendToTarget();
                    }
                    MessageStatus.this.activity.finish();
                }
            });
        } else {
            // Without a confirm, both the second button and the secondary description group are
            // removed with GONE.
            btn2.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }


        // The cancel view is shown only for a non-empty label; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(cancelText)) {
            TextView cancel = (TextView) holder.findView(R.id.cancel);
            cancel.setText(cancelText);
            cancel.setVisibility(View.VISIBLE);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageStatus.this.activity.finish();
                }
            });
        }

        return holder.getView();
    }

}
