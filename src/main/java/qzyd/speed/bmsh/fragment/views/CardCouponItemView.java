/*
 * Shows one coupon block from a SettingRow and turns two of its texts into navigation links. The
 * constructor inflates my_youhui_item into this view, binds its children and attaches the click
 * listeners. updateCardCoupon stores the row in settingRow and fills the texts. The listeners read
 * settingRow only at click time, so they act on the latest row passed in and ignore clicks made
 * before the first update. A row with exist == 1 takes priority over receive == 1, and a row with
 * neither shows youhui_empty_content instead of the clickable text.
 */
package qzyd.speed.bmsh.fragment.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.my.model.Model;
import qzyd.speed.bmsh.meals.widget.MyDetailTextView;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.JumpClassUtil;

/**
 *
 * 卡券的显示布局
 *
 */

public class CardCouponItemView extends LinearLayout {

    /**
     * Kept for the JumpClassUtil calls made later inside the click listeners.
     */
    private Context context;
    View view = null;
    private TextView youhui_block_name, tv_youhui_more, un_use_num, youhui_content, youhui_user_content, youhui_empty_content;
    private MyDetailTextView youhui_num;
    private ImageView youhui_circle;
    private List<Model> mDatas = new ArrayList<>();
    /**
     * Shared between updateCardCoupon and both listeners; it stays null until the first update.
     */
    private SettingRow settingRow;

    public CardCouponItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout and returns the root, so view is this
        // view itself and findViewById searches the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.my_youhui_item, this);

        // Must run before setListener, which dereferences tv_youhui_more and youhui_user_content.
        initYouhui();

        setListener();
    }

    private void setListener() {
        //优惠详情
        tv_youhui_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no row yet or an empty open type, the click does nothing: there is no jump
                // and no event is logged.
                if (settingRow != null && !TextUtils.isEmpty(settingRow.manageopentype)) {

                    // Integer.valueOf requires manageopentype to be a decimal integer string; any
                    // other text throws NumberFormatException here.
                    new JumpClassUtil(context, Integer.valueOf(settingRow.manageopentype), "",
                            settingRow.manageurl, "", 0, "", "").gotoJump();

                    GroupAction.updateMyselfEvent("BTN_WD_CARD_YHJ_GD");
                }
            }
        });

        //优惠详情
        youhui_user_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingRow != null && !TextUtils.isEmpty(settingRow.righturlopentype)) {

                    new JumpClassUtil(context, Integer.valueOf(settingRow.righturlopentype),
                            "", settingRow.righturl,
                            "", 0, "", "").gotoJump();

                    // The logged event follows the same priority as the display branches in
                    // updateCardCoupon. When neither flag is 1 the jump still happens but no event
                    // is sent, although in that state updateCardCoupon has already hidden this
                    // view.
                    if (settingRow.exist == 1){
                        //已领取
                        GroupAction.updateMyselfEvent("BTN_WD_CARD_YHJ_QSY");
                    }
                    else if (settingRow.receive == 1) {
                        //可领取
                        GroupAction.updateMyselfEvent("BTN_WD_CARD_YHJ_QLQ");
                    }
                }
            }
        });

    }


    private void initYouhui() {

        youhui_circle = (ImageView) view.findViewById(R.id.youhui_circle);
        youhui_block_name = (TextView) view.findViewById(R.id.youhui_block_name);
        tv_youhui_more = (TextView) view.findViewById(R.id.tv_youhui_more);
        youhui_num = (MyDetailTextView) view.findViewById(R.id.youhui_num);
        un_use_num = (TextView) view.findViewById(R.id.un_use_num);
        youhui_content = (TextView) view.findViewById(R.id.youhui_content);
        youhui_user_content = (TextView) view.findViewById(R.id.youhui_user_content);
        youhui_empty_content = (TextView) view.findViewById(R.id.youhui_empty_content);
    }

    /**
     * 更新卡券的显示
     *
     * @param row 卡券的数据
     */
    public void updateCardCoupon(SettingRow row) {
        // A null row is stored as well, which disables both listeners, but the views keep whatever
        // text they showed before.
        this.settingRow = row;
        if (settingRow != null) {

            // An empty picture skips the load, so the previous image stays in place.
            if (!TextUtils.isEmpty(settingRow.picture)) {
                ImageLoader.loadImage(settingRow.picture, youhui_circle);
            }

            youhui_block_name.setText(TextUtils.isEmpty(settingRow.title) ? "" : settingRow.title);

            tv_youhui_more.setText(TextUtils.isEmpty(settingRow.manage) ? "" : settingRow.manage);

            // The count falls back to "0", while the other texts fall back to an empty string.
            youhui_num.setText(TextUtils.isEmpty(settingRow.text1) ? "0" : settingRow.text1);

            un_use_num.setText(TextUtils.isEmpty(settingRow.text2) ? "" : settingRow.text2);

            // The three branches differ in where textright goes: into youhui_user_content when
            // exist or receive is 1, otherwise into youhui_empty_content with the user text
            // hidden.
            if (settingRow.exist == 1) {
                //已领取
                youhui_content.setText(TextUtils.isEmpty(settingRow.tishi) ? "" : settingRow.tishi);
                youhui_empty_content.setVisibility(GONE);
                youhui_user_content.setText(TextUtils.isEmpty(settingRow.textright) ? "" : settingRow.textright);
                youhui_user_content.setVisibility(VISIBLE);
            } else if (settingRow.receive == 1) {
                //可领取
                youhui_empty_content.setVisibility(GONE);
                youhui_user_content.setVisibility(VISIBLE);
                youhui_content.setText(TextUtils.isEmpty(settingRow.tishi) ? "" : settingRow.tishi);
                youhui_user_content.setText(TextUtils.isEmpty(settingRow.textright) ? "" : settingRow.textright);
            } else {
                //都不是,就显示领取详请
                youhui_empty_content.setVisibility(VISIBLE);
                youhui_user_content.setVisibility(GONE);
                youhui_content.setText(TextUtils.isEmpty(settingRow.tishi) ? "" : settingRow.tishi);
                youhui_empty_content.setText(TextUtils.isEmpty(settingRow.textright) ? "" : settingRow.textright);
            }
        }
    }


}
