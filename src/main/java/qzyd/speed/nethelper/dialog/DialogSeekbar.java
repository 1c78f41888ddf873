/*
 * Extends DialogNormal by inserting a SeekBar and, under it, a row of two labels at the left and
 * right edges, both placed just above the ll_edittext row. Callers set the bar's range and
 * listener through getSeekBar and set the label texts separately. Nothing here links the labels to
 * the bar's actual range.
 */
package qzyd.speed.nethelper.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import qzyd.speed.nethelper.R;

/**
 * 带拖动条的设置框：拖动条两端显示最小值与最大值
 */
public class DialogSeekbar extends DialogNormal {

    private SeekBar seekBar;
    private TextView tvMin;
    private TextView tvMax;

    public DialogSeekbar(Context context) {
        super(context);
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_edittext).getParent();
        // Needs ll_edittext to sit directly inside a LinearLayout, or this cast fails.
        int index = content.indexOfChild(findViewById(R.id.ll_edittext));
        seekBar = new SeekBar(context);
        content.addView(seekBar, index);
        RelativeLayout labels = new RelativeLayout(context);
        tvMin = new TextView(context);
        tvMax = new TextView(context);
        RelativeLayout.LayoutParams lpMax = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the max label to the right edge; tvMin has default params and so sits at the
        // top-left.
        lpMax.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        labels.addView(tvMin);
        labels.addView(tvMax, lpMax);
        // index + 1 puts the label row after the seek bar, which now occupies index.
        content.addView(labels, index + 1);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setTvMin(String min) {
        tvMin.setText(min);
    }

    public void setTvMax(String max) {
        tvMax.setText(max);
    }
}
