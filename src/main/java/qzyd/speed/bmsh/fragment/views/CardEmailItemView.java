/*
 * Holds the mail block. The constructor inflates my_email_item into this view and binds its texts
 * and the two LinearLayouts. updateEmail only keeps the given row and does not write to any of the
 * bound views.
 */
package qzyd.speed.bmsh.fragment.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingRow;

/**
 *
 * 邮件显示逻辑
 *
 */

public class CardEmailItemView extends LinearLayout {
    View view2 = null;
    private TextView email_block_name, email_tv_more, tv_write_email, email_date, tv_write_email_title, tv_write_email_content;
    private LinearLayout write_email_layout, shou_email_layout;

    /**
     * Stored in initView; no method here reads it back.
     */
    private Context context;
    private ImageView email_circle;
    private SettingRow settingRow;

    public CardEmailItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout and returns this, so view2 searches this
        // view's own children.
        view2 = LayoutInflater.from(context).inflate(R.layout.my_email_item, this);
        initEmail();
    }


    private void initEmail() {
        email_circle = (ImageView) view2.findViewById(R.id.email_circle);
        email_block_name = (TextView) view2.findViewById(R.id.email_block_name);
        email_tv_more = (TextView) view2.findViewById(R.id.email_tv_more);
        tv_write_email = (TextView) view2.findViewById(R.id.tv_write_email);
        email_date = (TextView) view2.findViewById(R.id.email_date);
        tv_write_email_title = (TextView) view2.findViewById(R.id.tv_write_email_title);
        tv_write_email_content = (TextView) view2.findViewById(R.id.tv_write_email_content);
        write_email_layout = (LinearLayout) view2.findViewById(R.id.write_email_layout);
        shou_email_layout = (LinearLayout) view2.findViewById(R.id.shou_email_layout);
    }

    /**
     * 更新邮箱的显示
     *
     * @param row　邮箱数据
     */
    public void updateEmail(SettingRow row) {
        // Only the field changes; the texts and the visibility of write_email_layout and
        // shou_email_layout stay as the layout defined them.
        this.settingRow = row;
    }
}
