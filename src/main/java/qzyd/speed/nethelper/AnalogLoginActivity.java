/*
 * Lets the user type a phone number, safety code, login month and city code, then stores them
 * through ShareManager together with a successful login state. onCreate fills the four fields from
 * the stored values. button1 validates and saves them, then opens NewMainActivity_. button2 clears
 * both the fields and the stored values. Validation and saving live in getValue, which writes all
 * four values before the login state, so the main screen reads a complete set.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class AnalogLoginActivity extends BaseActivity{
    
    /**
     * The fields map in order to editText1 through editText4: phone, safety code, login month,
     * city code.
     */
    private EditText phone,SafetyCode,LoginMonth,city;
    
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_analog_login);
         phone = (EditText)findViewById(R.id.editText1);
         SafetyCode = (EditText)findViewById(R.id.editText2);
         LoginMonth = (EditText)findViewById(R.id.editText3);
         city=(EditText)findViewById(R.id.editText4);
         // Prefilling from storage lets a saved set be edited instead of retyped.
         SafetyCode.setText(ShareManager.getValue(AnalogLoginActivity.this, Constant.APPTHREE_VERIFY_CODE));
         phone.setText(ShareManager.getValue(AnalogLoginActivity.this, Constant.APPTHREE_USER_ACCOUNT));
         LoginMonth.setText(ShareManager.getValue(AnalogLoginActivity.this, Constant.APPTHREE_LOGIN_TIME));
         city.setText(ShareManager.getValue(AnalogLoginActivity.this, Constant.APPTHREE_USER_CITY_CODE));
         findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 getValue();
             }
         });
         findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 phone.setText("");
                 SafetyCode.setText("");
                 LoginMonth.setText("");
                 city.setText("");

                 // Each stored value is overwritten with an empty string rather than removed. The
                 // login state is written as the literal 15 instead of the success constant that
                 // getValue uses.
                 ShareManager.setValue(AnalogLoginActivity.this, Constant.APPTHREE_VERIFY_CODE,"");
                 ShareManager.setValue(AnalogLoginActivity.this, Constant.APPTHREE_USER_CITY_CODE,"");
                 ShareManager.setValue(AnalogLoginActivity.this, Constant.APPTHREE_LOGIN_TIME,"");
                 ShareManager.setValue(AnalogLoginActivity.this, Constant.APPTHREE_USER_ACCOUNT,"");
                 ShareManager.setInt(AnalogLoginActivity.this, Constant.APPTHREE_LOGIN_STATE,15);
                 }
         });
     }
     
     private void getValue(){
         String phoneNum = phone.getText().toString();
         String VCode = SafetyCode.getText().toString();
         String month = LoginMonth.getText().toString();
         String City=city.getText().toString();
         
         // Fields are checked in screen order and only the first empty one is reported. Nothing is
         // stored until all four are non-empty. For example, with the phone filled and the safety
         // code blank, only 请输入安全码 is shown.
         if(TextUtils.isEmpty(phoneNum)){
             ToastUtils.showToastShort(this, "请输入手机号");
         }else if(TextUtils.isEmpty(VCode)){
             ToastUtils.showToastShort(this, "请输入安全码");
         }else if(TextUtils.isEmpty(month)){
             ToastUtils.showToastShort(this, "请输入登录月份");
         }else if(TextUtils.isEmpty(City)){
             ToastUtils.showToastShort(this, "请输入所在城市编码");
         }else{
             ShareManager.setValue(AnalogLoginActivity.this, Constant.APPTHREE_VERIFY_CODE, VCode);
             ShareManager.setValue(AnalogLoginActivity.this, Constant.APPTHREE_USER_CITY_CODE, City);
             ShareManager.setValue(AnalogLoginActivity.this, Constant.APPTHREE_LOGIN_TIME, month);
             ShareManager.setValue(AnalogLoginActivity.this, Constant.APPTHREE_USER_ACCOUNT, phoneNum);
             // The login state is written last, after all four values, and only then does goMain
             // run.
             ShareManager.setInt(AnalogLoginActivity.this, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
             goMain();
         }
     }
     private void goMain(){
        	Intent  mainActivity = new Intent(AnalogLoginActivity.this,NewMainActivity_.class);
			startActivity(mainActivity);
			// finish removes this screen from the back stack, so pressing Back on the main screen
			// does not return here.
			finish();
     }
}
