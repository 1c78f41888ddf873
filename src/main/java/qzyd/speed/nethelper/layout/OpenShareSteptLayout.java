/*
 * Shows a three-step progress bar whose labels, colours, icon and the hiding of ll_two come from
 * XML attributes, with built-in labels where none are given. The attribute-set constructor
 * inflates the child layout and reads the attributes. onFinishInflate then looks up the step views
 * and applies the labels and starting colours, and the setStep methods recolour the steps and
 * attach the icon to them. The setStep methods use views found in onFinishInflate, so they need
 * the view to have been inflated from XML; the one-argument constructor neither inflates nor reads
 * attributes.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.Utils;

/**
 * description : 开通共享步骤 - 布局
 */

public class OpenShareSteptLayout extends LinearLayout {

    private Context context;
    private String steptOne, steptTwo, steptThree;
    private float textSize;
    /**
     * Colours for the two step states, defaulting to R.color.white and R.color.bule unless the
     * attributes override them.
     */
    private int steptTextBackgroundNor, steptTextBackgroundSel;
    private TextView stept_one, stept_two, stept_three;
    private Drawable stept_icon;
    private LinearLayout ll_one,ll_two,ll_three;
    /**
     * When true, onFinishInflate hides ll_two.
     */
    private boolean isOnlySteptTwo;
    public OpenShareSteptLayout(Context context) {
        super(context);
        this.context = context;
    }

    public OpenShareSteptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.open_share_step_item, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OpenShareStept);
        steptTextBackgroundNor = context.getResources().getColor(R.color.white);
        steptTextBackgroundSel = context.getResources().getColor(R.color.bule);
        // Each case value is a position within the R.styleable.OpenShareStept array, so the switch
        // depends on the attribute order in that array: three labels, text size, the two colours,
        // the icon and then the flag.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    steptOne = typedArray.getString(attr);
                    break;
                case 1:
                    steptTwo = typedArray.getString(attr);
                    break;
                case 2:
                    steptThree = typedArray.getString(attr);
                    break;
                case 3:
                    textSize = typedArray.getDimension(attr, 12);
                    break;
                case 4:
                    steptTextBackgroundNor = typedArray.getColor(attr, steptTextBackgroundNor);
                    break;
                case 5:
                    steptTextBackgroundSel = typedArray.getColor(attr, steptTextBackgroundSel);
                    break;
                case 6:
                    stept_icon = typedArray.getDrawable(attr);
                    break;
                case 7:
                    isOnlySteptTwo = typedArray.getBoolean(attr,false);
                    break;
            }
        }
        // The TypedArray is released after the last read and must not be used afterwards.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stept_one = (TextView) findViewById(R.id.stept_one);
        stept_two = (TextView) findViewById(R.id.stept_two);
        stept_three = (TextView) findViewById(R.id.stept_three);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);

        // Starting state: step one takes the normal colour, steps two and three the selected
        // colour.
        stept_one.setTextColor(steptTextBackgroundNor);
        stept_two.setTextColor(steptTextBackgroundSel);
        stept_three.setTextColor(steptTextBackgroundSel);

        // A missing or empty label attribute falls back to the built-in step name.
        if (TextUtils.isEmpty(steptOne)) {
            stept_one.setText("1-获取资格");
        } else {
            stept_one.setText(steptOne);
        }
        if (TextUtils.isEmpty(steptTwo)) {
            stept_two.setText("2-开通共享");
        } else {
            stept_two.setText(steptTwo);
        }
        if (TextUtils.isEmpty(steptThree)) {
            stept_three.setText("3-添加好友");
        } else {
            stept_three.setText(steptThree);
        }
        if(isOnlySteptTwo){
            ll_two.setVisibility(GONE);
        }
    }

    /**
     * 设置到第一步
     */
    public void setStepOne() {
        // Step one gets the icon on its right with 5 dp padding and the selected colour; steps two
        // and three take the normal colour.
        stept_one.setCompoundDrawablesWithIntrinsicBounds(null, null, stept_icon, null);
        stept_one.setCompoundDrawablePadding(Utils.dp2px(context, 5));
        stept_one.setTextColor(steptTextBackgroundSel);
        stept_two.setTextColor(steptTextBackgroundNor);
        stept_three.setTextColor(steptTextBackgroundNor);
    }

    /**
     * 设置为第二步
     */
    public void setStepTwo() {
        // Steps one and two both show the icon and take the normal colour, while step three takes
        // the selected colour.
        stept_two.setTextColor(steptTextBackgroundNor);
        stept_two.setCompoundDrawablesWithIntrinsicBounds(null, null, stept_icon, null);
        stept_one.setCompoundDrawablesWithIntrinsicBounds(null, null, stept_icon, null);
        stept_two.setCompoundDrawablePadding(Utils.dp2px(context, 5));
        stept_one.setCompoundDrawablePadding(Utils.dp2px(context, 5));
        stept_one.setTextColor(steptTextBackgroundNor);
        stept_three.setTextColor(steptTextBackgroundSel);
    }

    /**
     * 设置为第三步
     */
    public void setStepThree() {
        // All three steps show the icon. Steps one and two take the normal colour, and step three
        // keeps whatever colour it had before.
        stept_three.setCompoundDrawablesWithIntrinsicBounds(null, null, stept_icon, null);
        stept_two.setCompoundDrawablesWithIntrinsicBounds(null, null, stept_icon, null);
        stept_one.setCompoundDrawablesWithIntrinsicBounds(null, null, stept_icon, null);
        stept_two.setCompoundDrawablePadding(Utils.dp2px(context, 5));
        stept_one.setCompoundDrawablePadding(Utils.dp2px(context, 5));
        stept_three.setCompoundDrawablePadding(Utils.dp2px(context, 5));
        stept_one.setTextColor(steptTextBackgroundNor);
        stept_two.setTextColor(steptTextBackgroundNor);
    }
}
