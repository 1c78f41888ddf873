/*
 * Lists the members of a sharing group passed in the intent, under a header row, with a button
 * that asks for confirmation before an action on the main number. On confirm, it resends every
 * non-expired member through NetmonitorManager.addShareMember with type 3. The main number is used
 * when present; otherwise the login number is used. A returnCode of "0000" opens ExitShareActivity
 * and closes this screen. The activity is the click listener for its own button and for both
 * dialog buttons, telling them apart by view id.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.FlawedManageAdapter;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ShareAddResultResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.widget.ListNoScrollView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 *  成员管理展示界面
 */

public class FlawedManageActivity extends BaseActivity implements View.OnClickListener{

    private Button tv_add;
    private ListNoScrollView list;
    private ArrayList<ShareMemberItem> memberList;
    private FlawedManageAdapter flawedManageAdapter;
    private DialogNormal dialogNormal;
    private LoadingProgressDialog loadingProgressDialog;
    private String main_msisdn;
    private int family_type;
    private List<AddressListPhoneNo> listPhone=new ArrayList<>();
    private long total_flow_size=0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flawed_manage);
        // The "member" extra must be a non-empty list, since the first item is written to right
        // away.
        memberList = (ArrayList<ShareMemberItem>) getIntent().getSerializableExtra("member");
        main_msisdn = getIntent().getStringExtra("main_msisdn");
        // Defaults to 0 when the caller passes no flow size; the value is handed to the adapter.
        // family_type likewise defaults to 0.
        total_flow_size=getIntent().getLongExtra("total_flow_size",total_flow_size);
        family_type=getIntent().getIntExtra("is_family",0);

        memberList.get(0).mainMsisdn = main_msisdn;

        titleInit();
        initView();

    }
    /**
     * Rebuilds listPhone from memberList, taking the nickname and number of each member that is
     * not expired. For example, three members with one expired give two entries.
     */
    private void getsubmit(){
        // 重新提交时不重复加入成员
        listPhone.clear();
        for(int i=0;i<memberList.size();i++){
            ShareMemberItem shareMemberItem=memberList.get(i);
            if(!shareMemberItem.is_expired){
                AddressListPhoneNo addressListPhoneNo=new AddressListPhoneNo();
                addressListPhoneNo.setName(memberList.get(i).nick_name);
                addressListPhoneNo.setPhone_no(memberList.get(i).msisdn);
                listPhone.add(addressListPhoneNo);
            }

        }

    }


    private void titleInit() {
        setRightButtonGone();
        setTitleNameByString("成员管理");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        list = (ListNoScrollView) findViewById(R.id.ls_member);
        addHeadView();
        flawedManageAdapter = new FlawedManageAdapter(this, memberList,total_flow_size);

        list.setAdapter(flawedManageAdapter);
        tv_add = (Button) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
    }

    private void addHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.flawed_manage_item_head,null);

        list.addHeaderView(view);

    }

    private void showDialog(){
        dialogNormal = new DialogNormal(FlawedManageActivity.this);
        dialogNormal.setTitle("温馨提示");
        // The exit_share string is formatted with the main number, which may be null or empty
        // here.
        dialogNormal.setContent(String.format(getString(R.string.exit_share),main_msisdn));
        dialogNormal.setLeftBtn("取消", this);
        dialogNormal.setRightBtn("确认", this);
        dialogNormal.show();

    }
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_add:
                showDialog();
                break;
            case R.id.btn_left:
                dialogNormal.dismiss();
                break;
            // Confirm shows the loading dialog, rebuilds the member list and sends it. The
            // confirmation dialog is dismissed immediately, without waiting for the reply.
            case R.id.btn_right:

                loadingProgressDialog.show();
                getsubmit();
                // An empty or null main number falls back to the login number for the request
                // only. ExitShareActivity still receives the original main_msisdn.
                if(main_msisdn==null||main_msisdn.length()==0){
                    //主号为空时使用登录号码
                    NetmonitorManager.addShareMember(PhoneInfoUtils.getLoginPhoneNum(FlawedManageActivity.this),listPhone,3, callBack);

                }else{
                    NetmonitorManager.addShareMember(main_msisdn,listPhone,3, callBack);
                }

                dialogNormal.dismiss();
                break;
        }

    }
    /**
     * One shared callback for every confirm, which forwards to doAddShareMember or doOnError.
     */
    private RestCallBackLLms<ShareAddResultResponse> callBack = new RestCallBackLLms<ShareAddResultResponse>() {

        @Override
        public void success(ShareAddResultResponse shareAddResultResponse) {

            doAddShareMember(shareAddResultResponse);

        }

        @Override
        public void failure(RestError error) {

            doOnError(error);

        }

    };

    private void doAddShareMember(ShareAddResultResponse response){
        loadingProgressDialog.dismiss();

        // Any other returnCode only closes the loading dialog, leaving the user on this screen
        // with no message.
        if("0000".equals(response.returnCode)){
            Intent intent = new Intent(this, ExitShareActivity.class);
            intent.putExtra("main_msisdn", main_msisdn);
            intent.putExtra("is_family", family_type);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Closes the loading dialog and hands the error to ConnectNetErrorShow to display.
     */
    private void doOnError(RestError error){
        loadingProgressDialog.dismiss();

        ConnectNetErrorShow.showErrorMsg(error);

    }
}
