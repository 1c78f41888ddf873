/*
 * Shows the user's tasks grouped by task type. Each time the screen resumes, getData requests the
 * task info, clears the container and, for each group, appends a styled title TextView followed by
 * a ListView backed by ForestMissionAdapter. The nav bar's left button closes the screen and its
 * right text button opens a guide dialog through showDialog. Because the reload runs in onResume
 * rather than onCreate, the list is rebuilt whenever the user returns to this screen.
 */
package qzyd.speed.bmsh.activities.forest;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.adapters.forest.ForestMissionAdapter;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.ForestMyTaskInfo;
import qzyd.speed.bmsh.network.response.GetMyTaskInfoResponse;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.bmsh.views.widget.NavBar_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.DensityUtil;

public class ForestMissioinActivity extends BaseActivity {
    /**
     * Static and empty until onCreate sets it to the runtime class name, so code reading it before
     * any instance is created sees an empty string.
     */
    public static String TAG = "";

    private LinearLayout container;
    private NavBar_ navBar;
    /**
     * Builder and dialog are recreated on every showDialog call; the dialog field is what the
     * confirm listener dismisses, so it must hold the dialog that was just shown.
     */
    AlertDialog.Builder builder;
    AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forest_mission);
        TAG = getClass().getName();
        initView();
    }

    private void initView() {
        //设置导航栏的监听事件
        navBar = (NavBar_) findViewById(R.id.navBar);
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }

            @Override
            public void onRightTextMenuClick(View view) {
                //执行指引的提示界面
                showDialog();

            }
        });
        //任务列表的容器
        container = (LinearLayout) findViewById(R.id.container_ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    //设置任务类型标题的样式
    private void setText(TextView textView, String taskType) {
        // The height is 46 dp converted to pixels for the current screen density, while the 10
        // left margin on the next line is raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 46));
        params.setMargins(10, 0, 0, 0);
        textView.setLayoutParams(params);
        textView.setTextSize(13.0f);
        textView.setTextColor(getResources().getColor(R.color.text_353B4A));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(taskType);
    }

    //更新数据
    public void getData() {
        addJob(NetmonitorManager.getForestMyTaskInfo(new RestNewCallBack<GetMyTaskInfoResponse>() {
            @Override
            public void success(GetMyTaskInfoResponse getMyTaskInfoResponse) {
                List<ForestMyTaskInfo> forestMyTaskInfos = getMyTaskInfoResponse.getGoldTaskInfoList();
                List<String> taskTypes = new ArrayList<>();
                //把旧的view全部删除
                container.removeAllViews();
                // An empty list leaves the container empty; the list returned by
                // getGoldTaskInfoList must not be null, since size() is called on it directly.
                if (forestMyTaskInfos.size() > 0) {
                    for (int i = 0; i < forestMyTaskInfos.size(); i++) {
                        // Views are added in pairs, so two groups give the order title A, list A,
                        // title B, list B in the container.
                        String taskType = getMyTaskInfoResponse.getGoldTaskInfoList().get(i).getTaskType();
                        taskTypes.add(taskType);
                        TextView textView = new TextView(ForestMissioinActivity.this);
                        //容器左边距离10
                        textView.setPadding(DensityUtil.dip2px(ForestMissioinActivity.this, 10), 0, 0, 0);
                        //设置字体样式和输入的字符串
                        setText(textView, taskType);
                        //每个任务类型都新建一个ListView
                        List<ForestMyTaskInfo.TaskListBean> taskList = getMyTaskInfoResponse.getGoldTaskInfoList().get(i).getTaskList();
                        // The row layout is inflated without a parent, and the ListView found in
                        // it is handed to the container, which only receives it when addView is
                        // called below.
                        ListView listView = (ListView) LayoutInflater.from(ForestMissioinActivity.this).inflate(R.layout.forest_mission_list_view, null).findViewById(R.id.forest_mission_lv);
                        ForestMissionAdapter forestMissionAdapter = new ForestMissionAdapter(ForestMissioinActivity.this, taskList);
                        listView.setAdapter(forestMissionAdapter);
                        container.addView(textView);
                        container.addView(listView);
                    }
                }
            }

            // Nothing happens on failure, and views are only cleared on success, so the previously
            // shown groups stay on screen.
            @Override
            public void failure(RestError error) {

            }
        }));
    }

    private void showDialog(){
        // The guide layout is inflated fresh for each dialog; tapping outside the dialog or the
        // sure_tv view closes it.
        LinearLayout dialog_view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_mission_guide,null);
        TextView sure_tv=(TextView)dialog_view.findViewById(R.id.sure_tv);
        builder = new AlertDialog.Builder(this, R.style.MyDialog);
        dialog = builder.create();
        dialog.setView(dialog_view);
        //设置点击空白处消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
