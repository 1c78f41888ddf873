/*
 * Binds a list of forest tasks to rows, each showing a numbered task text and a state button whose
 * label, background and click action follow the task's state string. Unfinished tasks ("0") send
 * the user to another screen, chosen by task type. Claimable tasks ("1") call getGolds, which
 * requests the coin reward. On success it marks the task "2" and refreshes the list, so the row
 * redraws as finished.
 */
package qzyd.speed.bmsh.adapters.forest;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.activities.forest.ForestGetGoldsActivity;
import qzyd.speed.bmsh.activities.forest.ForestMissioinActivity;
import qzyd.speed.bmsh.activities.manager.FlowForestManager;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.GetGoldsRequest;
import qzyd.speed.bmsh.network.response.ForestMyTaskInfo;
import qzyd.speed.bmsh.network.response.GetGoldsResponse;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 *  小树林做任务列表
 */

public class ForestMissionAdapter extends BaseAdapter {

    /**
     * Caches a row's two views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView task_content;
        private TextView state;
    }

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Held by reference, so getGolds changes task states in place, and getCount reads the current
     * size on each call.
     */
    private List<ForestMyTaskInfo.TaskListBean> taskList;

    public ForestMissionAdapter(Context context,
                                List<ForestMyTaskInfo.TaskListBean> taskList
    ) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public ForestMyTaskInfo.TaskListBean getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored as the tag. Otherwise the saved holder is reused, and every view in it
        // must be rebound below because it still shows a previous task.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_forest_mission, parent, false);

            holder.task_content = (TextView) convertView.findViewById(R.id.task_content);
            holder.state = (TextView) convertView.findViewById(R.id.state);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Numbering is 1-based: position 0 shows "1、" followed by the task content.
        holder.task_content.setText((position + 1) + "、" + taskList.get(position).getTaskContent());


        String state = taskList.get(position).getState();

        // Each state branch sets the text, background and listener, since a recycled button keeps
        // whatever an earlier task set on it.
        if (state.equals("0")) {
            //去完成

            holder.state.setText("去完成");
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.forest_mission_bn_false));
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The type is read at click time from the current item. Type 2 opens the
                    // gold-collecting screen, type 3 opens a web view for opening a mailbox, and
                    // any other type only records the click.
                    int type = getItem(position).getType();
                    UserAction.updateAction(ForestMissioinActivity.TAG, "BTN_WCRW");
                    if (type == 2) {
                        Intent intent = new Intent(context, ForestGetGoldsActivity.class);
                        context.startActivity(intent);
                    }
                    if (type == 3) {
                        //跳转一键开通
                        String userToken = ShareManager.getValue(context, Constant.APPTHREE_VERIFY_CODE);
                        // The value stored under APPTHREE_VERIFY_CODE is appended as the last path
                        // segment of the base URL.
                        String url = ApiClient.BASE_URL + "mail/outer/mailRegister/" + userToken;
                        IntentUtil.gotoWebView(context, "一键开通邮箱", url);
                    }
                }
            });

        } else if (state.equals("1")) {
            //领取

            holder.state.setText("领取");
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The task id becomes the gold coin id of the request, sent with coin type
                    // "4".
                    int id = getItem(position).getId();

                    // The row's task is passed, not its TextView: the result marks the task done, so
                    // whichever row shows it later is bound as done.
                    getGolds(id, "4", getItem(position));
                }
            });
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.forest_mission_bn_false));

        } else if (state.equals("2")) {
            //已完成
            holder.state.setText("已完成");
            // Clearing the listener keeps a recycled button from running an earlier task's action
            // on a finished task.
            holder.state.setOnClickListener(null);
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.forest_mission_bn_true));

        }


        return convertView;

    }


    /**
     * 领取金币
     *
     * @param goldcoinId
     */
    private void getGolds(int goldcoinId, String coinType, final ForestMyTaskInfo.TaskListBean task) {
        // The friend phone is left empty, and the id and type come from the caller. The request
        // goes through FlowForestManager and is answered on the callback below.
        GetGoldsRequest getGoldsRequest = new GetGoldsRequest();
        getGoldsRequest.setFriendPhoneNo("");
        getGoldsRequest.setGoldCoinId(goldcoinId);
        getGoldsRequest.setType(coinType);

        FlowForestManager.getGolds(getGoldsRequest, new RestNewCallBack<GetGoldsResponse>() {
            @Override
            public void success(GetGoldsResponse getGoldsResponse) {
                double getGolds = getGoldsResponse.getGold();
                ToastUtils.showToastShort("获得了" + getGolds + "金币");
                // Setting "2" and then notifying rebinds the visible rows. The task's row then
                // shows "已完成" with no listener and can't be claimed again from the list.
                task.setState("2");
                notifyDataSetChanged();
            }

            @Override
            public void failure(RestError error) {

                // On failure the task state is left as it was, so the row stays claimable and the
                // user can tap again.
                ToastUtils.showToastShort(error.msg);

            }
        });
    }
}
