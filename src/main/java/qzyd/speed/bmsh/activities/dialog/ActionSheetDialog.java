/*
 * Builds a bottom sheet of tappable text rows with a cancel row. builder() must run first, because
 * it creates the Dialog and finds the row container that every later call uses. addSheetItem only
 * queues an item. show() then turns the queue into rows, numbered from 1 in the order they were
 * added. Tapping a row passes its number to that item's listener and then closes the sheet.
 */
package qzyd.speed.bmsh.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;

/**
 * A list of choices that slides up from the bottom with a cancel button (e.g. system avatar /
 * camera / album). Items are numbered from 1 in the order they were added.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Hex colour strings that show() parses with Color.parseColor to colour a row's text.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * which is the row's 1-based position in add order, so the first item added reports 1.
         */
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayoutContent;
    /**
     * Items are never removed, so calling show() again rebuilds the same rows plus any added
     * since.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called before setCancelable, setCanceledOnTouchOutside and show(), because those use
     * dialog or lLayoutContent, which stay null until this runs.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.bmsh_action_sheet, null);
        lLayoutContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the sheet; no item listener is called.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.normal_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity together with a MATCH_PARENT width pins the sheet to the bottom edge
            // at full screen width.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Removes the rows of an earlier show() so that repeated calls do not duplicate them.
        lLayoutContent.removeAllViews();
        // Converts 48 dp to pixels, so a density of 3.0 gives rows 144 px high.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < sheetItemList.size(); i++) {
            // The number is copied into a final local so each row's click handler keeps its own
            // value.
            final int index = i + 1;
            final SheetItem item = sheetItemList.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // An item added with a null colour falls back to Blue.
            textView.setTextColor(Color.parseColor((item.color == null ? SheetItemColor.Blue : item.color).getColor()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onClick(index);
                    }
                    // The sheet closes after the listener runs, and also when the item has no
                    // listener.
                    dialog.dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Leaves a one-pixel gap above every row except the first.
            lp.topMargin = i == 0 ? 0 : 1;
            lLayoutContent.addView(textView, lp);
        }
        dialog.show();
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener listener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
