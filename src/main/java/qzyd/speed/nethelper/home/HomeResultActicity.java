/*
 * Lists the members just added to a family, after a successful add. The member list arrives as a
 * serializable extra named "data" and feeds `FamilyResultAdapter`. The list gets a styled header
 * row built from the same item layout. The summary text shows the member count, and the finish
 * button returns result code 53.
 */
package qzyd.speed.nethelper.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.FamilyResultAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.response.Get_FamilyAddResponse;

public class HomeResultActicity extends BaseActivity implements View.OnClickListener {
    private TextView tv_content;
    private ListView lv_family;
    private Button btComplent;
    private FamilyResultAdapter familyResultAdapter;
    /**
     * Cast from the intent extra without a check; `initView` assumes it is present, for the
     * adapter and the count.
     */
    private ArrayList<Get_FamilyAddResponse.ResultMember> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_result);
        list = (ArrayList<Get_FamilyAddResponse.ResultMember>) getIntent().getSerializableExtra("data");
        titleInit();
        initView();
    }

    private void titleInit() {
        setRightButtonGone();
        setTitleNameByString("添加成员");
        setLeftBtnListener(this);
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        lv_family = (ListView) findViewById(R.id.lv_family);
        btComplent = (Button) findViewById(R.id.btComplent);
        // `addHeadView` runs before `setAdapter`, because older Android versions only accept
        // header views added before the adapter is set.
        familyResultAdapter = new FamilyResultAdapter(this, list);
        addHeadView();
        lv_family.setAdapter(familyResultAdapter);
        // The count goes into the format string, so three members give the `fm_member_suc` text
        // with 3 substituted.
        tv_content.setText(String.format(getString(R.string.fm_member_suc), list.size()));
        btComplent.setOnClickListener(this);
    }

    private void addHeadView() {
        // Reuses the member row layout as the column header, with a blue background, white text
        // and fixed labels in place of member data.
        View view = LayoutInflater.from(this).inflate(R.layout.family_sucess_item, null);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_relation = (TextView) view.findViewById(R.id.tv_relation);
        TextView tv_insureType = (TextView) view.findViewById(R.id.tv_insureType);
        TextView tv_schedule = (TextView) view.findViewById(R.id.tv_schedule);
        ImageView iv_schedule = (ImageView) view.findViewById(R.id.iv_schedule);
        LinearLayout ll_contral = (LinearLayout) view.findViewById(R.id.ll_contral);

        // The header shows the "进度" label as text, so the status image used by member rows is
        // hidden.
        iv_schedule.setVisibility(View.GONE);
        tv_schedule.setVisibility(View.VISIBLE);
        tv_phone.setBackgroundColor(getResources().getColor(R.color.bule));
        tv_relation.setBackgroundColor(getResources().getColor(R.color.bule));
        tv_insureType.setBackgroundColor(getResources().getColor(R.color.bule));
        ll_contral.setBackgroundColor(getResources().getColor(R.color.bule));
        tv_phone.setTextColor(getResources().getColor(R.color.white));
        tv_relation.setTextColor(getResources().getColor(R.color.white));
        tv_insureType.setTextColor(getResources().getColor(R.color.white));
        tv_schedule.setTextColor(getResources().getColor(R.color.white));
        tv_phone.setText("手机号码");
        tv_relation.setText("关系");
        tv_insureType.setText("生效类型");
        tv_schedule.setText("进度");
        lv_family.addHeaderView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btComplent:
                // Result code 53 tells the caller the user finished with the complete button
                // rather than the title back button.
                setResult(53);
                finish();
                break;
            case R.id.btnTitleLeft:
                finish();
                break;
        }
    }
}
