/*
 * Shows a slider for choosing one package from a list of PackageInfo options, with a tick mark and
 * value label under each stop and a floating price label above the chosen stop. setListData runs
 * the whole setup in order: it sets the header text (and for optional packages inserts a "not
 * selected" placeholder), builds the ticks and their progress positions, creates the floating
 * label and applies the default selection. When the user releases the slider, it snaps to the
 * nearest tick, updates the tick icons and label, and reports the chosen package (or null) to the
 * registered listener.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.PackageInfo;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 非必选套餐设置界面
 */
public class OptionalControlView extends LinearLayout {
    private int screenWidth;
    private Context context;
    private TextMoveView textMoveView;
    private TextView text;
    private ViewGroup.LayoutParams layoutParams;
    private ImageView[] imageView;
    private double labStep;//靠两边的坐标
    /**
     * Pixels per progress unit. The SeekBar runs 0–100 across the screen width minus 30dp, so
     * progress × moveStep gives the x position of the floating label.
     */
    private double moveStep;
    private double pointSize;
    /**
     * Index into list of the tick nearest the last released progress; it is set only in
     * onStopTrackingTouch.
     */
    private int selectPosition;
    /**
     * Progress value (0–100) of each tick, one per list item; snapping and label placement both
     * read it.
     */
    private double[] sizePoint;
    private TextView[] textView;
    private Drawable drawable;
    private Drawable drawable1;
    private List<PackageInfo> list;
    private OnSelectPackageListener onSelectPackageListener;
    private LinearLayout ll_scale;
    private SeekBar seekbar;
    /**
     * 0 means optional; setLabs treats any other value as mandatory, but setValueStytle applies a
     * default selection only for 0 or 1.
     */
    private int isMandatory;
    private TextView package_name;
    private TextView tv_is_mandatory;
    private TextView tv_out_price;

    public OptionalControlView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires the slider listener; setListData must still be
     * called before the slider can be used.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.optional_control, this);
        drawable = context.getResources().getDrawable(R.drawable.ico_yuan);
        drawable1 = context.getResources().getDrawable(R.drawable.ico_yuan_x);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        ll_scale = (LinearLayout) findViewById(R.id.ll_scale);
        package_name = (TextView) findViewById(R.id.package_name);
        tv_is_mandatory = (TextView) findViewById(R.id.tv_is_mandatory);
        tv_out_price = (TextView) findViewById(R.id.tv_out_price);
        seekbar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * The order matters: setLabs may grow the list, addOption sizes its arrays from the final
     * list, and setDefaultValue needs both the ticks and the floating label to exist. The list
     * must hold at least one item, or two when mandatory.
     */
    public void setListData(List<PackageInfo> list, String PackageName, int isMandatory) {
        this.list = list;//添加套餐名称 增加为1
        setLabs(PackageName, isMandatory);
        addOption();
        moveLayoutInit();
        setDefaultValue();
    }

    private void setLabs(String PackageName, int isMandatory) {
        this.isMandatory = isMandatory;
        package_name.setText(PackageName);
        if (isMandatory == 0) {
            tv_is_mandatory.setText("(可选)");
            // The placeholder copies type and callingOutPackage from the first real item. This
            // lets the tick label and over-price text at index 0 follow the same type. It is
            // inserted into the caller's own list object.
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.msgNum = 0;
            packageInfo.priceStr = "还未选择";
            packageInfo.type = list.get(0).type;
            packageInfo.callingOutPackage = list.get(0).callingOutPackage;
            list.add(0, packageInfo);
        } else {
            tv_is_mandatory.setText("(必选)");
        }
    }

    private void addOption() {
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // Example: with a 1080px-wide screen and 30dp = 90px, moveStep = 990 / 100 = 9.9 px per
        // unit.
        moveStep = ((double) screenWidth - Utils.dp2px(context, 30)) / (100d);
        // Each item gets an equal share of the 0–100 range. Example: 4 items give pointSize = 25.
        pointSize = ((double) 100) / list.size();
        sizePoint = new double[list.size()];
        // The first tick is pinned at 2 and the last at 98, and the middle ticks sit at the centre
        // of their share. With 4 items this gives [2, 37.5, 62.5, 98]. With a single item, the
        // last-index check wins, so it sits at 98.
        for (int i = 0; i < sizePoint.length; i++) {
            if (i == sizePoint.length - 1)
                sizePoint[i] = 98;//处理进度
            else if (i == 0)
                sizePoint[i] = pointSize * i + 2;//首项固定为靠左的进度2
            else sizePoint[i] = pointSize * i + pointSize / 2;
        }
        textView = new TextView[list.size()];
        imageView = new ImageView[list.size()];

        // Each inflated tick row gets weight 1 in ll_scale, so the rows split the width equally,
        // matching pointSize.
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.seek_bar_opt, null);
            textView[i] = (TextView) linearLayout.findViewById(R.id.tv_lab);
            imageView[i] = (ImageView) linearLayout.findViewById(R.id.iv_point);
            setPointLable(textView[i], list.get(i).type, i);
            // The edge rows align left and right to match ticks 2 and 98. With one item, the i ==
            // 0 branch wins.
            if (i == 0) {
                linearLayout.setGravity(Gravity.LEFT);
            } else if (i == list.size() - 1) {
                linearLayout.setGravity(Gravity.RIGHT);
            } else {
                linearLayout.setGravity(Gravity.CENTER);
            }
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textParams.weight = 1;
            ll_scale.addView(linearLayout, textParams);
        }
    }

    /**
     * 根据不同套餐设置不同内容
     */
    private void setPointLable(TextView tv, int type, int position) {
        // Types 1–4 set the tick text; any other type leaves the label empty. Flow values get a
        // line break before the unit.
        switch (type) {
            case 1:
                tv.setText(FlowUtils.getFormatFlow(list.get(position).flow).replace("GB", "\nGB").replace("MB", "\nMB"));
                // Each call overwrites tv_out_price, so after addOption it shows the over-price of
                // the last item processed.
                tv_out_price.setText("超出后资费："+list.get(position).flowOutPackage);
                break;
            case 2:
                tv.setText("" + list.get(position).callingTime);
                tv_out_price.setText("超出后资费："+list.get(position).callingOutPackage);
                LogUtils.d("OptionalControl","callingTime = "+list.get(position).callingTime);
                LogUtils.d("OptionalControl","callingOutPackage = "+list.get(position).callingOutPackage);

                break;
            case 3:
                tv.setText("" + list.get(position).msgNum);
                tv_out_price.setText("超出后资费："+list.get(position).msgOutPackage);

                break;
            case 4:
                tv.setText("" + list.get(position).msgNum);
                tv_out_price.setText("超出后资费："+list.get(position).msgOutPackage);

                break;
        }
    }

    /**
     * Only types 1–4 get a default selection. For any other type, the slider keeps whatever
     * progress it had and no label is shown.
     */
    private void setDefaultValue() {
        switch (list.get(0).type) {
            case 1:
                setValueStytle();
                break;
            case 2:
                setValueStytle();
                break;
            case 3:
                setValueStytle();
                break;
            case 4:
                setValueStytle();
                break;
        }
    }

    /**
     * 设置默认选中项
     */
    private void setValueStytle() {
        if (isMandatory == 0) {//非必选时第一个默认为“还未选择”
            seekbar.setProgress(2);//这个位置为靠左的选项
            setSelectBar(-1);
            setMoveLableValue("还未选择",0, R.color.t_gray,R.drawable.viol_gray_bac);
        }
        // The mandatory default picks index 1, so at least two items are required.
        if (isMandatory == 1) {//必选时默认为第二个套餐
            seekbar.setProgress((int) sizePoint[1]);
            setSelectBar(1);
            setMoveLableValue(list.get(1).priceStr, 1, R.color.t_black_dark,R.drawable.viol_bac);
        }
    }

    /**
     * Creates the floating label once and adds it to the TextMoveView. Later selections only
     * reposition and restyle this same view.
     */
    private void moveLayoutInit() {
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textMoveView = (TextMoveView) findViewById(R.id.textLayout);
        text.setGravity(Gravity.CENTER);
        textMoveView.addView(text, layoutParams);
    }

    /**
     * 计算移动的lable位置
     */
    private void setMoveLableValue(String value, int position, int color,int drawble) {
        text.setVisibility(View.VISIBLE);
        // The measured width is scaled by 113/160 and used as the label's half-width.
        int textWidth = (int) Utils.getTextWidth(context, value, 10)*113/160;
        if (position == 0) {//最左边是设置等于双倍的textWidth,
            text.layout(//因为最左侧文本部分无论文本多长都应该完全显示出来
                    0,
                    Utils.dp2px(getContext(), 17),
                    (int) (sizePoint[position] * moveStep + textWidth * 2),//包含padding长度
                    Utils.dp2px(getContext(), 30));
        } else if (position == sizePoint.length - 1) {
            text.layout(
                    (int) ((sizePoint[position] + 2) * moveStep - textWidth * 2),//+2是因为默认给了2的单位空间
                    Utils.dp2px(getContext(), 17),
                    (int) ((sizePoint[position] + 2) * moveStep),
                    Utils.dp2px(getContext(), 30));
        } else {
            // A middle tick is centred. Example: sizePoint 37.5 with moveStep 9.9 puts the centre
            // at about 371px, spanning ±textWidth.
            text.layout(
                    (int) (sizePoint[position] * moveStep - textWidth),
                    Utils.dp2px(getContext(), 17),
                    (int) (sizePoint[position] * moveStep + textWidth),
                    Utils.dp2px(getContext(), 30));
        }

        // Only calling packages (type 2) refresh the over-price text for the selected item. Other
        // types keep the text set during addOption.
        if (list.get(position).type == 2)///显示资费
            tv_out_price.setText("超出后资费："+ list.get(position).callingOutPackage);
        text.setBackgroundResource(drawble);
        text.setText(value);
        text.setPadding(Utils.dp2px(getContext(), 4), 0, Utils.dp2px(getContext(), 4), 0);
        text.setTextColor(getResources().getColor(color));
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Hides the label while dragging, because its position is only valid at a snapped
            // tick.
            text.setVisibility(View.GONE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Starts above any possible distance on the 0–100 scale, so the first tick always
            // becomes the initial candidate.
            int minvalue = 100;
            int seekProgress = seekbar.getProgress();
            for (int i = 0; i < sizePoint.length; i++) {
                // The distance is truncated to int and compared with a strict <, so ties go to the
                // lower index. Example: progress 50 with ticks [2, 37.5, 62.5, 98] gives distances
                // 48, 12, 12, 48, and index 1 is chosen.
                int diffent = (int) Math.abs(seekProgress - sizePoint[i]);
                if (diffent < minvalue) {
                    minvalue = diffent;
                    selectPosition = i;
                }
            }

            if (isMandatory == 0) {
                if (selectPosition == 0) {
                    seekbar.setProgress(2);
                    setSelectBar(-1);
                    setMoveLableValue("还未选择", 0, R.color.text_gray, R.drawable.viol_gray_bac);
                } else {
                    // Math.rint rounds half to even, so 37.5 snaps to 38 and 62.5 to 62.
                    seekbar.setProgress((int) Math.rint(sizePoint[selectPosition]));
                    setSelectBar(selectPosition);
                    setMoveLableValue(list.get(selectPosition).priceStr, selectPosition, R.color.t_black_dark, R.drawable.viol_bac);
                }
            } else {
                seekbar.setProgress((int) Math.rint(sizePoint[selectPosition]));
                setSelectBar(selectPosition);
                setMoveLableValue(list.get(selectPosition).priceStr, selectPosition, R.color.t_black_dark, R.drawable.viol_bac);
            }
        }
    };

    /**
     * For selection s ≥ 0, ticks 1..s show ico_yuan_x, tick 0 shows ico_yuan unless s is 0, and
     * ticks after s show ico_yuan. For s = -1, only tick 0 shows ico_yuan_x. It then notifies the
     * listener, passing null for -1.
     */
    private void setSelectBar(int selection) {

        for (int j = 0; j < textView.length; j++) {
            if (j <= selection) {
                if (j == selection) {
                    imageView[j].setImageResource(R.drawable.ico_yuan_x);
                } else {
                    if (j == 0) {
                        imageView[j].setImageResource(R.drawable.ico_yuan);
                    } else {
                        imageView[j].setImageResource(R.drawable.ico_yuan_x);
                    }
                }
            } else {
                if (selection == -1) {
                    if (j == 0) {
                        imageView[j].setImageResource(R.drawable.ico_yuan_x);
                    } else {
                        imageView[j].setImageResource(R.drawable.ico_yuan);
                    }
                } else {
                    imageView[j].setImageResource(R.drawable.ico_yuan);
                }
            }
        }
        if (onSelectPackageListener != null) {
            if (selection == -1) {
                onSelectPackageListener.getPackageInfo(null);
            } else {
                onSelectPackageListener.getPackageInfo(list.get(selection));
            }
        }
    }

    public void setOnSelectPackageListener(OnSelectPackageListener onSelectPackageListener) {
        this.onSelectPackageListener = onSelectPackageListener;
    }

    /**
     * Receives the chosen PackageInfo, or null when the optional placeholder is selected.
     */
    public interface OnSelectPackageListener {
        void getPackageInfo(PackageInfo packageInfo);
    }

}
