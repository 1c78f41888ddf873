/*
 * Shows a bottom-anchored dialog that lists the members picked for a family group, lets the user
 * delete them one by one, and submits the remaining members to the server on confirm. The
 * constructor inflates the layout and adds the list header once. Each show overload deduplicates
 * the given list, binds it to a FamilyRelationAdapter and wires delete handling that unchecks the
 * matching contacts in the given DialogFullScreen; the longer overload also prunes the
 * manual-entry list and refreshes DialogManuallyAddNumber. Call setFamilyAccount and
 * setBase_deal_id before the confirm tap, because onClick sends both fields with the adapter's
 * current members.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.FamilyResultActicity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.FamilyRelationAdapter;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_FamilyAddResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.widget.ListNoScrollView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class DialogFamilyRelation implements View.OnClickListener {
    private Context context;
    private View view;
    private TextView tv_content;
    private TextView title;
    private TextView tv_member_select_ok;
    private Dialog dialog;

    private List<AddressListPhoneNo> list;
    private String content;
    private ListNoScrollView ls_list;
    private View headView;
    private FamilyRelationAdapter familyRelationAdapter;
    /**
     * Sent with the member list on confirm; it stays null unless setBase_deal_id is called first.
     */
    private String base_deal_id;
    private String account;
    /**
     * Kept from the last show call so that the confirm callback can dismiss it after a successful
     * submit.
     */
    private DialogFullScreen dialogFullScreen;
    /**
     * The two-argument show assigns this field to itself, so it keeps whatever an earlier
     * five-argument show stored, or null; onClick checks for null before using it.
     */
    private DialogManuallyAddNumber dialogAddNumber;
    private LoadingProgressDialog loadingProgressDialog;

    public DialogFamilyRelation(Context context) {
        this.context = context;
        loadingProgressDialog = new LoadingProgressDialog(context);
        // Inflated with a null parent, so the root layout params are not applied; show sizes the
        // window instead.
        view = LayoutInflater.from(context).inflate(R.layout.activity_addshare_member, null); // 加载布局
        dialog = new Dialog(context, R.style.dialog_layout_buttom); // 创建Dialog并设置样式主题
        title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        ls_list = (ListNoScrollView) view.findViewById(R.id.ls_list);
        tv_member_select_ok = (TextView) view.findViewById(R.id.tv_member_select_ok);
        // The header is added only here, once per instance, so calling show again does not stack
        // more headers.
        addHeaderView();
        tv_member_select_ok.setOnClickListener(this);
    }

    private void addHeaderView() {
        headView = LayoutInflater.from(context).inflate(R.layout.family_relations_item_head, null);
        ls_list.addHeaderView(headView);
    }

    public void setFamilyAccount(String accout) {
        this.account = accout;
    }

    public void show(final List<AddressListPhoneNo> list, final DialogFullScreen dialogFullScreen) {
        // listremoveDuplicate prunes the caller's list in place and returns that same object, so
        // this.list and the parameter list refer to one list from here on.
        this.list = listremoveDuplicate(list);
        this.dialogFullScreen = dialogFullScreen;
        this.dialogAddNumber = dialogAddNumber;

        // The count is taken after deduplication, and the unit 位 is appended to it before it is
        // formatted into fm_member_num.
        content = String.format(context.getString(R.string.fm_member_num), list.size() + "位");
        tv_content.setText(content);
        familyRelationAdapter = new FamilyRelationAdapter(context, list);
        ls_list.setAdapter(familyRelationAdapter);

        familyRelationAdapter.setOnDeleteListener(new FamilyRelationAdapter.OnDeleteListener() {

            @Override
            public void onDeleteClick(int position) {
                // This runs before the removal below because it reads list.get(position); every
                // contact whose number matches the deleted member is unchecked, not just the first
                // one.
                if (dialogFullScreen.cotactNumber != null && dialogFullScreen.cotactNumber.size() > 0) {
                    for (int i = 0; i < dialogFullScreen.cotactNumber.size(); i++) {
                        if (dialogFullScreen.cotactNumber.get(i).getNumber().equals(list.get(position).getPhone_no())) {
                            dialogFullScreen.cotactNumber.get(i).ischeck = false;
                        }
                    }
                }

                dialogFullScreen.updateList(true);

                list.remove(position);
                familyRelationAdapter.getMembers().remove(position);
                familyRelationAdapter.notifyDataSetChanged();
                content = String.format(context.getString(R.string.fm_member_num), list.size() + "位");
                tv_content.setText(content);
                // Deleting the last member closes the dialog, so it is never left showing an empty
                // list.
                if (list.size() == 0) {
                    dismiss();
                }
            }

        });

        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Eight or more members get a fixed window of three quarters of the display height at full
        // width; on a 1920 px tall display that is 1440 px. Shorter lists wrap their content.
        if (list.size() >= 8) {
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.height = (int) (d.getHeight() * 0.75);
            p.width = d.getWidth();
            p.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(p);
        } else {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); // 设置Dialog宽高
            dialog.getWindow().setGravity(Gravity.BOTTOM); // 设置Dialog底部显示
        }
    }

    /**
     * Same flow as the two-argument show, except that a delete also drops the number from
     * manuallyAddList and hands the lists back to dialogAddNumber.
     */
    public void show(final List<AddressListPhoneNo> list, final DialogFullScreen dialogFullScreen, final DialogManuallyAddNumber dialogAddNumber, final List<ContactNameAndNumber> cotactNumber, final List<AddressListPhoneNo> manuallyAddList) {
        this.list = listremoveDuplicate(list);
        this.dialogFullScreen = dialogFullScreen;
        this.dialogAddNumber = dialogAddNumber;

        content = String.format(context.getString(R.string.fm_member_num), list.size() + "位");
        tv_content.setText(content);
        familyRelationAdapter = new FamilyRelationAdapter(context, list);
        ls_list.setAdapter(familyRelationAdapter);
        familyRelationAdapter.setOnDeleteListener(new FamilyRelationAdapter.OnDeleteListener() {

            @Override
            public void onDeleteClick(int position) {
                if (dialogFullScreen.cotactNumber != null && dialogFullScreen.cotactNumber.size() > 0) {
                    for (int i = 0; i < dialogFullScreen.cotactNumber.size(); i++) {
                        if (dialogFullScreen.cotactNumber.get(i).getNumber().equals(list.get(position).getPhone_no())) {
                            dialogFullScreen.cotactNumber.get(i).ischeck = false;
                        }
                    }
                }
                dialogFullScreen.updateList(true);
                // The manual-list pruning is skipped when dialogAddNumber is null, even if
                // manuallyAddList is given.
                if (dialogAddNumber != null) {
                    if (manuallyAddList != null && manuallyAddList.size() > 0) {
                        for (int i = 0; i < manuallyAddList.size(); i++) {
                            if (manuallyAddList.get(i).getPhone_no().equals(list.get(position).getPhone_no())) {
                                manuallyAddList.remove(i);
                                // Stepping i back re-checks the index that the removal just
                                // shifted into; with numbers [A, A, B] and A deleted, both A
                                // entries go and [B] is left.
                                i--;
                            }

                        }
                    }
                    // Called while list still holds the deleted member, because the removal from
                    // list comes after this call.
                    dialogAddNumber.setListView(list, cotactNumber, manuallyAddList);
                }
                list.remove(position);
                familyRelationAdapter.getMembers().remove(position);
                familyRelationAdapter.notifyDataSetChanged();
                content = String.format(context.getString(R.string.fm_member_num), list.size() + "位");
                tv_content.setText(content);
                if (list.size() == 0) {
                    dismiss();
                }
            }

        });

        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(view);
        if (list.size() >= 8) {
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.height = (int) (d.getHeight() * 0.75);
            p.width = d.getWidth();
            p.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(p);
        } else {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); // 设置Dialog宽高
            dialog.getWindow().setGravity(Gravity.BOTTOM); // 设置Dialog底部显示
        }
    }

    /**
     * Keeps the first occurrence of each phone number and removes later ones, changing the given
     * list. For [A, B, A, C, B], i=0 removes the A at index 2, leaving [A, B, C, B], then i=1
     * removes the last B, giving [A, B, C]. j counts down, so a removal never shifts an index
     * still to be checked. An empty or one-element list is returned unchanged.
     */
    private List<AddressListPhoneNo> listremoveDuplicate(final List<AddressListPhoneNo> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getPhone_no().equals(list.get(i).getPhone_no())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Only calls Dialog.dismiss while the dialog is on screen.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    // 设置是否可取消 Dialog
    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    // 设置触屏取消 Dialog
    public void setCancelableOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_member_select_ok:
                loadingProgressDialog.show();
                // Sends the account, the adapter's current members and base_deal_id; the 0 and 1
                // are passed exactly as shown.
                NetmonitorManager.manageFamilyMember(0, 1, account, familyRelationAdapter.getMembers(), base_deal_id, new RestCallBackLLms<Get_FamilyAddResponse>() {
                    @Override
                    public void success(Get_FamilyAddResponse get_familyAddResponse) {
                        loadingProgressDialog.dismiss();
                        // Only a success flag closes the parent dialogs and opens the result
                        // screen; a rejected response just hides the loading dialog.
                        if (get_familyAddResponse.isSuccess()) {
                            dialogFullScreen.dismiss();
                            if (dialogAddNumber != null) {
                                dialogAddNumber.dismiss();
                            }
                            Intent intent = new Intent(context, FamilyResultActicity.class);
                            intent.putExtra("data", get_familyAddResponse.result_members);
                            ((Activity) context).startActivityForResult(intent, 52);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        loadingProgressDialog.dismiss();
                        ConnectNetErrorShow.showErrorMsg(error);
                    }
                });

                // The dialog closes as soon as the request is sent, while the loading dialog stays
                // up until one of the callbacks hides it.
                dismiss();
                break;
            default:
                break;
        }
    }

    public String getBase_deal_id() {
        return base_deal_id;
    }

    public void setBase_deal_id(String base_deal_id) {
        this.base_deal_id = base_deal_id;
    }


}
