/*
 * Shows the outcome of adding family members. It reads the per-member result list from the "data"
 * intent extra, shows the entry count in a summary line and lists each entry below a header row of
 * column titles. The completion button returns result code 53, which the family management screen
 * checks with request code 52 to reload. The title back button finishes without setting a result.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.adapter.FamilyResultAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.response.Get_FamilyAddResponse;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 添加结果页面
 *
 */

public class FamilyResultActicity extends BaseActivity implements View.OnClickListener {

    private Button btComplent;
    private FamilyResultAdapter familyResultAdapter;
    private ArrayList<Get_FamilyAddResponse.ResultMember> list;
    private ListView lv_family;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_result);
        // The extra must be a serializable ArrayList of result members. initView reads this list,
        // so it is assigned before initView runs.
        list = (ArrayList<Get_FamilyAddResponse.ResultMember>) getIntent().getSerializableExtra("data");
        titleInit();
        initView();
    }

    private void titleInit() {
        setRightButtonGone();
        setTitleNameByString("添加完成");
        setLeftBtnListener(this);
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        lv_family = (ListView) findViewById(R.id.lv_family);
        btComplent = (Button) findViewById(R.id.btComplent);
        familyResultAdapter = new FamilyResultAdapter(this, list);
        // The header is added before setAdapter, which older ListView versions require.
        addHeadView();
        lv_family.setAdapter(familyResultAdapter);
        // The count covers every entry in the list, whatever each entry's own result.
        tv_content.setText(String.format(getString(R.string.fm_member_suc), list.size()));

        btComplent.setOnClickListener(this);
    }

    /**
     * Reuses the result row layout as a gray column-title header with 10dp top padding. It swaps
     * the schedule icon for a text title.
     */
    private void addHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.family_sucess_item, null);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_relation = (TextView) view.findViewById(R.id.tv_relation);
        TextView tv_insureType = (TextView) view.findViewById(R.id.tv_insureType);
        TextView tv_schedule = (TextView) view.findViewById(R.id.tv_schedule);
        ImageView iv_schedule = (ImageView) view.findViewById(R.id.iv_schedule);
        LinearLayout ll_relation_result = (LinearLayout) view.findViewById(R.id.ll_relation_result);
        ll_relation_result.setPadding(0, Utils.dip2px(this, 10), 0, 0);
        iv_schedule.setVisibility(View.GONE);
        tv_schedule.setVisibility(View.VISIBLE);


        tv_phone.setTextColor(getResources().getColor(R.color.t_gray));
        tv_relation.setTextColor(getResources().getColor(R.color.t_gray));
        tv_insureType.setTextColor(getResources().getColor(R.color.t_gray));
        tv_schedule.setTextColor(getResources().getColor(R.color.t_gray));

        tv_phone.setText("手机号码");
        tv_relation.setText("关系");
        tv_insureType.setText("生效类型");
        tv_schedule.setText("操作");

        lv_family.addHeaderView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btComplent:
                // Code 53 is what the management screen waits for before reloading its members.
                setResult(53);
                finish();
                break;
            case R.id.btnTitleLeft:
                finish();
                break;
        }
    }
}
