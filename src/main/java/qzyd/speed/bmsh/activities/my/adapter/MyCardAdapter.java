/*
 * Shows each SettingItem as a row with a name and a checkbox, and keeps the checkbox in sync with
 * the item's isShowBlank flag. Data comes in through the constructor or updateCardInfo, and
 * onBindViewHolder fills each HolderView from the list. A row whose isNew is not 1 is shrunk to
 * zero size and hidden. Each checkbox click writes the new state back into the same SettingItem
 * and passes that item to the CheckListener given at construction.
 */
package qzyd.speed.bmsh.activities.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.utils.Utils;

public class MyCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<SettingItem> cardInfoBeen;
    private Context mCtx;//用于item高度的dp换算
    private CheckListener checkListener;

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so a recycled holder is only reused for that same
        // position; onCreateViewHolder ignores the type and always inflates my_card_item.
        return position;
    }

    public void updateCardInfo(List<SettingItem> cardInfoList){
        // The list reference is kept as given, not copied, and notifyDataSetChanged rebinds every
        // row.
        cardInfoBeen = cardInfoList;
        notifyDataSetChanged();
    }

    public MyCardAdapter(Context context, List<SettingItem> cardInfotList,CheckListener checkListener) {
        mCtx = context;
        cardInfoBeen = cardInfotList;
        this.checkListener = checkListener;
        layoutInflater = (LayoutInflater) mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty adapter, so the RecyclerView shows nothing and
        // onBindViewHolder is never called.
        return cardInfoBeen == null ? 0 :cardInfoBeen.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HolderView holderView = (HolderView) holder;
        holderView.card_name.setText(cardInfoBeen.get(position).iconName);
        // Only isNew == 1 shows the row at its full 50dp height; any other value, such as 0 or 2,
        // collapses it.
        if(cardInfoBeen.get(position).isNew == 1){
            holderView.check_layout.setVisibility(View.VISIBLE);
            holderView.setVisibility(true);
        }else{
            holderView.check_layout.setVisibility(View.GONE);
            holderView.setVisibility(false);
        }
        // Only isShowBlank == 1 checks the box; any other value leaves it unchecked.
        if(cardInfoBeen.get(position).isShowBlank == 1){
            holderView.checkBox.setChecked(true);
        }else{
            holderView.checkBox.setChecked(false);
        }
        // The listener is set again on every bind, so it always refers to this bind's position.
        holderView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckBox)v).setChecked(((CheckBox)v).isChecked());
                // A checked box stores 1 and an unchecked box stores 0, changing the item inside
                // the shared list.
                cardInfoBeen.get(position).isShowBlank = ((CheckBox)v).isChecked()  == false ? 0 : 1;
                // checkListener is called on every click with no null check, so the constructor
                // must be given a non-null listener.
                checkListener.check(cardInfoBeen.get(position));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.my_card_item, parent, false);
        HolderView holder = new HolderView(v);
        return holder;
    }

    /**
     * 控制当前显示的item的视图
     */
    public class HolderView extends RecyclerView.ViewHolder{
        TextView card_name;
        CheckBox checkBox;
        LinearLayout check_layout;
        public HolderView(View itemView) {
            super(itemView);
            check_layout = (LinearLayout)itemView.findViewById(R.id.check_layout);
            card_name =(TextView)itemView.findViewById(R.id.tv_card_name);
            checkBox = (CheckBox)itemView.findViewById(R.id.card_checkbox);
        }

        /**
         * 通过设置itemView的Layoutparams的height和width实现
         * @param visibile true显示，false隐藏
         */
        public void setVisibility(boolean visibile){
            // The cast relies on the item having been inflated with the RecyclerView as parent,
            // which gives it RecyclerView.LayoutParams.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(visibile){//显示
                param.height = Utils.dp2px(mCtx,50);
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            }else{
                // Zero width and height together with GONE make the hidden row take no space
                // between its neighbours.
                param.height = 0;
                param.width = 0;
                itemView.setVisibility(View.GONE);
            }
            // The params are set again so the RecyclerView lays the row out with its new size.
            itemView.setLayoutParams(param);
        }
    }


    public interface CheckListener{
        void check(SettingItem s);
    }
}
