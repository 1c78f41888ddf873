// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served on Maven Central): a dialog
// holding the caller's custom layout (if any) above a platform DatePicker; returnData() hands the
// picked date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final LinearLayout container;
    private final DatePicker datePicker;
    private View clickView;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xffffffff);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, container, false);
            container.addView(custom);
        }
        datePicker = new DatePicker(options.context);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (options.startDate != null) datePicker.setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) datePicker.setMaxDate(options.endDate.getTimeInMillis());
        container.addView(datePicker);
        // A Dialog is built whatever isDialog says, aligned to the bottom when it is false; the
        // library instead attaches a non-dialog picker to the activity's decor view.
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        if (!options.dialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        if (options.customListener != null && options.layoutRes != 0) {
            options.customListener.customLayout(container.getChildAt(0));
        }
    }

    public <T extends View> T findViewById(int id) {
        return container.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return options.dialog ? dialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /** Hands the date on the wheel to the listener. */
    public void returnData() {
        if (options.listener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            // Only the year, month and day are set, so the time of day is always midnight, whereas
            // the library also returns the hour, minute and second wheels.
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            options.listener.onTimeSelect(c.getTime(), clickView);
        }
    }
}
