package qzyd.speed.bmsh.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import retrofit.Call;

/**
 * Base of the main-screen tabs: keeps the requests a tab starts and cancels them when the tab is
 * destroyed; the loading dialog is the host BaseActivity's.
 */
public class BaseFragment extends Fragment {

    protected ArrayList<Call> mCallArray = new ArrayList<>();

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
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress();
        }
    }

    public void closeProgress() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).closeProgress();
        }
    }

    /**
     * Called by the host when back is pressed; true when the tab has handled it itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        clearAllJob();
        super.onDestroy();
    }
}
