/*
 * Bottom dialog that confirms adding a list of contacts as share members, shown under a gray
 * header row, and submits them through NetmonitorManager.addShareMember when the user confirms.
 * show() receives the list and the two dialogs to close or update afterward. On return code "0000"
 * a DialogNormal lists each number's outcome. Its button notifies the listener and dismisses the
 * manual-add dialog. It then closes the full-screen dialog if every number succeeded, or else
 * clears that dialog's list and shows the remaining slots from setLeftNumber. Other codes open the
 * result screen with the returned info.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.ContactAddAdapter;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.MemberAddResult;
import qzyd.speed.nethelper.https.response.ShareAddResultResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.widget.ListNoScrollView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class DialogShareMember implements View.OnClickListener {

    private Dialog dialog;
    private Context context;
    private TextView title;
    private TextView tv_content;
    private View view;

    private ListNoScrollView ls_list;
    private TextView tv_member_select_ok;
    private int price;
    private List<AddressListPhoneNo> list;
    private ContactAddAdapter contactAddAdapter;
    private View headView;
    private TextView tv_name, tv_phone, tv_type, tv_tariff;
    private DialogFullScreen dialogFullScreen;
    private DialogManuallyAddNumber dialogAddNumber;
    private LoadingProgressDialog loadingProgressDialog;
    private int successNum;

    public DialogShareMember(Context context) {

        this.context = context;
        loadingProgressDialog = new LoadingProgressDialog(context);
        view = LayoutInflater.from(context).inflate(R.layout.activity_addshare_member, null);
        dialog = new Dialog(context, R.style.dialog_layout_buttom);
        addHeaderView();
        // Read from ShareManager, falling back to 10 when nothing is stored.
        price = ShareManager.getInt(context, Constant.SHRE_PRICE, 10);
        title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        ls_list = (ListNoScrollView) view.findViewById(R.id.ls_list);
        // The header is added here, before show() sets an adapter; ListView on older Android
        // versions requires that order.
        ls_list.addHeaderView(headView);
        tv_member_select_ok = (TextView) view.findViewById(R.id.tv_member_select_ok);
        tv_member_select_ok.setOnClickListener(this);


    }

    private void addHeaderView() {
        // Reuses the contact row layout as a column header, with gray labels for nickname, phone,
        // type and fee.
        headView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);

        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_phone = (TextView) headView.findViewById(R.id.tv_phone);
        tv_type = (TextView) headView.findViewById(R.id.tv_type);
        tv_tariff = (TextView) headView.findViewById(R.id.tv_tariff);
        tv_name.setTextColor(context.getResources().getColor(R.color.t_gray));
        tv_phone.setTextColor(context.getResources().getColor(R.color.t_gray));
        tv_type.setTextColor(context.getResources().getColor(R.color.t_gray));
        tv_tariff.setTextColor(context.getResources().getColor(R.color.t_gray));
        tv_name.setText("成员昵称");
        tv_phone.setText("手机号码");
        tv_type.setText("类型");
        tv_tariff.setText("功能费");


    }

    public void show(List<AddressListPhoneNo> list, DialogFullScreen dialogFullScreen, DialogManuallyAddNumber dialogAddNumber) {

        this.list = list;
        this.dialogFullScreen = dialogFullScreen;
        this.dialogAddNumber = dialogAddNumber;
        String string = context.getString(R.string.share_sure);
        // For three contacts, "3位" is substituted into the share_sure format string.
        string = String.format(string, String.valueOf(list.size()) + "位");
        tv_content.setText(string);
        contactAddAdapter = new ContactAddAdapter(context, list);
        ls_list.setAdapter(contactAddAdapter);

        // The content view, bottom gravity and full-width, wrap-height layout are applied to the
        // window after show().
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(-1, -2);


    }


    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }


    public void setCancelableOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);

    }


    public void setTitle(String str) {
        title.setText(str);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_member_select_ok:
                loadingProgressDialog.show();
                // Fills in blank nicknames before sending, so each member goes out with at least
                // its phone number as a name.
                setDefaultName();
                NetmonitorManager.addShareMember(PhoneInfoUtils.getLoginPhoneNum(context), list, 1, new RestCallBackLLms<ShareAddResultResponse>() {
                    @Override
                    public void success(ShareAddResultResponse result) {

                        loadingProgressDialog.dismiss();
                        // "0000" means the request itself succeeded; individual numbers can still
                        // have failed and are reported one by one.
                        if ("0000".equals(result.returnCode)) {

                            showResultDialog(result);

                        } else {
                            ResultShowBean bean = new ResultShowBean();
                            bean.showPic = true;
                            bean.resultShowInfo = result.returnInfo;
                            IntentUtil.gotoResultShowView(context, bean);

                        }

                    }

                    @Override
                    public void failure(RestError error) {
                        // A network failure only hides the loading indicator; this dialog stays
                        // open for another attempt.
                        loadingProgressDialog.dismiss();
                    }


                });


                break;
        }

    }

    /**
     * 如果用户没有设置昵称的话，进行默认设置
     */

    private void setDefaultName() {
        // TextUtils.isEmpty covers both null and "" names; entries in the caller's list are
        // changed in place.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty((list.get(i).getName()))) {
                list.get(i).setName(list.get(i).getPhone_no());
            }

        }

    }

    private void showResultDialog(ShareAddResultResponse result) {

        // Stays true only if every entry succeeded; an empty result list leaves it true with empty
        // content.
        boolean success = true;
        String content = "";
        for (int i = 0; i < result.result.size(); i++) {
            MemberAddResult addResult = result.result.get(i);
            if (addResult.success) {
                content += context.getString(R.string.share_add_succ, addResult.msisdn);
            } else {
                success = false;
                content += context.getString(R.string.share_add_fail, addResult.msisdn, addResult.result);
            }

            // Separates entries without a trailing newline, so three results give two line breaks.
            if (i < result.result.size() - 1) {
                content += "\n";
            }
        }

        // A final copy is needed so the anonymous click listener can read the outcome.
        final boolean realSuccess = success;

        final DialogNormal dialogNormal = new DialogNormal(context);
        dialogNormal.setTitle("温馨提示");

        dialogNormal.setContent(content);

        dialogNormal.setLeftBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onSucessResultListener != null) {
                    onSucessResultListener.sucess();
                }
                if (dialogAddNumber != null) {
                    dialogAddNumber.dismiss();
                }
                // dialogFullScreen is used without a null check, so show() must have received a
                // non-null one. On partial failure, setLeftNumber(2) yields the hint
                // "最多还能添加2个同城成员".
                if (realSuccess) {

                    dialogFullScreen.dismiss();
                } else {
                    dialogFullScreen.listCleans();
                    dialogFullScreen.setHint("最多还能添加" + (member_left_num) + "个同城成员");
                }
                // Closes this dialog first, then the result dialog.
                dismiss();
                dialogNormal.dismiss();
            }
        });
        dialogNormal.show();

    }


    public void setDismissListener(DialogInterface.OnDismissListener interListener) {

        // Fires when the underlying Dialog is dismissed by any path, including dismiss() after a
        // result.
        dialog.setOnDismissListener(interListener);


    }

    /**
     * Stays 0 until setLeftNumber is called, and is read only in the partial-failure hint.
     */
    private int member_left_num;

    public void setLeftNumber(int number) {

        member_left_num = number;
    }

    private OnSucessResultListener onSucessResultListener;


    public void setOnSucessResultListener(OnSucessResultListener onSucessResultListener) {
        this.onSucessResultListener = onSucessResultListener;
    }

    public interface OnSucessResultListener {

        void sucess();
    }
}
