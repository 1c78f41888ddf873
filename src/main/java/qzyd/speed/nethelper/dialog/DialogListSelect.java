/*
 * Builds its own layout in code instead of inflating one: a padded white vertical column with a
 * title above a ListView. setDialogListInfo shows each model's name and keeps the model list. A
 * tap passes the callback the position and the model at that position in that same list. The
 * callback is read at click time, so it may be set before or after the data.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.SelectTypeModel;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

/**
 * 列表选择框：点击一项时回调 doWork(位置, 该项)
 */
public class DialogListSelect extends Dialog {

    private TextView tvTitle;
    private ListView listView;
    /**
     * Must stay index-aligned with the adapter's names, because onItemClick looks up the tapped
     * model by position.
     */
    private List<SelectTypeModel> datas = new ArrayList<SelectTypeModel>();
    private ICallBackListener callBack;

    public DialogListSelect(Activity activity) {
        super(activity, R.style.zzCustomDialog);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px on each side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(activity);
        tvTitle.setTextSize(18);
        root.addView(tvTitle);
        listView = new ListView(activity);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callBack != null) {
                    // position comes from the adapter built from datas, so it is always within
                    // datas' range.
                    callBack.doWork(position, datas.get(position));
                }
            }
        });
    }

    public void setDialogListInfo(String title, List<SelectTypeModel> list) {
        tvTitle.setText(title);
        // A null list becomes an empty one, so the loop below and later lookups need no null
        // check; a non-null list is kept as the same object.
        datas = list == null ? new ArrayList<SelectTypeModel>() : list;
        List<String> names = new ArrayList<String>();
        for (SelectTypeModel model : datas) {
            names.add(model.name);
        }
        // Each call installs a new adapter, replacing whatever list was shown before.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setOnItemClickCallBack(ICallBackListener callBack) {
        this.callBack = callBack;
    }
}
