package qzyd.speed.bmsh.adapters;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.views.custom.FriendInfoView;
import qzyd.speed.bmsh.views.custom.FriendInfoView_;

/**
 * The friends to send a recommendation to, each with a check box; getMap() holds the checked
 * state by row.
 */
public class RecommendFriendAdapter extends BaseRecyclerAdapter<FriendsModel, FriendInfoView> {

    private final Map<Integer, Boolean> map = new HashMap<>();

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    @Override
    public void replaceWith(List<FriendsModel> list) {
        super.replaceWith(list);
        map.clear();
    }

    @Override
    protected FriendInfoView onCreateItemView(ViewGroup parent, int viewType) {
        return FriendInfoView_.build(parent.getContext());
    }

    @Override
    protected void onBindView(FriendInfoView itemView, FriendsModel model, final int position) {
        itemView.bind(model, 2);
        itemView.getmBox().setOnCheckedChangeListener(null);
        Boolean checked = map.get(position);
        itemView.getmBox().setChecked(checked != null && checked);
        itemView.getmBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
            }
        });
    }
}
