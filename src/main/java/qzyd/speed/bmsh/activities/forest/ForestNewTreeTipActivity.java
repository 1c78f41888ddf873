/*
 * Shows a tip passed in the "tips" intent extra, with a button that claims a new tree from the
 * server. On success it hides the tip layout and opens a dialog that can't be cancelled; that
 * dialog's button dismisses it and finishes the activity. On failure it shows a short toast and
 * finishes. Outside touches and the back key are both blocked, so the screen can only close
 * through these button paths.
 */
package qzyd.speed.bmsh.activities.forest;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

public class ForestNewTreeTipActivity extends BaseActivity {
    private TextView tip_tv;
    private Button dog_detail_bn;
    private Intent intent;
    private LinearLayout new_tree_detail_ll;
    private String tips;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tree_detail);
        //表示点击外面不取消,只能点击按钮
        setFinishOnTouchOutside(false);
        initView();
        intent = getIntent();
        // The text comes only from the extra named "tips"; the caller must put it there under that
        // exact key.
        tips = intent.getStringExtra("tips");
        tip_tv.setText(tips);
    }

    private void initView() {
        tip_tv = (TextView) findViewById(R.id.tip_tv);
        dog_detail_bn = (Button) findViewById(R.id.dog_detail_bn);
        new_tree_detail_ll = (LinearLayout) findViewById(R.id.new_tree_detail_ll);
        //调用接口,领取新树木
        dog_detail_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addJob(NetmonitorManager.receiveNewTree(new RestNewCallBack<BaseNewResponse>() {
                    @Override
                    public void success(BaseNewResponse baseNewResponse) {
                        //领取成功,弹出提示框
                        showDialog();
                        // INVISIBLE keeps the layout's space in place, so the screen does not
                        // reflow behind the dialog.
                        new_tree_detail_ll.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void failure(RestError error) {
                        ToastUtils.showToastShort(ForestNewTreeTipActivity.this, "领取失败");
                        // Finishing right after the toast closes the screen, because no other exit
                        // is available once back is blocked.
                        finish();
                    }
                }));
            }
        });
    }

    //重写这个函数,使得该activity不受后退键的影响
    @Override
    public void onBackPressed() {

    }


    /**
     * Builds the success dialog from dialog_new_tree using the MyDialog2 style.
     */
    private void showDialog() {
        LinearLayout dialog_new_tree = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_new_tree, null);
        //设置AlertDialog样式
        builder = new AlertDialog.Builder(this, R.style.MyDialog2)
                .setView(dialog_new_tree);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Together with the line above, this blocks both outside taps and the back key, so the
        // dialog's button is the only way to leave.
        dialog.setCancelable(false);
        dialog.show();
        // This local button is looked up inside the dialog's own view. Although it uses the same
        // id as the activity's button, it is a different view.
        Button dog_detail_bn = (Button) dialog_new_tree.findViewById(R.id.dog_detail_bn);
        //点击之后就移除,并且finish()这个activity
        dog_detail_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
    }
}
