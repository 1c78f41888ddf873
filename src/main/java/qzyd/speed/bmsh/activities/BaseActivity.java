package qzyd.speed.bmsh.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.util.ArrayList;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

import retrofit.Call;

/**
 * Base of the bmsh screens: keeps the requests a screen starts (addJob) and cancels them when
 * the screen closes, and shows or hides the shared loading dialog. Like the app's other screens it
 * joins App.openActivity, so App.clossApp() closes it too.
 */
public class BaseActivity extends FragmentActivity {

    private LoadingProgressDialog progressDialog;

    protected ArrayList<Call> mCallArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.openActivity.add(this);
    }

    @Override
    protected void onDestroy() {
        closeProgress();
        clearAllJob();
        App.openActivity.remove(this);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    protected void addJob(Call job) {
        if (job != null) {
            mCallArray.add(job);
        }
    }

    protected void clearAllJob() {
        for (Call job : mCallArray) {
            job.cancel();
        }
        mCallArray.clear();
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this);
        }
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setTipMsg(message);
        }
        progressDialog.show();
    }

    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
