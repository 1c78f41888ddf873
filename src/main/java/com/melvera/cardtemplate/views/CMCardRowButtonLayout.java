/*
 * Lays out a horizontal row of buttons, one per Buttons bean, splitting the width equally and
 * styling each from the bean's hex colour strings. Each button carries its bean as a tag and sends
 * clicks to the single BtnOnClickListener. Call setClickable before bindView, because bindView
 * reads that string for each button. When it equals "true", every button is greyed out and
 * disabled.
 */
package com.melvera.cardtemplate.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.Buttons;
import com.melvera.cmallmedialib.utils.CmosLog;

import java.util.List;
import java.util.regex.Pattern;

public class CMCardRowButtonLayout extends LinearLayout {

    Context mContext;
    /**
     * Only the exact value "true" disables the buttons; null or any other value leaves them
     * clickable.
     */
    String clickable;

    public CMCardRowButtonLayout(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public CMCardRowButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public CMCardRowButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Views are appended without clearing, so binding twice gives two sets of buttons; a null or
     * empty list adds nothing.
     */
    public void bindView(List<Buttons> buttons) {
        if (buttons != null && buttons.size() > 0) {
            // weightSum equals the count and each button has weight 1, so with 3 buttons each gets
            // a third of the row. The margins are raw pixels, unlike the 40dp height.
            setWeightSum(buttons.size());
            // This single LayoutParams object is shared by every button in the row.
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(40), 1.0f);
            param.leftMargin = 20;
            param.rightMargin = 20;
            param.bottomMargin = 20;
            for (int i = 0; i < buttons.size(); i++) {
                Button button = (Button) LayoutInflater.from(mContext).inflate(R.layout.cm_card_fee_inquiry_custom_button, null);
                button.setLayoutParams(param);

                if (TextUtils.isEmpty(buttons.get(i).buttonColor)) {
                    button.setBackgroundResource(R.drawable.cm_btn_ok_selector);
                    button.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    String reg = "#[a-f0-9A-F]{6}|#[a-f0-9A-F]{8}";
                    if (Pattern.matches(reg, buttons.get(i).buttonColor)) {
                        button.setBackgroundColor(Color.parseColor(buttons.get(i).buttonColor));
                    }
                }

                int txtColor = Color.parseColor("#FFFFFF");
                int bgColor = getResources().getColor(R.color.cmcard_btn_blue_normal); //初始默认的背景色
                //如果字段不为空，按照字段设置颜色
                if (!TextUtils.isEmpty(buttons.get(i).buttonColor) || !TextUtils.isEmpty(buttons.get(i).buttonTitleColor)) {
                    // Pattern.matches needs the whole string to match. "#1A2B3C" and "#801A2B3C"
                    // pass, while "#FFF" or "1A2B3C" fail and keep the default, so
                    // Color.parseColor never sees a malformed value.
                    String reg = "#[a-f0-9A-F]{6}|#[a-f0-9A-F]{8}";

                    if (!TextUtils.isEmpty(buttons.get(i).buttonColor) && Pattern.matches(reg, buttons.get(i).buttonColor)) {
                        bgColor = Color.parseColor(buttons.get(i).buttonColor);
                    }
                    if (!TextUtils.isEmpty(buttons.get(i).buttonTitleColor) && Pattern.matches(reg, buttons.get(i).buttonTitleColor)) {
                        txtColor = Color.parseColor(buttons.get(i).buttonTitleColor);
                    }
                }

                // This drawable replaces any background set above, with corners rounded by 6dp and
                // a 1px border in the text colour.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dip2px(6f));
                drawable.setStroke(1, txtColor);        //设置边框线的宽度和颜色
                drawable.setColor(bgColor);           //背景色设置
                button.setBackground(drawable);
                button.setTextColor(txtColor);           //设置字体颜色

                button.setText(buttons.get(i).buttonText);
                // The tag lets the click listener read the bound Buttons bean from the view it
                // receives.
                button.setTag(buttons.get(i));
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBtnOnClickListener != null) {
                            mBtnOnClickListener.onClick(button);
                        }
                    }
                });

                CmosLog.w("cardtemplate", "getClickable() : " + getClickable());
                // This check runs after the colour styling, so the grey shape and white text
                // override it.
                if ("true".equals(getClickable())) {
                    CmosLog.w("cardtemplate", " 设置为灰色 不可点击");
                    button.setBackgroundResource(R.drawable.cm_btn_gray_normal_shape);
                    button.setTextColor(Color.parseColor("#FFFFFF"));
                    button.setClickable(false);
                } else {
                    button.setClickable(true);
                }
                addView(button);
            }
        }
    }

    BtnOnClickListener mBtnOnClickListener;

    public void setBtnOnClickListener(BtnOnClickListener btnOnClickListener) {
        mBtnOnClickListener = btnOnClickListener;
    }

    public interface BtnOnClickListener {
        void onClick(View view);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 40dp at density 2.75 is 110 + 0.5,
     * giving 110, and 6dp is 16.5 + 0.5, giving 17.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public String getClickable() {
        return clickable;
    }

    /**
     * Overloads View.setClickable(boolean) rather than overriding it, and affects only buttons
     * created by later bindView calls.
     */
    public void setClickable(String clickable) {
        this.clickable = clickable;
    }
}
