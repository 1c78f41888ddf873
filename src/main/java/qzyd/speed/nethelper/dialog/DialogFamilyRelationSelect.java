/*
 * Shows a single-choice list built from the relation_name array. A tap reports the chosen name and
 * its matching relation_value entry to the listener, along with the caller's gap, and then closes
 * the dialog. Register the listener before the user taps; without one, a tap only dismisses.
 */
package qzyd.speed.nethelper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import qzyd.speed.nethelper.R;

/**
 * 选择家庭成员关系（名称取自 relation_name，对应的称呼取自 relation_value）
 */
public class DialogFamilyRelationSelect {

    public interface onSelectRelationListener {
        void setRelation(int gap, String name, String value);
    }

    private final Context mContext;
    private onSelectRelationListener listener;

    public DialogFamilyRelationSelect(Context context) {
        mContext = context;
    }

    public void setOnSelectRelationListener(onSelectRelationListener listener) {
        this.listener = listener;
    }

    /**
     * @param gap    原样回传给 setRelation 的成员位置
     * @param select 当前选中的关系下标
     */
    public void show(final int gap, int select) {
        // Both arrays are read again on every show, so resource changes take effect on the next
        // call. select goes straight to setSingleChoiceItems, where -1 leaves no item checked.
        final String[] names = mContext.getResources().getStringArray(R.array.relation_name);
        final String[] values = mContext.getResources().getStringArray(R.array.relation_value);
        new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(names, select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which indexes both arrays. If relation_value is shorter, the name is
                            // also sent as the value: with 5 names and 4 values, which = 4 sends
                            // names[4] twice.
                            listener.setRelation(gap, names[which], which < values.length ? values[which] : names[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
