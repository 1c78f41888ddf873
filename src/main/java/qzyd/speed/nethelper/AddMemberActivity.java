/*
 * Lists the contacts passed in the "contact" intent extra under a summary sentence. On completion
 * it shows a dialog that cannot be cancelled and that closes the screen. The extra must be read in
 * onCreate before initView runs, since both the summary text and the adapter use its size and
 * items.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.adapter.ContactAddAdapter;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.widget.ListNoScrollView;

/**
 * 添加好友页面
 */
public class AddMemberActivity extends BaseActivity{
	private TextView tv_content;
	private ListNoScrollView ls_list;
	private ContactAddAdapter contactAddAdapter;
	private List<AddressListPhoneNo> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addshare_member);
		list = (List<AddressListPhoneNo>) getIntent().getSerializableExtra("contact");
		titleInit();
		initView();
	}
	
	//标题栏配置
	private void titleInit(){
		setTitleNameByString("添加好友");
		setRightButtonGone();
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//view加载
	private void initView(){
		tv_content = (TextView)findViewById(R.id.tv_content);
		// The share_sure format takes the contact count and ten times that count, so 3 contacts
		// give 3 and 30. The same two numbers go to TextStytleUtil to style them inside the text.
		String content = String.format(getString(R.string.share_sure), list.size(),list.size()*10);
		tv_content.setText(TextStytleUtil.setTextStytle(content, list.size(), list.size()*10));
		ls_list = (ListNoScrollView)findViewById(R.id.ls_list);
		contactAddAdapter = new ContactAddAdapter(this, list);
		ls_list.setAdapter(contactAddAdapter);
	}
	//完成操作（响应）
	public void onComplent(View view){
		getComplentDialog();
	}
	//完成消息提示框
	private void getComplentDialog(){
		final DialogNormal dialogNormal = new DialogNormal(this);
		dialogNormal.setTitle(getString(R.string.app_name));
		dialogNormal.setContent(String.format(getString(R.string.share_success),list.size()));
		// Because the dialog cannot be cancelled, the only way out is the 完成 button, which
		// dismisses the dialog and then finishes the activity.
		dialogNormal.setCancelable(false);
		dialogNormal.setLeftBtn("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNormal.dismiss();
				finish();
			}
		});
		dialogNormal.show();
	}

}
