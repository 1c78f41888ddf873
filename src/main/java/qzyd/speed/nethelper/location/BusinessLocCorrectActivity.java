/*
 * Lets the user report a wrong location for a business hall. onCreate loads the error-type menu
 * config "rowNumberErrorTypeCfg" while a loading dialog is shown. It parses the JSON into an
 * ErrorList, fills a picker dialog and preselects the first name. The user then picks one of two
 * modes: "address not found", or "pick on the map", which opens BusinessHallFindActivity and
 * receives the chosen address in onActivityResult. Submit uploads the picked address text, the
 * shown type name, the hall's name and address, and the remark. On success the screen closes one
 * second later.
 */
package qzyd.speed.nethelper.location;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogApSelect;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.ErrorList;
import qzyd.speed.nethelper.https.response.ErrorTypeResponse;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class BusinessLocCorrectActivity extends BaseActivity implements View.OnClickListener{

    EditText descInput;         //描述
    TextView textCnt;           //字符数
    TextView typeName;          //提交的类型
    /**
     * Stays null until the config loads; the selection listener reads entries from it by position.
     */
    ErrorList menus;            //菜单
    /**
     * Created only when the config returns at least one entry, so the type picker does nothing
     * until then.
     */
    DialogApSelect dialog;
    LoadingProgressDialog loading;

    View typeSelectView;        //选择类型
    View selectAddressView;     //地址选择
    View submit;                //提交
    TextView selNoFound;
    TextView selCorrectAds;
    TextView addressCorrect;    //地址显示
    TextView blName;            //营业厅名称
    TextView blAddress;         //营业厅地址
    private BusinessHallInfo clickMarkerInfo;// 选中的点
    /**
     * Starts at 1, which equals TYPE_NO_FONUD, so a fresh screen can submit without a map address.
     */
    int type = 1;   //查找类型，1表示查不到正确地址，2表示编新地址

    final int TYPE_NO_FONUD = 1;
    final int TYPE_NEW_ADDRESS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_upload);
        titleInit();
        initView();

        loading = new LoadingProgressDialog(this);

        // 获取错误类型
        NetmonitorManager.queryErrorType("rowNumberErrorTypeCfg", new RestCallBackLLms<ErrorTypeResponse>() {
            @Override
            public void success(ErrorTypeResponse data) {
                loading.dismiss();
                if (data.isSuccess()){
                    // A successful response carrying another config id is ignored: no menu is
                    // built and no toast is shown.
                    if(data.clientCfgId.equals("rowNumberErrorTypeCfg")){
                        System.out.println(data.cfgData.toString());
                        // cfgData is a JSON string; its datas list provides the type names shown
                        // in the picker.
                        menus = JSON.parseObject(data.cfgData, ErrorList.class);
                        if (menus.datas != null && menus.datas.size() > 0) {
                            // Preselecting the first name means submit always carries a type, even
                            // if the picker is never opened.
                            typeName.setText(menus.datas.get(0).name);
                            // 下拉列表
                            String[] desTextArray = new String[menus.datas.size()];
                            for (int i = 0; i < menus.datas.size(); i++) {
                                desTextArray[i] = menus.datas.get(i).name;
                            }
                            dialog = new DialogApSelect(BusinessLocCorrectActivity.this, desTextArray, 0);
                            dialog.setTitleGone();
                            dialog.setOnSelectChangeListener(new DialogApSelect.OnSelectChangeListener() {
                                @Override
                                public void SelectChange(int position) {
                                    typeName.setText(menus.datas.get(position).name);
                                }
                            });
                        } else {
                            // An empty type list shows the server message and leaves dialog null.
                            ToastUtils.showToastShort(data.returnInfo);
                        }
                    }
                }else{
                    ToastUtils.showToastShort(data.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                loading.dismiss();
                ToastUtils.showToastShort(error.msg);
            }
        });
        // Shown once the request has been issued; both callbacks dismiss it.
        loading.show();
    }

    private void initView() {
        selectAddressView = findViewById(R.id.selectAddressView);
        typeSelectView = findViewById(R.id.typeSelectView);
        submit = findViewById(R.id.submit);
        addressCorrect = (TextView) findViewById(R.id.addressCorrect);
        blName = (TextView) findViewById(R.id.blName);
        blAddress = (TextView) findViewById(R.id.blAddress);
        selNoFound = (TextView) findViewById(R.id.selNoFound);
        selCorrectAds = (TextView) findViewById(R.id.selCorrectAds);

        descInput = (EditText) findViewById(R.id.descInput);
        textCnt = (TextView) findViewById(R.id.textCnt);
        typeName = (TextView) findViewById(R.id.typeName);

        selNoFound.setOnClickListener(this);
        selCorrectAds.setOnClickListener(this);
        selectAddressView.setOnClickListener(this);
        typeSelectView.setOnClickListener(this);
        submit.setOnClickListener(this);

        // 当前选中的点
        clickMarkerInfo = (BusinessHallInfo) getIntent().getSerializableExtra("LLMS_DATA");
        // The hall comes from the "LLMS_DATA" extra. It is used again when submitting and is
        // passed on to the map screen.
        blName.setText(clickMarkerInfo.name);   //营业厅名称
        blAddress.setText(clickMarkerInfo.address); //营业厅地址
        // The address row stays hidden until map mode is chosen.
        selectAddressView.setVisibility(View.GONE);

        descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if(TextUtils.isEmpty(input)){
                    // The counter shows the current length over 150; for example, 42 characters
                    // shows "42/150". This watcher only displays the count and does not trim the
                    // text.
                    textCnt.setText("0/150");
                }else {
                    int cnt = input.length();
                    textCnt.setText(cnt+"/150");
                }
            }
        });
    }

    private void titleInit() {
        setTitleNameByString("纠错上报");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selNoFound:
                // 选择找不到正确地址
                selNoFound.setBackgroundResource(R.drawable.xml_rectangle_blue_full);
                selNoFound.setTextColor(Utils.getColor(R.color.c_white));

                selCorrectAds.setBackgroundResource(R.drawable.xml_rectangle_blue);
                selCorrectAds.setTextColor(Utils.getColor(R.color.t_blue_light));

                // The text picked earlier in addressCorrect is cleared, so submit sends no
                // position.
                addressCorrect.setText("");
                selectAddressView.setVisibility(View.GONE);
                // Mode 1 skips the position check on submit.
                type = 1;
                break;
            case R.id.selCorrectAds:
                // 选择地图上找位置
                selCorrectAds.setBackgroundResource(R.drawable.xml_rectangle_blue_full);
                selCorrectAds.setTextColor(Utils.getColor(R.color.c_white));

                selNoFound.setBackgroundResource(R.drawable.xml_rectangle_blue);
                selNoFound.setTextColor(Utils.getColor(R.color.t_blue_light));

                // Revealing the row lets the user reopen the map later through selectAddressView.
                selectAddressView.setVisibility(View.VISIBLE);
                Intent intent = new Intent(this, BusinessHallFindActivity.class);
                intent.putExtra("LLMS_DATA",clickMarkerInfo);
                // Request code 1 is passed, but onActivityResult reacts only to RESULT_ADDRESS.
                startActivityForResult(intent,1);
                // The mode switches to 2 as the map opens. If the user comes back without picking,
                // the position stays empty and submit is refused with a toast.
                type = 2;
                break;
            case R.id.selectAddressView:
                // Reopening the map keeps mode 2 and replaces the address only if a new one is
                // returned.
                Intent intent2 = new Intent(this, BusinessHallFindActivity.class);
                intent2.putExtra("LLMS_DATA",clickMarkerInfo);
                startActivityForResult(intent2,1);
                break;
            case R.id.typeSelectView: // 选择错误类型
                // 错误类型未加载成功时没有下拉框
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.submit:
                // The position is the displayed address text, which is empty in mode 1.
                String position = addressCorrect.getText().toString();
                String address = clickMarkerInfo.address;
                String hallName = clickMarkerInfo.name;
                // The error type is sent as its displayed name, not as an index or id.
                String errorType = typeName.getText().toString();
                String remark = descInput.getText().toString();
                // Only mode 2 requires a picked address; mode 1 may send an empty position.
                if (type == TYPE_NEW_ADDRESS && TextUtils.isEmpty(position)){
                    ToastUtils.showToastShort(BusinessLocCorrectActivity.this, "请在地图上选择地址");
                }else{
                    loading.show();
                    NetmonitorManager.uploadErrorInfo(position, errorType,hallName,address,remark, new RestCallBackLLms<BaseResponse>() {
                        @Override
                        public void success(BaseResponse data) {
                            loading.dismiss();
                            ToastUtils.showToastShort(data.returnInfo);
                            if (data.isSuccess()){
                                // finish runs one second after a successful upload, after the
                                // server message has been toasted. A failed result keeps the form
                                // open.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },1000);
                            }
                        }

                        @Override
                        public void failure(RestError error) {
                            loading.dismiss();
                            // The screen stays open with its input intact, so the user can submit
                            // again.
                            ToastUtils.showToastShort(error.msg);
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. Any result returned with RESULT_ADDRESS and an "address"
        // extra fills the corrected address.
        if(resultCode == BusinessHallFindActivity.RESULT_ADDRESS){
            // The returned address replaces the previous text, and the submit handler reads it as
            // the position.
            String address = data.getStringExtra("address");
            addressCorrect.setText(address);
        }
    }
}
